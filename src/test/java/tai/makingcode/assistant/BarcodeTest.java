/*
 * Robolectric tests that drive the barcode screen the way a user would, either from MainActivity
 * or from a scanned-code intent. They check the saved JPEG in the erweima folder, the LitePal
 * rows, the share chooser, and the caption and bar colour pages. Clicking, finding views and
 * reading bitmaps go through the shared Screens helpers, while rows() queries the tables directly
 * so each assertion sees exactly what was written.
 */
package tai.makingcode.assistant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.qmuiteam.qmui.widget.tab.QMUITabSegment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;

import tai.makingcode.assistant.activty.TiaomaCodeActivity;
import tai.makingcode.assistant.fragment.BeforeColorFragment;
import tai.makingcode.assistant.fragment.CodeBgFragment;

@RunWith(RobolectricTestRunner.class)
public class BarcodeTest {

    /**
     * The erweima folder under external storage. Tests list it for saved images and once replace
     * it with a plain file to make saving fail.
     */
    private File saved;

    @Before
    public void grant() throws ReflectiveOperationException {
        Screens.grantAllFilesAccess();
        saved = new File(Environment.getExternalStorageDirectory(), "erweima");
    }

    private static TiaomaCodeActivity fromHome() {
        // setup() drives the activity through create, start and resume, so its tabs and fragments
        // exist before the click.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Screens.click(main.getWindow().getDecorView(), "条形码生成");
        // Takes the activity the home click started; TiaomaCodeActivity opens here with no extras,
        // in its generating mode.
        return Screens.next(main, TiaomaCodeActivity.class);
    }

    /**
     * Types the text and taps generate, leaving a drawn code ready for the save, share and colour
     * tests.
     */
    private static TiaomaCodeActivity generated(String text) {
        TiaomaCodeActivity screen = fromHome();
        ((EditText) screen.findViewById(R.id.et_input)).setText(text);
        Screens.click(screen.findViewById(R.id.iv_shengcheng));
        return screen;
    }

    /** The rows of a model's table, each as img, type, codeMsg. */
    private static String rows(String table) {
        StringBuilder rows = new StringBuilder();
        // Table names are the lower-cased class names, as LitePal names them. try-with-resources
        // closes the cursor, and a null column appends as the text "null".
        try (Cursor cursor = LitePal.getDatabase().rawQuery("SELECT img, type, codeMsg FROM " + table, null)) {
            while (cursor.moveToNext()) {
                rows.append(cursor.getString(0)).append('|').append(cursor.getString(1)).append('|')
                        .append(cursor.getString(2)).append('\n');
            }
        }
        return rows.toString();
    }

    @Test
    public void generatingThenSavingWritesTheImageAndAGeneratedRecord() {
        TiaomaCodeActivity screen = generated("ABC-123");
        // Checked twice: decoded from the shown image, and as the caption text.
        assertEquals("ABC-123", Screens.read(Screens.shown(screen.findViewById(R.id.ivCode))));
        assertEquals("ABC-123", ((TextView) screen.findViewById(R.id.tv_output)).getText().toString());

        Screens.click(screen.findViewById(R.id.iv_save));
        File[] images = saved.listFiles();
        assertEquals(1, images.length);
        // Only the shape is checked: "tiaoma", eight digits, three two-digit groups, then ".jpg".
        // The actual time is not checked.
        assertTrue(images[0].getName().matches("tiaoma\\d{8}_\\d\\d_\\d\\d_\\d\\d\\.jpg"));
        assertEquals("ABC-123", Screens.read(BitmapFactory.decodeFile(images[0].getPath())));
        // img holds the full file path and type is 条形码; the whole table equals one line, so one
        // save writes exactly one record.
        assertEquals(images[0].getPath() + "|条形码|ABC-123\n", rows("shengchengmodel"));

        Screens.click(screen.findViewById(R.id.iv_share));
        Intent share = shadowOf(screen).getNextStartedActivity();
        // Only the chooser action is checked, not the attached image.
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
    }

    @Test
    public void anImageThatCannotBeWrittenSavesNoRecordAndSharesNothing() throws IOException {
        TiaomaCodeActivity screen = generated("ABC-123");
        // A plain file at the folder's path stops the folder from existing as a directory, so
        // writing the image fails.
        assertTrue(saved.createNewFile());
        Screens.click(screen.findViewById(R.id.iv_save));
        assertEquals("保存失败", ShadowToast.getTextOfLatestToast());
        Screens.click(screen.findViewById(R.id.iv_share));
        // Share starts nothing after a failed save, so sharing depends on a saved file.
        assertNull(shadowOf(screen).getNextStartedActivity());

        // After the blocking file is removed, a retry on the same screen saves normally.
        assertTrue(saved.delete());
        Screens.click(screen.findViewById(R.id.iv_save));
        // listFiles()[0] is the only file, since the folder was just created by this save.
        assertEquals(saved.listFiles()[0].getPath() + "|条形码|ABC-123\n", rows("shengchengmodel"));
    }

