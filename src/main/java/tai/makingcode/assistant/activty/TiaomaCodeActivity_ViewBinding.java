/*
 * Binds TiaomaCodeActivity's @BindView fields by id and routes its generate, save and share
 * buttons to the activity's one onClick. Every lookup is required and typed, so a layout that
 * lacks an id, or holds a view of another class, fails as soon as the binding is built. The
 * generate button is stored in a field and also given a listener. Save and share get only a
 * listener, since the activity keeps no field for them. Every click passes through
 * DebouncingOnClickListener, so rapid repeat taps reach onClick only once.
 */
package tai.makingcode.assistant.activty;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.qmuiteam.qmui.widget.QMUIViewPager;
import com.qmuiteam.qmui.widget.tab.QMUITabSegment;

import tai.makingcode.assistant.R;
import tai.makingcode.assistant.view.ColorPickerView;

public class TiaomaCodeActivity_ViewBinding implements Unbinder {
  public TiaomaCodeActivity_ViewBinding(TiaomaCodeActivity target, View source) {
    target.topbar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'topbar'", QMUITopBarLayout.class);
    target.ivCode = Utils.findRequiredViewAsType(source, R.id.ivCode, "field 'ivCode'", ImageView.class);
    target.et_input = Utils.findRequiredViewAsType(source, R.id.et_input, "field 'et_input'", EditText.class);
    target.tv_output = Utils.findRequiredViewAsType(source, R.id.tv_output, "field 'tv_output'", TextView.class);
    target.icColor = Utils.findRequiredViewAsType(source, R.id.icColor, "field 'icColor'", ColorPickerView.class);
    View view;
    // The plain View is kept so the listener can be attached after the cast to
    // QMUIAlphaImageButton.
    view = Utils.findRequiredView(source, R.id.iv_shengcheng, "field 'iv_shengcheng' and method 'onClick'");
    target.iv_shengcheng = Utils.castView(view, R.id.iv_shengcheng, "field 'iv_shengcheng'", QMUIAlphaImageButton.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The ids tabs and pagers feed fields with other names. The quoted text gives the field name
    // used in the failure message.
    target.tabSegment = Utils.findRequiredViewAsType(source, R.id.tabs, "field 'tabSegment'", QMUITabSegment.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.pagers, "field 'viewPager'", QMUIViewPager.class);
    target.ll_imgbg = Utils.findRequiredViewAsType(source, R.id.ll_imgbg, "field 'll_imgbg'", LinearLayout.class);
    target.bannerView = Utils.findRequiredViewAsType(source, R.id.bannerView, "field 'bannerView'", FrameLayout.class);
    // The text names only the method, because iv_save has no field. It appears in the error if the
    // view is missing.
    view = Utils.findRequiredView(source, R.id.iv_save, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_share, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
  }
}
