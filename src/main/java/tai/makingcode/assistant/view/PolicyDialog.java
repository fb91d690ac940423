package tai.makingcode.assistant.view;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.qmuiteam.qmui.widget.dialog.QMUIDialog;

import tai.makingcode.assistant.R;

/**
 * The privacy policy shown on first start. An agreement is remembered, so later starts skip it.
 */
public class PolicyDialog {

    public interface PolicyCallback {
        void onAgree();

        void onRefuse();
    }

    private static final String PREFS = "policy";
    private static final String AGREED = "agreed";

    /**
     * Returns false when the policy was agreed to before; otherwise shows it and returns true.
     */
    public static boolean showPolicyIfNeeded(Activity activity, PolicyCallback callback) {
        SharedPreferences prefs = activity.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        if (prefs.getBoolean(AGREED, false)) {
            return false;
        }
        new QMUIDialog.MessageDialogBuilder(activity)
                .setTitle(activity.getString(R.string.policy_title))
                .setMessage(activity.getString(R.string.policy_message))
                .setCancelable(false)
                .setCanceledOnTouchOutside(false)
                .addAction("不同意", (dialog, index) -> {
                    dialog.dismiss();
                    callback.onRefuse();
                })
                .addAction("同意", (dialog, index) -> {
                    prefs.edit().putBoolean(AGREED, true).apply();
                    dialog.dismiss();
                    callback.onAgree();
                })
                .show();
        return true;
    }
}
