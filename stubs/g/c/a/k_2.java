package g.c.a;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import androidx.fragment.app.FragmentActivity;

import com.permissionx.guolindev.PermissionX;

import java.util.List;

/**
 * Replacement for the permission library's request builder. The request itself is handed on to
 * PermissionX, which also takes the special all-files access permission through its settings page.
 */
public class k_2 {
    private final Activity activity;
    private String[] permissions;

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
        PermissionX.init((FragmentActivity) activity).permissions(permissions)
                .request((allGranted, grantedList, deniedList) -> {
                    callback.a(grantedList, allGranted);
                    if (!allGranted) {
                        callback.b(deniedList, false);
                    }
                });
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
