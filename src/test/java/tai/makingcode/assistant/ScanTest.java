/*
 * Exercises scanning from a camera picture. The generator's 扫一扫 action starts an image-capture
 * request; takePicture writes a bitmap to the requested output URI and returns RESULT_OK; the app
 * then decodes that picture and opens a result screen that depends on the code type. QR text goes
 * to ScanResultActivity and a CODE_128 barcode goes to SmTiaomaResultActivity, while a picture
 * with no code only shows a toast. The pictures come from the app's own QrCodeUtils.encodeBitmap,
 * and camera permission is granted before each test.
 */
package tai.makingcode.assistant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Collections;

import qrcode.QrCodeUtils;
import tai.makingcode.assistant.activty.GenerateQrcodeActivity;
import tai.makingcode.assistant.activty.ScanResultActivity;
import tai.makingcode.assistant.activty.SmTiaomaResultActivity;
import tai.makingcode.assistant.activty.TiaomaCodeActivity;

@RunWith(RobolectricTestRunner.class)
public class ScanTest {

    @Before
    public void grantCamera() throws ReflectiveOperationException {
        // FileProvider caches its roots statically; clearing them keeps a root from an earlier
        // test, whose folder is gone, out of the capture URI.
        Screens.forgetFileProviderRoots();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
    }

    /** Opens the generator and taps 扫一扫 in its top bar. */
    private static GenerateQrcodeActivity scan() {
        GenerateQrcodeActivity screen = Robolectric.buildActivity(GenerateQrcodeActivity.class).setup().get();
        Screens.click(screen.findViewById(R.id.topBarGenerate), "扫一扫");
        return screen;
    }

    /** Answers the scanner's camera request with picture, as the camera app does. */
    private static void takePicture(Activity screen, Bitmap picture) throws IOException {
        // The camera is asked for a result; the following getNextStartedActivity call also takes
        // the capture request off the plain started list, so Screens.next later sees the screen
        // the app opens after decoding.
        Intent request = shadowOf(screen).getNextStartedActivityForResult().intent;
        shadowOf(screen).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, request.getAction());
        // The picture must be written where EXTRA_OUTPUT points, because the result carries no
        // data and the app reads from that URI.
        Uri output = request.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        try (OutputStream out = screen.getContentResolver().openOutputStream(output)) {
            // JPEG at quality 95 is lossy, so the app's decoder must cope with compression noise.
            picture.compress(Bitmap.CompressFormat.JPEG, 95, out);
        }
        shadowOf(screen).receiveResult(request, Activity.RESULT_OK, null);
        // Idling lets the app decode the picture and start the next screen before the checks run.
        ShadowLooper.idleMainLooper();
    }

    private static String clipboard() {
        ClipboardManager cm = (ClipboardManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CLIPBOARD_SERVICE);
        return cm.getPrimaryClip().getItemAt(0).getText().toString();
    }

    @Test
    public void aQrPictureShowsItsTextToCopyAndScanAgain() throws IOException {
        GenerateQrcodeActivity generator = scan();
        // Non-ASCII text with a UTF-8 hint checks that the scan round trip keeps the Chinese
        // characters.
        takePicture(generator, QrCodeUtils.encodeBitmap("https://example.org/扫码", BarcodeFormat.QR_CODE,
                300, 300, Collections.singletonMap(EncodeHintType.CHARACTER_SET, "utf-8"), false));
        ScanResultActivity result = Screens.next(generator, ScanResultActivity.class);
        assertEquals("https://example.org/扫码",
                ((TextView) result.findViewById(R.id.tvContent)).getText().toString());

        // Buttons are found by their visible text anywhere in the window.
        Screens.click(result.getWindow().getDecorView(), "复制");
        assertEquals("https://example.org/扫码", clipboard());
        assertEquals("复制成功", ShadowToast.getTextOfLatestToast());

        Screens.click(result.getWindow().getDecorView(), "重新扫描");
        // Scanning again issues a new capture request from the result screen itself, and the new
        // text arrives in the "content" extra.
        takePicture(result, QrCodeUtils.encodeBitmap("again", BarcodeFormat.QR_CODE, 300, 300, null, false));
        assertEquals("again", Screens.next(result, ScanResultActivity.class).getIntent().getStringExtra("content"));
    }

    @Test
    public void aBarcodePictureShowsTheBarcodeResult() throws IOException {
        GenerateQrcodeActivity generator = scan();
        takePicture(generator, QrCodeUtils.encodeBitmap("ABC-98765", BarcodeFormat.CODE_128, 600, 200, null, false));
        SmTiaomaResultActivity result = Screens.next(generator, SmTiaomaResultActivity.class);
        assertEquals("ABC-98765", ((TextView) result.findViewById(R.id.tv_result)).getText().toString());
        // The result screen shows a regenerated barcode that decodes to the same text.
        assertEquals("ABC-98765", Screens.read(Screens.shown(result.findViewById(R.id.iv_tmResult))));

        Screens.click(result.findViewById(R.id.ib_copy));
        assertEquals("ABC-98765", clipboard());

        Screens.click(result.findViewById(R.id.start));
        TiaomaCodeActivity barcode = Screens.next(result, TiaomaCodeActivity.class);
        assertEquals("ABC-98765", barcode.getIntent().getStringExtra("code"));
        // The barcode screen receives the text under "code" and 1 under "tiaoma".
        assertEquals(1, barcode.getIntent().getIntExtra("tiaoma", -1));
    }

    @Test
    public void aPictureWithNoCodeOpensNothing() throws IOException {
        GenerateQrcodeActivity generator = scan();
        // An all-white picture holds no code to find.
        Bitmap blank = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        blank.eraseColor(Color.WHITE);
        takePicture(generator, blank);
        assertEquals("未识别到二维码或条形码", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(generator).getNextStartedActivity());
    }
}