    @Test
    public void aScannedCodeSavesAScanRecord() {
        // code plus tiaoma 1 is the extra pair SmTiaomaResultActivity sends, so this starts the
        // screen as it would be after a scan.
        Intent intent = new Intent().putExtra("code", "6901234567892").putExtra("tiaoma", 1);
        TiaomaCodeActivity screen = Robolectric.buildActivity(TiaomaCodeActivity.class, intent).setup().get();
        // In this mode, the generate button and input field are gone because the code is fixed.
        assertEquals(View.GONE, screen.findViewById(R.id.iv_shengcheng).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.et_input).getVisibility());

        Screens.click(screen.findViewById(R.id.iv_save));
        // Scan records go to saomiaomodel instead of shengchengmodel, with the same
        // img|type|codeMsg shape.
        assertEquals(saved.listFiles()[0].getPath() + "|条形码|6901234567892\n", rows("saomiaomodel"));
    }

    @Test
    public void savingBeforeGeneratingIsRefused() {
        TiaomaCodeActivity screen = fromHome();
        Screens.click(screen.findViewById(R.id.iv_save));
        // The refusal is a dialog containing 请先生成条码, and the folder is left absent or empty.
        assertNotNull(Screens.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "请先生成条码"));
        assertTrue(!saved.exists() || saved.listFiles().length == 0);
    }

    /**
     * Matches the exact class, not subclasses, and fails the test when no such page is attached.
     */
    private static Fragment page(TiaomaCodeActivity screen, Class<?> type) {
        for (Fragment page : screen.getSupportFragmentManager().getFragments()) {
            if (page.getClass() == type) {
                return page;
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    private static void pickColour(Fragment page, int position) {
        RecyclerView colours = page.requireView().findViewById(R.id.recycler_color);
        // findViewHolderForAdapterPosition returns null for a row that is not laid out, so the
        // position must be on screen.
        Screens.click(colours.findViewHolderForAdapterPosition(position).itemView);
    }

    private static boolean shows(Bitmap bitmap, int colour) {
        for (int x = 0; x < bitmap.getWidth(); x++) {
            // Samples only the row at a quarter of the height; for a 200-high bitmap that is y 50.
            if (bitmap.getPixel(x, bitmap.getHeight() / 4) == colour) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void theCaptionPageHidesAndColoursTheCaption() {
        // First with no code generated: hiding the caption has no effect while nothing has been
        // generated.
        TiaomaCodeActivity empty = fromHome();
        Fragment emptyCaption = page(empty, CodeBgFragment.class);
        Screens.click(emptyCaption.requireView(), "隐藏文字");
        assertEquals(View.VISIBLE, empty.findViewById(R.id.tv_output).getVisibility());

        TiaomaCodeActivity screen = generated("CAPTION");
        Fragment caption = page(screen, CodeBgFragment.class);
        TextView output = screen.findViewById(R.id.tv_output);
        Screens.click(caption.requireView(), "隐藏文字");
        assertEquals(View.GONE, output.getVisibility());
        Screens.click(caption.requireView(), "显示文字");
        assertEquals(View.VISIBLE, output.getVisibility());

        // Position 1 of COLORS is #f44336.
        pickColour(caption, 1);
        assertEquals(Color.parseColor("#f44336"), output.getCurrentTextColor());
        View picker = screen.findViewById(R.id.icColor);
        long now = SystemClock.uptimeMillis();
        // A touch at x 0 gives hue 0, exactly Color.RED, and the test expects the caption to take
        // it while the caption page is current.
        picker.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 0, 5, 0));
        assertEquals(Color.RED, output.getCurrentTextColor());
    }

    @Test
    public void theBarColourPageRecoloursTheBars() {
        TiaomaCodeActivity screen = generated("BARS");
        ((QMUITabSegment) screen.findViewById(R.id.tabs)).selectTab(1);
        // Tab 1, selected just above, is the bar colour page; idling the looper runs its fragment
        // transaction before page() looks for it.
        ShadowLooper.idleMainLooper();
        // Position 3 of COLORS is #2196f3.
        pickColour(page(screen, BeforeColorFragment.class), 3);
        assertTrue(shows(Screens.shown(screen.findViewById(R.id.ivCode)), Color.parseColor("#2196f3")));

        View picker = screen.findViewById(R.id.icColor);
        long now = SystemClock.uptimeMillis();
        picker.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 0, 5, 0));
        Bitmap bars = Screens.shown(screen.findViewById(R.id.ivCode));
        assertTrue(shows(bars, Color.RED));
        // The red bars must still decode to BARS, so recolouring keeps the code readable.
        assertEquals("BARS", Screens.read(bars));
    }
}
