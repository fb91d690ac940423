/*
 * Binds the result screen's views to the fields of SmTiaomaResultActivity. The constructor looks
 * up the top bar, the result image and the result text by id. It stores the start and copy buttons
 * and points both at the activity's single onClick, which has to tell them apart by view id. Every
 * lookup is required and typed, so a missing id or a view of the wrong class fails as soon as the
 * binding is built.
 */
package tai.makingcode.assistant.activty;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import tai.makingcode.assistant.R;

public class SmTiaomaResultActivity_ViewBinding implements Unbinder {
  public SmTiaomaResultActivity_ViewBinding(SmTiaomaResultActivity target, View source) {
    target.topbar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'topbar'", QMUITopBarLayout.class);
    target.iv_tmResult = Utils.findRequiredViewAsType(source, R.id.iv_tmResult, "field 'iv_tmResult'", ImageView.class);
    View view;
    // findRequiredView and castView are used here instead of findRequiredViewAsType because the
    // plain View is needed again to attach the click listener. The text names both the field and
    // the method for the lookup's failure message.
    view = Utils.findRequiredView(source, R.id.start, "field 'start' and method 'onClick'");
    target.start = Utils.castView(view, R.id.start, "field 'start'", QMUIAlphaImageButton.class);
    // DebouncingOnClickListener lets only the first of several rapid taps reach onClick, so one
    // press does not run the handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ib_copy, "field 'ib_copy' and method 'onClick'");
    target.ib_copy = Utils.castView(view, R.id.ib_copy, "field 'ib_copy'", QMUIAlphaImageButton.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tv_result = Utils.findRequiredViewAsType(source, R.id.tv_result, "field 'tv_result'", TextView.class);
  }

  @Override
  public void unbind() {
  }
}
