/*
 * Turns text into barcode bitmaps with ZXing. encode gets a BitMatrix from MultiFormatWriter,
 * paints set cells in the chosen colour and unset cells white, and can pass the result to
 * addCaption to draw the text underneath. encodeBitmap and encodeBitmapWithColor call encode with
 * a caption size of 40; encodeBitmap also fixes the colour at black. createQrCode is a separate
 * fixed 300x300 QR path that lets WriterException reach its caller.
 */
package qrcode;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextPaint;
import android.text.TextUtils;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;

import java.util.Map;

public class QrCodeUtils {
    /**
     * 添加文字标题
     */
    private static Bitmap addCaption(Bitmap b, String caption, int captionSize, int captionColor, int captionSpace) {
        if (b == null) {
            return null;
        }
        if (TextUtils.isEmpty(caption)) {
            return b;
        }
        int w = b.getWidth();
        int h = b.getHeight();
        if (w > 0 && h > 0) {
            // Adds one text line plus a gap above and below it; for h = 300, captionSize = 40 and
            // captionSpace = 20 the new height is 380.
            int h2 = h + captionSize + 2 * captionSpace;
            Bitmap bitmap = null;
            try {
                bitmap = Bitmap.createBitmap(w, h2, Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(bitmap);
                canvas.drawBitmap(b, 0, 0, null);
                TextPaint textPaint = new TextPaint();
                textPaint.setTextSize(captionSize);
                textPaint.setColor(captionColor);
                textPaint.setTextAlign(Paint.Align.CENTER);
                // x is the horizontal centre because the paint aligns text to CENTER; the baseline
                // is h + captionSize/2 + captionSpace, which is 340 in the example above.
                canvas.drawText(caption, w / 2, h + captionSize / 2 + captionSpace, textPaint);
                canvas.save();
                canvas.restore();
                return bitmap;
            } catch (Exception e) {
                bitmap = null;
            }
            return bitmap;
        } else {
            return null;
        }
    }

    public static Bitmap encodeBitmap(String content, BarcodeFormat format, int w, int h
            , Map<EncodeHintType, ?> hints, boolean caption) {
        return encode(content, format, w, h, hints, caption, 40, Color.BLACK);
    }

    public static Bitmap encodeBitmapWithColor(String content, BarcodeFormat format,
                                               int w, int h, Map<EncodeHintType, ?> hints,
                                               boolean caption, int color) {
        return encode(content, format, w, h, hints, caption, 40, color);
    }

    public static Bitmap encode(String content
            , BarcodeFormat format, int w, int h,
                                Map<EncodeHintType, ?> hints, boolean caption,
                                int captionSize, int color
    ) {
        if (TextUtils.isEmpty(content)) {
            return null;
        }
        MultiFormatWriter multiFormatWriter = new MultiFormatWriter();
        try {
            BitMatrix bitMatrix = multiFormatWriter.encode(content, format, w, h, hints);
            // The writer may return a matrix of a different size than requested, so its size
            // becomes the bitmap size and each pixel maps to one matrix cell.
            w = bitMatrix.getWidth();
            h = bitMatrix.getHeight();
            int[] pixels = new int[w * h];
            for (int y = 0; y < h; y++) {
                int offset = y * w;
                for (int x = 0; x < w; x++) {
                    pixels[offset + x] = bitMatrix.get(x, y) ? color : Color.WHITE;
                }

            }
            Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
            if (caption) {
                // The encoded content itself is the caption, drawn in the code's colour with a gap
                // of half the text size, which is 20 pixels for the default size of 40.
                return addCaption(bitmap, content, captionSize, color, captionSize / 2);
            } else {
                return bitmap;
            }
        } catch (WriterException e) {
            // Encoding failures return null, as empty content does, instead of throwing.
            return null;
        }
    }

    /**
     * 生成二维码
     */
    public static Bitmap createQrCode(String text) throws WriterException {
        if (text == null || text.equals("")) {
            return null;
        }
        MultiFormatWriter multiFormatWriter = new MultiFormatWriter();
        final int WIDTH = 300;
        final int HEIGHT = 300;
        BitMatrix bitMatrix = multiFormatWriter.encode(text, BarcodeFormat.QR_CODE, WIDTH, HEIGHT);
        int w = bitMatrix.getWidth();
        int h = bitMatrix.getHeight();
        int[] data = new int[w * h];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                // Only set cells are written; the rest stay 0, which in ARGB_8888 is fully
                // transparent rather than white.
                if (bitMatrix.get(x, y)) {
                    data[y * w + x] = Color.BLACK;
                }
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(data, 0, w, 0, 0, w, h);
        return bitmap;
    }
}
