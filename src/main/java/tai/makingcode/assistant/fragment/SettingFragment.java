/*
 * Mine tab whose only wiring is the tv_about row starting AboutActivity; requireContext is called
 * at click time, while the fragment is attached.
 */
package tai.makingcode.assistant.fragment;

import android.content.Intent;
import android.view.View;

import tai.makingcode.assistant.R;
import tai.makingcode.assistant.activty.AboutActivity;
import tai.makingcode.assistant.base.BaseFragment;

/**
 * Mine tab: opens About.
 */
public class SettingFragment extends BaseFragment {

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_setting;
    }

    @Override
    protected void initViews(View root) {
        root.findViewById(R.id.tv_about).setOnClickListener(v ->
                startActivity(new Intent(requireContext(), AboutActivity.class)));
    }
}
