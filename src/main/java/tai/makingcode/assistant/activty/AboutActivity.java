/*
 * About screen with a fixed title, a back button that closes the activity, and a version label set
 * to the fixed text V1.1.
 */
package tai.makingcode.assistant.activty;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import tai.makingcode.assistant.R;
import tai.makingcode.assistant.base.BaseActivity;

public class AboutActivity  extends BaseActivity{
    @BindView(R.id.topbar)
    QMUITopBarLayout topBar;

    @BindView(R.id.version)
    TextView version;
    @Override
    protected int getLayoutId() {
        return R.layout.about_ui;
    }

    @Override
    protected void initViews() {
        topBar.setTitle("关于我们");
        // The left button finishes the activity and returns to the previous screen.
        topBar.addLeftImageButton(R.mipmap.back_white_icon, R.id.topbar_right_btn)
                .setOnClickListener((v) -> onBackClick(v));

        version.setText("V1.1");
    }
    private void onBackClick(View v) {
        finish();
    }

}
