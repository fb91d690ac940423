/*
 * Reuses the shared colour layout and the swatch wiring in CodeBgFragment.bindColors, passing each
 * picked colour to the host's onCodeColorChanged; it leaves the caption radio group untouched.
 */
package tai.makingcode.assistant.fragment;

import android.view.View;

import tai.makingcode.assistant.R;
import tai.makingcode.assistant.base.BaseFragment;

/**
 * Bar colour page of the barcode screen.
 */
public class BeforeColorFragment extends BaseFragment {

    public interface BeforeColorCallback {
        void onCodeColorChanged(int color);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_code_color;
    }

    @Override
    protected void initViews(View root) {
        // The cast requires a host activity that implements BeforeColorCallback; any other host
        // throws ClassCastException when the view is created.
        CodeBgFragment.bindColors(root, ((BeforeColorCallback) requireActivity())::onCodeColorChanged);
    }
}
