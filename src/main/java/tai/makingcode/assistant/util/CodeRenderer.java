/*
 * Renders the shared static content string into a bitmap, either a CODE_128 barcode with the text
 * drawn beneath it or a QR code, using the shared foreground and background colours, and leaves
 * the result in codeBitmap. Callers set content, and optionally the colours, first, then call
 * createBarcode or createQrCode and read codeBitmap. Both encoders fill an int pixel array row by
 * row, one colour per matrix cell. getModelPadding turns the selected modelId into pixel values
 * for a Context, and reset puts every field back and recycles the last bitmap.
 */
package tai.makingcode.assistant.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextPaint;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;

import java.util.HashMap;
import java.util.Map;

import tai.makingcode.assistant.R;

public class CodeRenderer {

    public static int backgroundColor = Color.WHITE;
    /**
     * Used for set matrix cells and for the caption text under a barcode.
     */
    public static int foregroundColor = Color.BLACK;
    public static int defaultModel = R.mipmap.ic_code_model_n;
    public static int modelId = -1;
    /**
     * Text to encode; it must be set before either create method runs, and createBarcode also
     * draws it as the caption. reset() leaves it as an empty string rather than null.
     */
    public static String content;
    /**
     * Result of the last successful createBarcode or createQrCode call; each call assigns a new
     * bitmap here, and it becomes null if drawing the caption throws.
     */
    public static Bitmap codeBitmap;

    /**
     * Builds a new bitmap textSize pixels taller than the given one, copies the code into the top
     * and draws content in the added band, storing the result in the static codeBitmap. The
     * parameter shadows that field, which is why the field is written with the class name. A
     * bitmap with zero width or height leaves the field unchanged.
     */
    private static void drawTextBelow(Bitmap codeBitmap, int textSize) {
        int code_w = codeBitmap.getWidth();
        int code_h = codeBitmap.getHeight();
        if(code_w <= 0 || code_h <= 0) return;
        int nWidth = code_w;
        int nHeight = code_h + textSize;

        CodeRenderer.codeBitmap = Bitmap.createBitmap(nWidth, nHeight, Bitmap.Config.ARGB_8888);
        try {
            Canvas cv = new Canvas(CodeRenderer.codeBitmap);
            cv.drawBitmap(codeBitmap, 0, 0, null);
            TextPaint paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
            paint.setTextSize(textSize);
            paint.setColor(foregroundColor);
            paint.setTextAlign(Paint.Align.CENTER);

            // Centre alignment makes x the middle of the text, and y = nHeight puts the baseline
            // on the bottom edge, so the text sits in the added band.
            cv.drawText(content, nWidth / 2.0F, nHeight, paint);
            cv.save();
            cv.restore();
        }catch (Exception e) {
            // Any failure while drawing clears the result, so a caller checking codeBitmap sees
            // null.
            CodeRenderer.codeBitmap = null;
            e.printStackTrace();
        }
    }

    /**
     * The pixel array is sized from the matrix's own getWidth() and getHeight(), not from width_px and height_px.
     * A 40-pixel text band is then added, so a 600x200 matrix ends as 600x240.
     */
    public static void createBarcode(int width_px, int height_px) {
        MultiFormatWriter writer = new MultiFormatWriter();
        try {
            // Null hints leave every encoding option to the writer's defaults; width_px and
            // height_px are only the requested size.
            BitMatrix matrix = writer.encode(content, BarcodeFormat.CODE_128, width_px, height_px, null);
            int mWidth = matrix.getWidth();
            int mHeight = matrix.getHeight();
            int[] pixels = new int[mWidth * mHeight];
            for (int y = 0; y < mHeight; y++) {
                // Row-major layout: pixel (x, y) is at y * mWidth + x, which is what setPixels
                // reads with a stride of mWidth.
                int offset = y * mWidth;
                for (int x = 0; x < mWidth; x++) {
                    pixels[offset + x] = matrix.get(x, y) ? foregroundColor : backgroundColor;
                }
            }
            Bitmap bm = Bitmap.createBitmap(mWidth, mHeight, Bitmap.Config.ARGB_8888);
            bm.setPixels(pixels, 0, mWidth, 0, 0, mWidth, mHeight);
            // 40 is used both as the height of the extra band and as the text size.
            drawTextBelow(bm, 40);
        } catch (WriterException e) {
            // On an encoding failure codeBitmap keeps whatever the previous call left there.
            e.printStackTrace();
        }
    }
    /**
     * Encodes content as a QR code of code_wh by code_wh pixels with UTF-8 text, error correction
     * level H and a one-module margin, writing straight to codeBitmap with no caption. For code_wh
     * = 300 the pixel array holds 90,000 colours.
     */
    public static void createQrCode(int code_wh){
        Map hints = new HashMap<>();
        hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
        hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
        hints.put(EncodeHintType.MARGIN, 1);
        try {
            BitMatrix matrix = new QRCodeWriter().encode(content,
                    BarcodeFormat.QR_CODE, code_wh, code_wh, hints);

            int[] pixels = new int[code_wh * code_wh];
            for (int y = 0; y < code_wh; y++) {
                for (int x = 0; x < code_wh; x++) {
                    if (matrix.get(x, y)) {
                        pixels[y * code_wh + x] = foregroundColor;
                    } else {
                        pixels[y * code_wh + x] = backgroundColor;
                    }
                }
            }
            codeBitmap = Bitmap.createBitmap(code_wh, code_wh, Bitmap.Config.ARGB_8888);
            codeBitmap.setPixels(pixels, 0, code_wh, 0, 0, code_wh, code_wh);

        } catch (WriterException e) {
            // A WriterException leaves codeBitmap as it was.
            e.printStackTrace();
        }
    }

