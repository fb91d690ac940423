/*
 * Subclasses return a layout id and override the two init hooks; bound views are ready in both
 * hooks because binding runs first. The class also keeps at most one loading dialog in
 * loadingDialog and shows short info tips that close by themselves.
 */
package tai.makingcode.assistant.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;

import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;

/**
 * Sets the screen's layout, binds its views through the generated *_ViewBinding class, then runs
 * initViews() and initData().
 */
public abstract class BaseActivity extends AppCompatActivity {

    protected Activity mActivity;
    protected Context mContext;
    private QMUITipDialog loadingDialog;

    protected abstract int getLayoutId();

    protected void initViews() {
    }

    protected void initData() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = this;
        mContext = this;
        setContentView(getLayoutId());
        // Must follow setContentView, or the @BindView lookups would find no views.
        ButterKnife.bind(this);
        initViews();
        // Runs last, so a screen that leaves at once, such as LauncherActivity, does so only after
        // initViews.
        initData();
    }

    protected void showLoading(String message) {
        // Dismissing first keeps at most one loading dialog; otherwise a second call would leave
        // the earlier dialog open with no reference left to close it.
        hideLoading();
        loadingDialog = new QMUITipDialog.Builder(this)
                .setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING)
                .setTipWord(message)
                .create();
        loadingDialog.show();
    }

    protected void hideLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            // Cleared so that a repeated hideLoading call does nothing.
            loadingDialog = null;
        }
    }

    /**
     * Shows message in a short tip that closes by itself; view only carries the delay.
     */
    protected void showTip(View view, String message) {
        QMUITipDialog tip = new QMUITipDialog.Builder(this)
                .setIconType(QMUITipDialog.Builder.ICON_TYPE_INFO)
                .setTipWord(message)
                .create();
        tip.show();
        // Closes after 1.5 seconds. Each call builds a new tip, so quick repeated calls show
        // several tips at once.
        view.postDelayed(tip::dismiss, 1500);
    }
}
