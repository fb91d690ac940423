package g.c.a;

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
 * Replacement for the permission library's request builder. All-files access
 * (MANAGE_EXTERNAL_STORAGE), asked for alone as the app does, opens this app's all-files access
 * page on API 30+ and reports whether it is granted on coming back; below API 30 the plain write
 * permission stands in for it. Other requests are handed on to PermissionX.
 */
public class k_2 {
    private final Activity activity;
    private String[] permissions;
    private ActivityResultLauncher<Intent> allFilesAccessPage;

    private k_2(Activity activity) {
        this.activity = activity;
    }

    public static k_2 o(Activity activity) {
        return new k_2(activity);
    }

    public k_2 g(String... permissions) {
        this.permissions = permissions;
        return this;
    }

    public void h(e_2 callback) {
        if (Arrays.asList(permissions).contains(Manifest.permission.MANAGE_EXTERNAL_STORAGE)) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
                permissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};
            } else if (Environment.isExternalStorageManager()) {
                callback.a(Arrays.asList(permissions), true);
                return;
            } else {
                requestAllFilesAccess(callback);
                return;
            }
        }
        PermissionX.init((FragmentActivity) activity).permissions(permissions)
                .request((allGranted, grantedList, deniedList) -> {
                    callback.a(grantedList, allGranted);
                    if (!allGranted) {
                        callback.b(deniedList, false);
                    }
                });
    }

    private void requestAllFilesAccess(e_2 callback) {
        List<String> asked = Arrays.asList(permissions);
        allFilesAccessPage = ((FragmentActivity) activity).getActivityResultRegistry().register("k_2#allFilesAccess",
                new ActivityResultContracts.StartActivityForResult(), result -> {
                    allFilesAccessPage.unregister();
                    boolean granted = Environment.isExternalStorageManager();
                    callback.a(granted ? asked : Collections.emptyList(), granted);
                    if (!granted) {
                        callback.b(asked, false);
                    }
                });
        allFilesAccessPage.launch(new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION,
                Uri.fromParts("package", activity.getPackageName(), null)));
    }

    /**
     * Opens this app's page in the system settings, where the permissions can be granted by hand.
     */
    public static void j(Activity activity, List<String> permissions) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", activity.getPackageName(), null));
        activity.startActivity(intent);
    }
}
