/*
 * Entry screen that opens the app only after privacy consent. initData asks PolicyDialog whether
 * the dialog has to be shown. Each path that ends in consent reports the grant to the Umeng SDK,
 * opens LauncherActivity and finishes this activity, so Back does not return to it.
 */
package tai.makingcode.assistant.activty;

import android.content.Intent;

import com.umeng.commonsdk.UMConfigure;

import tai.makingcode.assistant.App;
import tai.makingcode.assistant.R;
import tai.makingcode.assistant.base.BaseActivity;
import tai.makingcode.assistant.view.PolicyDialog;

public class StartActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_start_ui;
    }

    @Override
    protected void initData() {
        // A false result is taken as consent already given, and the block below runs at once. A
        // true result means the dialog is showing, and the outcome arrives later through the
        // callback.
        if (!PolicyDialog.showPolicyIfNeeded(this, new PolicyDialog.PolicyCallback() {
                @Override
                public void onAgree() {

                    // The grant is reported before LauncherActivity starts.
                    UMConfigure.submitPolicyGrantResult(App.getInstance(), true);
                    startActivity(new Intent(mActivity,LauncherActivity.class));
                    finish();

                }

                @Override
                public void onRefuse() {
                    // Refusing only closes this screen. It reports no grant and opens no further
                    // screen.
                    finish();

                }
            })) {
            //用户已选择同意隐私政策
            UMConfigure.submitPolicyGrantResult(App.getInstance(), true);
            startActivity(new Intent(this,LauncherActivity.class));
            finish();
        }


    }
}
