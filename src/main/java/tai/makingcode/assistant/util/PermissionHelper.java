package tai.makingcode.assistant.util;

import android.app.Activity;

import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;

import java.util.List;

public class PermissionHelper {

    public interface PermissionCallback {
        void onGranted();
    }

    /**
     * onGranted() runs the callback only when its boolean argument is true, and a null callback is
     * skipped. onDenied() never runs it.
     */
    public static void requestPermissions(final Activity activity, final PermissionCallback callback, String... permissions) {
        XXPermissions request = XXPermissions.with(activity);
        request.permission(permissions);
        request.request(new OnPermissionCallback() {
            // Each request shows the dialog at most once, from whichever of onGranted() or
            // onDenied() reaches it first. Later calls do nothing.
            boolean dialogShown = false;

            @Override
            public void onGranted(List<String> list, boolean allGranted) {
                if (allGranted) {
                    if (callback != null) {
                        callback.onGranted();
                    }
                } else {
                    if (!dialogShown) {
                        showPermissionDialog(activity, list);
                        dialogShown = true;
                    }
                }
            }

            @Override
            public void onDenied(List<String> list, boolean doNotAskAgain) {
                if (!dialogShown) {
                    showPermissionDialog(activity, list);
                    dialogShown = true;
                }
            }
        });
    }

    /**
     * "否" only dismisses the dialog. "是" dismisses it and then passes the same permission list to
     * XXPermissions.startPermissionActivity.
     */
    private static void showPermissionDialog(Activity activity, List<String> permissions){
        QMUIDialog.MessageDialogBuilder builder = new QMUIDialog.MessageDialogBuilder(activity);
        builder.setMessage("未授予相关权限，功能无法正常使用，是否去授权？");
        builder.addAction("否", (dialog, tag) -> dialog.dismiss());
        builder.addAction("是", (dialog, tag)-> {
            dialog.dismiss();
            XXPermissions.startPermissionActivity(activity, permissions);
        });
        builder.show();
    }


}
