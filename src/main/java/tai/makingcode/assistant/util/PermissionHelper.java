package tai.makingcode.assistant.util;

import android.app.Activity;

import com.qmuiteam.qmui.widget.dialog.QMUIDialog;

import g.c.a.k_2;

import java.util.List;

public class PermissionHelper {

    public interface PermissionCallback {
        void onGranted();
    }

    /**
     * a() runs the callback only when its boolean argument is true, and a null callback is
     * skipped. b() never runs it.
     */
    public static void requestPermissions(final Activity activity, final PermissionCallback callback, String... permissions) {
        k_2 request = k_2.o(activity);
        request.g(permissions);
        request.h(new g.c.a.e_2() {
            // Each request shows the dialog at most once, from whichever of a() or b() reaches it
            // first. Later calls do nothing.
            boolean dialogShown = false;

            @Override
            public void a(List<String> list, boolean doNotAskAgain) {
                if (doNotAskAgain) {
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
            public void b(List<String> list, boolean doNotAskAgain) {
                if (!dialogShown) {
                    showPermissionDialog(activity, list);
                    dialogShown = true;
                }
            }
        });
    }

    /**
     * "否" only dismisses the dialog. "是" dismisses it and then passes the same permission list to
     * k_2.j.
     */
    private static void showPermissionDialog(Activity activity, List<String> permissions){
        QMUIDialog.MessageDialogBuilder builder = new QMUIDialog.MessageDialogBuilder(activity);
        builder.setMessage("未授予相关权限，功能无法正常使用，是否去授权？");
        builder.addAction("否", (dialog, tag) -> dialog.dismiss());
        builder.addAction("是", (dialog, tag)-> {
            dialog.dismiss();
            k_2.j(activity, permissions);
        });
        builder.show();
    }


}
