/*
 * Assigns AboutActivity's top bar and version label from the layout by id, throwing if either view
 * is missing or has the wrong type.
 */
package tai.makingcode.assistant.activty;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import tai.makingcode.assistant.R;

public class AboutActivity_ViewBinding implements Unbinder {
    @Override
    public void unbind() {

    }

    public AboutActivity_ViewBinding(AboutActivity target, View source) {
        target.topBar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'topBar'", QMUITopBarLayout.class);
        target.version = Utils.findRequiredViewAsType(source, R.id.version, "field 'version'", TextView.class);
    }
}
