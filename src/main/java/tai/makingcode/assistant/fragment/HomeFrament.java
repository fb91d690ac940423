/*
 * Home tab with two entries. One opens GenerateQrcodeActivity on form position 0, and the other
 * opens TiaomaCodeActivity with no extras, which is the path BarcodeTest takes through the "条形码生成"
 * text.
 */
package tai.makingcode.assistant.fragment;

import android.content.Intent;
import android.view.View;

import tai.makingcode.assistant.R;
import tai.makingcode.assistant.activty.GenerateQrcodeActivity;
import tai.makingcode.assistant.activty.TiaomaCodeActivity;
import tai.makingcode.assistant.base.BaseFragment;

/**
 * Home tab: the ways into the QR code generator and the barcode screen.
 */
public class HomeFrament extends BaseFragment {

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home;
    }

    @Override
    protected void initViews(View root) {
        root.findViewById(R.id.tv_qrcode).setOnClickListener(v ->
                GenerateQrcodeActivity.Companion.start(requireContext(), 0));
        root.findViewById(R.id.tv_barcode).setOnClickListener(v ->
                startActivity(new Intent(requireContext(), TiaomaCodeActivity.class)));
    }
}
