/*
 * Turns a string into a QR code bitmap with ZXing, colouring set modules from a fixed colour or
 * from a background image, then optionally draws a second image, scaled, in the centre.
 * encodeQrCode builds the hint table from whichever of charset, error level and margin are
 * non-empty. It then encodes, fills a row-major pixel array and passes the bitmap to
 * overlayCenter.
 */
package tai.makingcode.assistant.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.text.TextUtils;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.Hashtable;

public class QrCodeEncoder {

    /**
     * Returns a new bitmap with overlayBitmap centred on bitmap at imgRatio of its width and
     * height. A null base gives null, and a null overlay returns the base itself. Example: a 500
     * px code, ratio 0.2 and a 200 px overlay give a scale of 0.5, so the overlay is drawn 100 px
     * wide.
     */
    private static Bitmap overlayCenter(Bitmap bitmap, Bitmap overlayBitmap, float imgRatio) {
        if(bitmap == null) return null;
        if(overlayBitmap == null) return bitmap;
        if(imgRatio < 0 || imgRatio > 1) imgRatio = 0.2f;
        // Get the width and height of the original image and the overlay image
        int bitmapWidth  = bitmap.getWidth();
        int bitmapHeight = bitmap.getHeight();
        int overlayWidth = overlayBitmap.getWidth();
        int overlayHeight = overlayBitmap.getHeight();

        Bitmap newBitmap = Bitmap.createBitmap(bitmapWidth, bitmapHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(newBitmap);
        canvas.drawBitmap(bitmap, 0, 0, null);
        int cx = bitmapWidth / 2;
        int cy = bitmapHeight / 2;
        // Scaling about the centre (cx, cy) lets the overlay be placed in unscaled coordinates
        // centred on that point and still stay centred after resizing.
        canvas.scale(bitmapWidth*imgRatio/overlayWidth, bitmapHeight*imgRatio/overlayHeight, cx, cy);
        canvas.drawBitmap(overlayBitmap, cx-overlayWidth/2, cy-overlayHeight/2, null);
        return newBitmap;
    }
    /**
     * The image is generated according to the parameters
     *
     * @param information 需要生成图片的字符内容
     * @param width       生成的图片的宽
     * @param height      生成的图片的高
     * @param coding      生成图片的字符串编码方式
     * @param errorLevel  生成图片的容错率,容错率分别为L(7%)、M(15%)、Q(25%)、H(30%),如果打印出来的二维码有遮挡或者破损，就可以用来修复图像 取值为：L/M/Q/H
     * @param margin      生成二维码的白边 取值为：1/2/3/4
     * @param color_black 生成二维码黑色（或其他颜色的码点） 颜色取值为：0xff000000/0x..式样
     * @param color_white 生成二维码白色（或其他颜色底色）  颜色取值为：0xffffffff/0x..式样
     * @param ovModel     二维码的覆盖层图片，绘制在二维码中央，可以为null
     * @param imgRatio    图片在二维码中的大小比例，在0~1之间
     * @param imgBG       二维码的背景，码点取其对应位置的颜色，可以为null
     * @return 生成的二维码图片，失败时返回null
     */
    public static Bitmap encodeQrCode(String information, int width, int height, String coding, String errorLevel, String margin, int color_black, int color_white, Bitmap ovModel, float imgRatio, Bitmap imgBG) {
        Bitmap scaledBG = imgBG;
        if (TextUtils.isEmpty(information)) return null;
        // A size of zero is passed on to the encoder; only negative sizes return null here.
        if (width < 0 || height < 0) return null;
        try {
            /** 1.设置二维条码的格式,需要编码的内容，二维码格式编码宽（扫描精确度），高（扫描精确度）*/
            Hashtable hs = new Hashtable<>();

            // 字符转码格式设置
            if (!TextUtils.isEmpty(coding)) {
                hs.put(EncodeHintType.CHARACTER_SET, coding);
            }
            // 容错率设置
            if (!TextUtils.isEmpty(errorLevel)) {
                // The level is stored as the string itself, for example "H", not as an
                // ErrorCorrectionLevel constant.
                hs.put(EncodeHintType.ERROR_CORRECTION, errorLevel);
            }
            // 空白边距设置
            if (!TextUtils.isEmpty(margin)) {
                hs.put(EncodeHintType.MARGIN, margin);
            }
            BitMatrix matrix = new QRCodeWriter().encode(information, BarcodeFormat.QR_CODE,
                    width, height, hs);
            // 背景图缩放到与生成的图片同样大小
            if (imgBG != null) {
                // Scaling to width by height makes getPixel(x, y) below valid for every pixel in
                // the loop.
                scaledBG = Bitmap.createScaledBitmap(imgBG, width, height, false);
            }
            /** 3.创建像素数组，并根据BitMatrix(位矩阵)对象为数组元素赋颜色值 */
            //新建一个和生成的图片等大的像素数组
            int[] pixels = new int[width * height];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    // Only set modules take the background's colour; unset ones always use
                    // color_white.
                    if (matrix.get(x, y)) {
                        if(scaledBG == null){
                            pixels[y * width + x] = color_black;
                        }else{//码点取背景图对应位置的颜色
                            pixels[y * width + x] = scaledBG.getPixel(x, y);
                        }
                    } else {
                        pixels[y * width + x] = color_white;
                    }
                }
            }
            /** 4.创建Bitmap对象,根据像素数组设置Bitmap每个像素点的颜色值，之后返回Bitmap对象 */
            Bitmap resultBitmap = Bitmap.createBitmap(width, height,
                    Bitmap.Config.ARGB_8888);
            resultBitmap.setPixels(pixels, 0, width, 0, 0, width, height);

            // When ovModel is null, overlayCenter returns resultBitmap unchanged.
            return overlayCenter(resultBitmap, ovModel, imgRatio);
        } catch (WriterException e) {
            // On WriterException the method falls through and returns null.
            e.printStackTrace();
        }
        return null;
    }
}
