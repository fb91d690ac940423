package com.hjq.permissions;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.fragment.app.FragmentActivity;

import com.permissionx.guolindev.PermissionX;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Replacement for XXPermissions' request builder (not served). All-files access
 * (MANAGE_EXTERNAL_STORAGE), asked for alone as the app does, opens this app's all-files access
 * page on API 30+ and reports whether it is granted on coming back; below API 30 the plain write
 * permission stands in for it. Other requests are handed on to PermissionX.
 */
public class XXPermissions {
    private final Activity activity;
    private String[] permissions;
    private ActivityResultLauncher<Intent> allFilesAccessPage;

    private XXPermissions(Activity activity) {
        this.activity = activity;
    }

    public static XXPermissions with(Activity activity) {
        return new XXPermissions(activity);
    }

    public XXPermissions permission(String... permissions) {
        this.permissions = permissions;
        return this;
    }

    public void request(OnPermissionCallback callback) {
        if (Arrays.asList(permissions).contains(Manifest.permission.MANAGE_EXTERNAL_STORAGE)) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
                permissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};
            } else if (Environment.isExternalStorageManager()) {
                callback.onGranted(Arrays.asList(permissions), true);
                return;
            } else {
                requestAllFilesAccess(callback);
                return;
            }
        }
        PermissionX.init((FragmentActivity) activity).permissions(permissions)
                .request((allGranted, grantedList, deniedList) -> {
                    callback.onGranted(grantedList, allGranted);
                    if (!allGranted) {
                        callback.onDenied(deniedList, false);
                    }
                });
    }

    private void requestAllFilesAccess(OnPermissionCallback callback) {
        List<String> asked = Arrays.asList(permissions);
        allFilesAccessPage = ((FragmentActivity) activity).getActivityResultRegistry().register("XXPermissions#allFilesAccess",
                new ActivityResultContracts.StartActivityForResult(), result -> {
                    allFilesAccessPage.unregister();
                    boolean granted = Environment.isExternalStorageManager();
                    callback.onGranted(granted ? asked : Collections.emptyList(), granted);
                    if (!granted) {
                        callback.onDenied(asked, false);
                    }
                });
        allFilesAccessPage.launch(new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION,
                Uri.fromParts("package", activity.getPackageName(), null)));
    }

    /**
     * Opens this app's page in the system settings, where the permissions can be granted by hand.
     */
    public static void startPermissionActivity(Activity activity, List<String> permissions) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", activity.getPackageName(), null));
        activity.startActivity(intent);
    }
}
