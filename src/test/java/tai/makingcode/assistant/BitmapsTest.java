/*
 * Checks the app's three QR drawing entry points pixel by pixel against matrices that zxing's own
 * writers build for the same text and size. It also checks the barcode layout, the null returns
 * for empty or negative input, and the template padding table. The qr helper builds the reference
 * matrix, and assertDraws compares a bitmap to it while skipping a centred square where a logo may
 * sit. CodeRenderer keeps its input and output in static fields, so each test that sets them calls
 * reset afterwards to hand the next test a default renderer.
 */
package tai.makingcode.assistant;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

import qrcode.QrCodeUtils;
import tai.makingcode.assistant.util.CodeRenderer;
import tai.makingcode.assistant.util.QrCodeEncoder;

@RunWith(RobolectricTestRunner.class)
public class BitmapsTest {

    /**
     * With hinted true, the hints give UTF-8, the highest error correction and a one-module
     * margin, matching the "utf-8", "H", "1" passed to the app's encoder, so both sides lay out
     * the same module grid; unhinted it uses zxing's defaults.
     */
    private static BitMatrix qr(String text, int size, boolean hinted) throws WriterException {
        Map<EncodeHintType, Object> hints = new HashMap<>();
        if (hinted) {
            hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
            hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
            hints.put(EncodeHintType.MARGIN, 1);
        }
        return new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size, size, hints);
    }

    private static Bitmap solid(int colour) {
        Bitmap bitmap = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(colour);
        return bitmap;
    }

    /** Checks that each pixel of bitmap outside the square hole in its middle follows the matrix. */
    private static void assertDraws(BitMatrix matrix, Bitmap bitmap, int set, int unset, int hole) {
        assertEquals(matrix.getWidth(), bitmap.getWidth());
        // hole is a half-width in pixels: for a 200-pixel bitmap, middle is 100, and hole 22 skips
        // every x and y from 79 to 121 inclusive.
        int middle = bitmap.getWidth() / 2;
        for (int y = 0; y < bitmap.getHeight(); y++) {
            for (int x = 0; x < bitmap.getWidth(); x++) {
                // A pixel is checked once either coordinate is at least hole away from the middle;
                // with hole 0 every pixel is checked.
                if (Math.abs(x - middle) >= hole || Math.abs(y - middle) >= hole) {
                    assertEquals("pixel " + x + "," + y, matrix.get(x, y) ? set : unset, bitmap.getPixel(x, y));
                }
            }
        }
    }

    @Test
    public void theBitmapCallsDrawTheZxingMatrix() throws WriterException {
        // The asserts below show how the arguments land: set modules come out blue, not the black
        // foreground, so the blue bitmap paints the modules, while the red bitmap sits in the
        // centre.
        Bitmap framed = QrCodeEncoder.encodeQrCode("你好 hello", 200, 200, "utf-8", "H", "1",
                Color.BLACK, Color.WHITE, solid(Color.RED), 0.2f, solid(Color.BLUE));
        assertDraws(qr("你好 hello", 200, true), framed, Color.BLUE, Color.WHITE, 22);
        assertEquals(Color.RED, framed.getPixel(100, 100));
        // (81,118) lies inside the skipped square, 19 and 18 pixels from the middle, yet still
        // reads red, so the red image reaches out that far from the centre.
        assertEquals(Color.RED, framed.getPixel(81, 118));

        // The one-argument createQrCode must match an unhinted 300-pixel matrix, with black
        // modules on a transparent background.
        assertDraws(qr("hello", 300, false), QrCodeUtils.createQrCode("hello"), Color.BLACK, Color.TRANSPARENT, 0);

        // CodeRenderer reads its content and colours from static fields and leaves its drawing in
        // codeBitmap.
        CodeRenderer.content = "你好 hello";
        CodeRenderer.foregroundColor = Color.GREEN;
        CodeRenderer.backgroundColor = Color.YELLOW;
        CodeRenderer.createQrCode(210);
        assertDraws(qr("你好 hello", 210, true), CodeRenderer.codeBitmap, Color.GREEN, Color.YELLOW, 0);
        CodeRenderer.reset();
    }

    @Test
    public void aBarcodeGetsItsTextBandBelowTheMatrix() throws WriterException {
        CodeRenderer.content = "ABC-123";
        CodeRenderer.createBarcode(300, 100);
        BitMatrix bars = new MultiFormatWriter().encode("ABC-123", BarcodeFormat.CODE_128, 300, 100);
        assertEquals(bars.getWidth(), CodeRenderer.codeBitmap.getWidth());
        // The bitmap is 40 pixels taller than the bar matrix; that extra band lies below the bars.
        assertEquals(bars.getHeight() + 40, CodeRenderer.codeBitmap.getHeight());
        for (int x = 0; x < bars.getWidth(); x++) {
            // Row 50 lies inside the bar area, above the extra band, so each pixel there must be
            // black for a bar and white for a gap.
            assertEquals(bars.get(x, 50) ? Color.BLACK : Color.WHITE, CodeRenderer.codeBitmap.getPixel(x, 50));
        }
        CodeRenderer.reset();
    }

    @Test
    public void emptyTextOrANegativeSizeDrawsNothing() throws WriterException {
        // Each bad input returns null rather than throwing: empty text, a negative width, an empty
        // string, and null text for encodeBitmap.
        assertNull(QrCodeEncoder.encodeQrCode("", 200, 200, null, null, null, 0, 0, null, 0, null));
        assertNull(QrCodeEncoder.encodeQrCode("a", -1, 200, null, null, null, 0, 0, null, 0, null));
        assertNull(QrCodeUtils.createQrCode(""));
        assertNull(QrCodeUtils.encodeBitmap(null, BarcodeFormat.CODE_128, 800, 200, null, true));
    }

    @Test
    public void onlyTemplatesHavePaddingAndOneTurnsTheCode() {
        // modelId -1 means no template, and the padding is then five zeros.
        CodeRenderer.modelId = -1;
        assertArrayEquals(new int[5], CodeRenderer.getModelPadding(RuntimeEnvironment.getApplication()));
        CodeRenderer.modelId = R.mipmap.ic_code_m06;
        // With the m06 template, the fifth padding entry is 348, the value this test's name ties
        // to turning the code.
        assertEquals(348, CodeRenderer.getModelPadding(RuntimeEnvironment.getApplication())[4]);
        CodeRenderer.reset();
    }
}
