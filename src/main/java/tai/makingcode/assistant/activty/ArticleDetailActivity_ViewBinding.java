/*
 * Binds ArticleDetailActivity's top bar, progress web view and banner container from the layout by
 * id; each lookup throws if the view is absent or of the wrong type, with the field name in the
 * error message.
 */
package tai.makingcode.assistant.activty;

import android.view.View;
import android.view.ViewGroup;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import tai.makingcode.assistant.R;
import tai.makingcode.assistant.view.ProgressWebView;

public class ArticleDetailActivity_ViewBinding implements Unbinder {
    @Override
    public void unbind() {

    }

    public ArticleDetailActivity_ViewBinding(ArticleDetailActivity target, View source) {
        target.topBar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'topBar'", QMUITopBarLayout.class);
        target.webView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'webView'", ProgressWebView.class);
        target.bannerView = Utils.findRequiredViewAsType(source, R.id.bannerView, "field 'bannerView'", ViewGroup.class);
    }
}