    /**
     * Returns five values. The first four come from QMUIDisplayHelper.dp2px(ct, n) for the current modelId. Any
     * other id, including -1, yields all zeros.
     */
    public static int[] getModelPadding(Context ct) {
        int[] paddings = {0, 0, 0, 0, 0};
        // The ids are checked in turn and the first match wins. Each matched branch converts four
        // dp values, so the pixel results depend on the display density of ct.
        if (modelId == R.mipmap.ic_code_m01) {
            paddings[0] = QMUIDisplayHelper.dp2px(ct, 80);
            paddings[1] = QMUIDisplayHelper.dp2px(ct, 70);
            paddings[2] = QMUIDisplayHelper.dp2px(ct, 70);
            paddings[3] = QMUIDisplayHelper.dp2px(ct, 80);
        } else if (modelId == R.mipmap.ic_code_m02) {
            paddings[0] = QMUIDisplayHelper.dp2px(ct, 59);
            paddings[1] = QMUIDisplayHelper.dp2px(ct, 119);
            paddings[2] = QMUIDisplayHelper.dp2px(ct, 128);
            paddings[3] = QMUIDisplayHelper.dp2px(ct, 68);
        } else if (modelId == R.mipmap.ic_code_m03) {
            paddings[0] = QMUIDisplayHelper.dp2px(ct, 82);
            paddings[1] = QMUIDisplayHelper.dp2px(ct, 62);
            paddings[2] = QMUIDisplayHelper.dp2px(ct, 87);
            paddings[3] = QMUIDisplayHelper.dp2px(ct, 108);
        } else if (modelId == R.mipmap.ic_code_m04) {
            paddings[0] = QMUIDisplayHelper.dp2px(ct, 75);
            paddings[1] = QMUIDisplayHelper.dp2px(ct, 130);
            paddings[2] = QMUIDisplayHelper.dp2px(ct, 80);
            paddings[3] = QMUIDisplayHelper.dp2px(ct, 25);
        } else if (modelId == R.mipmap.ic_code_m05) {
            paddings[0] = QMUIDisplayHelper.dp2px(ct, 65);
            paddings[1] = QMUIDisplayHelper.dp2px(ct, 122);
            paddings[2] = QMUIDisplayHelper.dp2px(ct, 80);
            paddings[3] = QMUIDisplayHelper.dp2px(ct, 23);
        } else if (modelId == R.mipmap.ic_code_m06) {
            paddings[0] = QMUIDisplayHelper.dp2px(ct, 130);
            paddings[2] = QMUIDisplayHelper.dp2px(ct, 80);
            paddings[3] = QMUIDisplayHelper.dp2px(ct, 75);
            // This is a raw value, not passed through dp2px. Index 4 stays 0 for every other
            // model.
            paddings[4] = 348;
            // Index 1 is assigned after index 4 here. The order has no effect because each index
            // is written once.
            paddings[1] = QMUIDisplayHelper.dp2px(ct, 135);
        } else if (modelId == R.mipmap.ic_code_m07) {
            paddings[0] = QMUIDisplayHelper.dp2px(ct, 75);
            paddings[1] = QMUIDisplayHelper.dp2px(ct, 65);
            paddings[2] = QMUIDisplayHelper.dp2px(ct, 75);
            paddings[3] = QMUIDisplayHelper.dp2px(ct, 85);
        } else if (modelId == R.mipmap.ic_code_m08) {
            paddings[0] = QMUIDisplayHelper.dp2px(ct, 100);
            paddings[1] = QMUIDisplayHelper.dp2px(ct, 100);
            paddings[2] = QMUIDisplayHelper.dp2px(ct, 100);
            paddings[3] = QMUIDisplayHelper.dp2px(ct, 100);
        } else if (modelId == R.mipmap.ic_code_m09) {
            paddings[0] = QMUIDisplayHelper.dp2px(ct, 93);
            paddings[1] = QMUIDisplayHelper.dp2px(ct, 158);
            paddings[2] = QMUIDisplayHelper.dp2px(ct, 100);
            paddings[3] = QMUIDisplayHelper.dp2px(ct, 35);
        } else if (modelId == R.mipmap.ic_code_m10) {
            paddings[0] = QMUIDisplayHelper.dp2px(ct, 17);
            paddings[1] = QMUIDisplayHelper.dp2px(ct, 64);
            paddings[2] = QMUIDisplayHelper.dp2px(ct, 114);
            paddings[3] = QMUIDisplayHelper.dp2px(ct, 67);
        } else if (modelId == R.mipmap.ic1) {
            paddings[0] = QMUIDisplayHelper.dp2px(ct, 60);
            paddings[1] = QMUIDisplayHelper.dp2px(ct, 50);
            paddings[2] = QMUIDisplayHelper.dp2px(ct, 60);
            paddings[3] = QMUIDisplayHelper.dp2px(ct, 44);
        } else if (modelId == R.mipmap.ic2) {
            paddings[0] = QMUIDisplayHelper.dp2px(ct, 62);
            paddings[1] = QMUIDisplayHelper.dp2px(ct, 74);
            paddings[2] = QMUIDisplayHelper.dp2px(ct, 60);
            paddings[3] = QMUIDisplayHelper.dp2px(ct, 24);
        } else if (modelId == R.mipmap.ic3) {
            paddings[0] = QMUIDisplayHelper.dp2px(ct, 72);
            paddings[1] = QMUIDisplayHelper.dp2px(ct, 82);
            paddings[2] = QMUIDisplayHelper.dp2px(ct, 80);
            paddings[3] = QMUIDisplayHelper.dp2px(ct, 46);
        } else if (modelId == R.mipmap.ic4) {
            paddings[0] = QMUIDisplayHelper.dp2px(ct, 56);
            paddings[1] = QMUIDisplayHelper.dp2px(ct, 70);
            paddings[2] = QMUIDisplayHelper.dp2px(ct, 64);
            paddings[3] = QMUIDisplayHelper.dp2px(ct, 26);
        } else if (modelId == R.mipmap.ic5) {
            paddings[0] = QMUIDisplayHelper.dp2px(ct, 78);
            paddings[1] = QMUIDisplayHelper.dp2px(ct, 100);
            paddings[2] = QMUIDisplayHelper.dp2px(ct, 78);
            paddings[3] = QMUIDisplayHelper.dp2px(ct, 32);
        } else if (modelId == R.mipmap.ic6) {
            paddings[0] = QMUIDisplayHelper.dp2px(ct, 60);
            paddings[1] = QMUIDisplayHelper.dp2px(ct, 56);
            paddings[2] = QMUIDisplayHelper.dp2px(ct, 60);
            paddings[3] = QMUIDisplayHelper.dp2px(ct, 42);
        }
        return paddings;
    }

    /**
     * Restores both colours, defaultModel and modelId to their start values, sets content to an
     * empty string, and recycles codeBitmap. If codeBitmap is already recycled, the field keeps
     * that reference. Only a live bitmap is recycled and then set to null.
     */
    public static void reset() {
        content = "";
        backgroundColor = Color.WHITE;
        foregroundColor = Color.BLACK;

        defaultModel = R.mipmap.ic_code_model_n;
        modelId = -1;
        if (codeBitmap != null && !codeBitmap.isRecycled()) {
            codeBitmap.recycle();
            codeBitmap = null;
        }
    }

}
