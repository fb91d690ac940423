/*
 * Passes straight on to MainActivity from initData, so the splash layout shows only while the
 * activity is being created.
 */
package tai.makingcode.assistant.activty;

import android.content.Intent;

import tai.makingcode.assistant.MainActivity;
import tai.makingcode.assistant.R;
import tai.makingcode.assistant.base.BaseActivity;

/**
 * The splash shown after the policy: opens MainActivity and closes.
 */
public class LauncherActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_start_ui;
    }

    @Override
    protected void initData() {
        startActivity(new Intent(this, MainActivity.class));
        // finish() takes the splash off the back stack, so Back from MainActivity does not return
        // to it.
        finish();
    }
}
