/*
 * Shows a scanned result other than a QR code. start() puts the text in the "content" extra, and
 * initViews reads it back into the caption and a freshly encoded image. onClick then either copies
 * that text or passes it on to TiaomaCodeActivity. The content field is set once in initViews and
 * is the state both buttons share.
 */
package tai.makingcode.assistant.activty;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.zxing.BarcodeFormat;
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import qrcode.QrCodeUtils;
import tai.makingcode.assistant.R;
import tai.makingcode.assistant.base.BaseActivity;

/**
 * Result of a scanned barcode: its text and the barcode drawn again, with copy and a way into the
 * barcode screen, where saving keeps it as a scan record.
 */
public class SmTiaomaResultActivity extends BaseActivity {

    @BindView(R.id.topbar)
    QMUITopBarLayout topbar;
    @BindView(R.id.iv_tmResult)
    ImageView iv_tmResult;
    @BindView(R.id.start)
    QMUIAlphaImageButton start;
    @BindView(R.id.ib_copy)
    QMUIAlphaImageButton ib_copy;
    @BindView(R.id.tv_result)
    TextView tv_result;
    private String content;

    /**
     * The key "content" must match the one initViews reads. CodeScanner calls this for every
     * decoded format except QR_CODE.
     */
    public static void start(Context context, String content) {
        Intent intent = new Intent(context, SmTiaomaResultActivity.class);
        intent.putExtra("content", content);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_sm_tiaoma_result;
    }

    @Override
    protected void initViews() {
        topbar.setTitle("扫描结果");
        topbar.addLeftBackImageButton().setOnClickListener(v -> finish());
        content = getIntent().getStringExtra("content");
        tv_result.setText(content);
        // The image is always requested as CODE_128, whatever format was scanned, so an EAN-13
        // result such as 6901234567892 is drawn again in a different symbology.
        iv_tmResult.setImageBitmap(QrCodeUtils.encodeBitmap(content, BarcodeFormat.CODE_128, 800, 200, null, false));
    }

    @OnClick({R.id.start, R.id.ib_copy})
    void onClick(View v) {
        if (v.getId() == R.id.ib_copy) {
            ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            // Copies the raw scanned string held in content, the same string the caption shows.
            cm.setText(content);
            Toast.makeText(this, "复制成功", Toast.LENGTH_SHORT).show();
        } else if (v.getId() == R.id.start) {
            // Setting tiaoma to 1 together with code makes the barcode screen hide its input and
            // generate button and save into the scan table, as
            // BarcodeTest.aScannedCodeSavesAScanRecord checks.
            Intent intent = new Intent(this, TiaomaCodeActivity.class);
            intent.putExtra("code", content);
            intent.putExtra("tiaoma", 1);
            startActivity(intent);
        }
    }
}
