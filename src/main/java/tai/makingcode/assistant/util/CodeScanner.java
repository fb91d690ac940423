/*
 * scan() points the camera app at cache/scan.jpg through the app's FileProvider. The callback
 * registered in the constructor decodes that file when a picture was taken and routes the text by
 * format. The photo field links the two steps and is reset on each scan. Decoding turns the bitmap
 * into ARGB ints, binarizes them with HybridBinarizer and tries every format the reader supports.
 */
package tai.makingcode.assistant.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.widget.Toast;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.content.FileProvider;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.io.File;
import java.util.Collections;

import tai.makingcode.assistant.activty.ScanResultActivity;
import tai.makingcode.assistant.activty.SmTiaomaResultActivity;

/**
 * Scans a code from a picture taken with the system camera app. A QR code opens
 * ScanResultActivity, a barcode SmTiaomaResultActivity. Create it while the activity is created,
 * since the camera result is registered then.
 */
public class CodeScanner {

    private final ComponentActivity activity;
    private File photo;
    /**
     * One launcher per scanner; its result arrives while photo still names the file that scan()
     * chose.
     */
    private final ActivityResultLauncher<Uri> camera;

    public CodeScanner(ComponentActivity activity) {
        this.activity = activity;
        camera = activity.registerForActivityResult(new ActivityResultContracts.TakePicture(), taken -> {
            // taken is false when the user backs out of the camera, so nothing is decoded and no
            // message is shown.
            if (taken) {
                decode(BitmapFactory.decodeFile(photo.getPath()));
            }
        });
    }

    public void scan() {
        // The same file name is used each time, so a new picture overwrites the previous one.
        photo = new File(activity.getCacheDir(), "scan.jpg");
        // The authority is the package name plus ".fileprovider" and must match the provider
        // declared for the app.
        camera.launch(FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", photo));
    }

    private void decode(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // One int per pixel: a 4000 by 3000 photo needs 12,000,000 ints, about 48 MB.
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        try {
            Result result = new MultiFormatReader().decode(
                    new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels))),
                    Collections.singletonMap(DecodeHintType.TRY_HARDER, Boolean.TRUE));
            if (result.getBarcodeFormat() == BarcodeFormat.QR_CODE) {
                ScanResultActivity.Companion.start(activity, result.getText());
            } else {
                SmTiaomaResultActivity.start(activity, result.getText());
            }
        } catch (NotFoundException e) {
            Toast.makeText(activity, "未识别到二维码或条形码", Toast.LENGTH_SHORT).show();
        }
    }
}
