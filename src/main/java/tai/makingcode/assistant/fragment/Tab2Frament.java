/*
 * Lists the qrcode_forms string array and opens the generator with the tapped row's position as
 * the form index.
 */
package tai.makingcode.assistant.fragment;

import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import tai.makingcode.assistant.R;
import tai.makingcode.assistant.activty.GenerateQrcodeActivity;
import tai.makingcode.assistant.base.BaseFragment;

/**
 * QR code tab: the six input forms, each opening the generator on its form.
 */
public class Tab2Frament extends BaseFragment {

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_list;
    }

    @Override
    protected void initViews(View root) {
        ListView list = root.findViewById(R.id.list);
        list.setAdapter(new ArrayAdapter<>(requireContext(), android.R.layout.simple_list_item_1,
                getResources().getStringArray(R.array.qrcode_forms)));
        // The row position is passed unchanged as the form index, so qrcode_forms must keep the
        // order of GenerateQrcodeModel.getModels, from 文本 through 邮箱, or a tap opens the wrong
        // form.
        list.setOnItemClickListener((parent, view, position, id) ->
                GenerateQrcodeActivity.Companion.start(requireContext(), position));
    }
}
