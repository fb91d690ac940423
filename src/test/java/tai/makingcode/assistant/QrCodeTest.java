/*
 * Drives the QR generator screen through Robolectric. Each form type is opened through the "Type"
 * extra, its fields are filled by view id, and the generate button is tapped; the result screen is
 * then built from the intent that was started. Results are checked by decoding the shown bitmap
 * with Screens.read and by reading CodeRenderer's static fields, which freshRenderer resets before
 * each test. The colour and template pickers are opened for a result, and their outcome is handed
 * back with receiveResult. Saving goes through the all-files access settings page, and the app-op
 * mode set before returning decides between a refused save and an image that is written and
 * shared.
 */
package tai.makingcode.assistant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Process;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import tai.makingcode.assistant.activty.CodeColorActivity;
import tai.makingcode.assistant.activty.CodeEditActivity;
import tai.makingcode.assistant.activty.CodeModelActivity;
import tai.makingcode.assistant.activty.GenerateQrcodeActivity;
import tai.makingcode.assistant.util.CodeRenderer;

@RunWith(RobolectricTestRunner.class)
public class QrCodeTest {

    @Before
    public void freshRenderer() {
        // CodeRenderer's state is static and survives from test to test in the same JVM; resetting
        // it keeps one test's colour or template out of the next.
        CodeRenderer.reset();
    }

    /**
     * fields must hold pairs: a view id written as a string by id, then the text to type into that
     * EditText.
     */
    private static GenerateQrcodeActivity form(int form, String... fields) {
        GenerateQrcodeActivity screen = Robolectric.buildActivity(GenerateQrcodeActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), GenerateQrcodeActivity.class)
                        .putExtra("Type", form)).setup().get();
        for (int i = 0; i < fields.length; i += 2) {
            ((EditText) screen.findViewById(Integer.parseInt(fields[i]))).setText(fields[i + 1]);
        }
        // Tapping generate either starts the result screen or shows a toast; each caller checks
        // which one happened.
        Screens.click(screen.findViewById(R.id.btnGenerate));
        return screen;
    }

    private static String id(int id) {
        return String.valueOf(id);
    }

    private static CodeEditActivity result(int form, String... fields) {
        // Screens.next fails unless the screen just started is CodeEditActivity.
        return Screens.next(form(form, fields), CodeEditActivity.class);
    }

    @Test
    public void eachFormOpensTheResultWithItsTitleAndCode() {
        // Each row holds the form type, the title the result screen must show, the text the code
        // must decode to, and the id/text pairs to fill in. The WiFi row shows WPA as the security
        // when none is picked, and the card row shows labelled fields, one per line.
        Object[][] forms = {
                {0, "文本二维码", "你好", new String[]{id(R.id.et_qrcode_text), "你好"}},
                {1, "电话二维码", "13800000000", new String[]{id(R.id.et_qrcode_phone), "13800000000"}},
                {2, "WIFI二维码", "WIFI:T:WPA;S:Home;P:1234;;",
                        new String[]{id(R.id.et_qrcode_wifi), "Home", id(R.id.et_qrcode_wifi_pwd), "1234"}},
                {3, "名片二维码", "姓名：张三\n电话：138\n公司：ACME\nEmail：a@b.c",
                        new String[]{id(R.id.et_qrcode_name), "张三", id(R.id.et_qrcode_card_phone), "138",
                                id(R.id.et_qrcode_company), "ACME", id(R.id.et_qrcode_card_email), "a@b.c"}},
                {4, "网址二维码", "https://example.org", new String[]{id(R.id.et_qrcode_web), "https://example.org"}},
                {5, "邮箱二维码", "a@b.c", new String[]{id(R.id.et_qrcode_email), "a@b.c"}},
        };
        for (Object[] form : forms) {
            CodeEditActivity edit = result((Integer) form[0], (String[]) form[3]);
            assertEquals(form[1], ((TextView) edit.findViewById(R.id.tv_title)).getText().toString());
            // Decoding the shown bitmap checks the encoded text end to end, not just the string
            // that was built.
            assertEquals(form[2], Screens.read(Screens.shown(edit.findViewById(R.id.iv_code))));
        }
    }

    @Test
    public void anEmptyRequiredFieldToastsItsHintAndOpensNothing() {
        // Each row holds the form type, the required field left empty, and the other fields filled
        // in; the card form appears twice so that each of its two required fields is proven on its
        // own.
        Object[][] forms = {
                {0, R.id.et_qrcode_text, new String[0]},
                {2, R.id.et_qrcode_wifi, new String[]{id(R.id.et_qrcode_wifi_pwd), "1234"}},
                {3, R.id.et_qrcode_name, new String[]{id(R.id.et_qrcode_card_phone), "138"}},
                {3, R.id.et_qrcode_card_phone, new String[]{id(R.id.et_qrcode_name), "张三"}},
        };
        for (Object[] form : forms) {
            GenerateQrcodeActivity screen = form((Integer) form[0], (String[]) form[2]);
            EditText required = screen.findViewById((Integer) form[1]);
            // The toast must equal that field's own hint, so the message comes from the layout and
            // not from a fixed string.
            assertEquals(required.getHint().toString(), ShadowToast.getTextOfLatestToast());
            assertNull(shadowOf(screen).getNextStartedActivity());
        }
    }

    @Test
    public void wifiTakesTheChosenSecurityAndAnEmptyPassword() {
        // Each pair is the dialog entry to tap and the T: value it must produce; the password
        // stays empty in both, which gives P:;;.
        String[][] choices = {{"WEP", "WEP"}, {"无", "nopass"}};
        for (String[] choice : choices) {
            GenerateQrcodeActivity screen = Robolectric.buildActivity(GenerateQrcodeActivity.class,
                    new Intent().putExtra("Type", 2)).setup().get();
            Screens.click(screen.findViewById(R.id.tv_qrcode_wifi_security));
            Screens.clickInDialog(choice[0]);
            ((EditText) screen.findViewById(R.id.et_qrcode_wifi)).setText("Home");
            Screens.click(screen.findViewById(R.id.btnGenerate));
            // Screens.next asserts that the result screen opened, so the WiFi form accepts an
            // empty password.
            Screens.next(screen, CodeEditActivity.class);
            assertEquals("WIFI:T:" + choice[1] + ";S:Home;P:;;", CodeRenderer.content);
        }
    }

    @Test
    public void theFirstEntryBringsBackTheTextForm() {
        GenerateQrcodeActivity screen = Robolectric.buildActivity(GenerateQrcodeActivity.class,
                new Intent().putExtra("Type", 2)).setup().get();
        // The generator opens on the WiFi form, and tapping list entry 0 switches it to the text
        // form while hiding the WiFi fields.
        pick(screen, R.id.recycler_generate_qrcode, 0);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.et_qrcode_text).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.ll_qrcode_wifi).getVisibility());
        ((EditText) screen.findViewById(R.id.et_qrcode_text)).setText("back");
        Screens.click(screen.findViewById(R.id.btnGenerate));
        assertEquals("文本二维码", ((TextView) Screens.next(screen, CodeEditActivity.class)
                .findViewById(R.id.tv_title)).getText().toString());
    }

    private static <T extends Activity> T openForResult(Activity from, Class<T> screen) {
        // Only activities started for a result appear here, so if the screen were opened with a
        // plain start, this lookup would fail.
        Intent intent = shadowOf(from).getNextStartedActivityForResult().intent;
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static void pick(Activity screen, int recycler, int position) {
        RecyclerView list = screen.findViewById(recycler);
        // Scrolling and then idling the looper lays the row out, so that
        // findViewHolderForAdapterPosition can return a holder for it.
        list.scrollToPosition(position);
        ShadowLooper.idleMainLooper();
        Screens.click(list.findViewHolderForAdapterPosition(position).itemView);
    }

    /** Completes screen and hands its result back to edit, as the system does. */
    private static void complete(Activity screen, CodeEditActivity edit) {
        Screens.click(screen.findViewById(R.id.btnComplete));
        assertTrue(screen.isFinishing());
        // The data is null, so whatever the picker chose must reach edit through shared state; the
        // template test reads it from CodeRenderer.modelId.
        shadowOf(edit).receiveResult(screen.getIntent(), shadowOf(screen).getResultCode(), null);
    }

    @Test
    public void aPickedColourRecolorsTheCode() {
        CodeEditActivity edit = result(0, id(R.id.et_qrcode_text), "colour");
        Screens.click(edit.findViewById(R.id.tvBgColor));
        CodeColorActivity cancelled = openForResult(edit, CodeColorActivity.class);
        // Picking a colour and then cancelling must change nothing; the later colour-set check
        // would catch a leaked pick.
        pick(cancelled, R.id.recycler_color, 5);
        Screens.click(cancelled.findViewById(R.id.btnCancel));
        Screens.click(edit.findViewById(R.id.tvBgColor));
        CodeColorActivity colors = openForResult(edit, CodeColorActivity.class);
        // Switches the picker to the foreground before choosing entry 4, so the code becomes
        // #f44336 modules on a background that stays white.
        Screens.click(colors.findViewById(R.id.tv_fg_color));
        pick(colors, R.id.recycler_color, 4);
        complete(colors, edit);

        Bitmap code = Screens.shown(edit.findViewById(R.id.iv_code));
        int[] pixels = new int[code.getWidth() * code.getHeight()];
        code.getPixels(pixels, 0, code.getWidth(), 0, 0, code.getWidth(), code.getHeight());
        Set<Integer> colours = new HashSet<>();
        for (int pixel : pixels) {
            colours.add(pixel);
        }
        // Exactly two distinct pixel values: any blending or a leaked cancelled pick would add
        // more.
        assertEquals(new HashSet<>(Arrays.asList(Color.parseColor("#f44336"), Color.WHITE)), colours);
        // The recoloured code must still decode to its text.
        assertEquals("colour", Screens.read(code));
    }

    @Test
    public void aPickedTemplateFramesTheCode() {
        CodeEditActivity edit = result(0, id(R.id.et_qrcode_text), "template");
        Screens.click(edit.findViewById(R.id.tvModel));
        CodeModelActivity cancelled = openForResult(edit, CodeModelActivity.class);
        pick(cancelled, R.id.recycler_model, 3);
        Screens.click(cancelled.findViewById(R.id.btnCancel));
        // The cancelled pick of entry 3 leaves -1, the no-template value.
        assertEquals(-1, CodeRenderer.modelId);
        Screens.click(edit.findViewById(R.id.tvModel));
        CodeModelActivity models = openForResult(edit, CodeModelActivity.class);
        pick(models, R.id.recycler_model, 7);
        complete(models, edit);

        // Entry 7 of the template list maps to the m01 template.
        assertEquals(R.mipmap.ic_code_m01, CodeRenderer.modelId);
        FrameLayout frame = edit.findViewById(R.id.flCode);
        // The chosen template image becomes the code frame's background.
        assertEquals(R.mipmap.ic_code_m01, shadowOf(frame.getBackground()).getCreatedFromResId());
        FrameLayout.LayoutParams margins = (FrameLayout.LayoutParams)
                ((ImageView) edit.findViewById(R.id.iv_code)).getLayoutParams();
        // The code's left margin is the first padding entry, and the positive check keeps a table
        // of zeros from passing.
        assertEquals(CodeRenderer.getModelPadding(edit)[0], margins.leftMargin);
        assertTrue(margins.leftMargin > 0);
    }

    /** Sets this app's all-files access app-op, as the all-files access page does. */
    private static void allFilesAccess(int mode) {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getSystemService(AppOpsManager.class))
                .setMode(92 /* OP_MANAGE_EXTERNAL_STORAGE */, Process.myUid(), app.getPackageName(), mode);
    }

    /** Taps 保存, and comes back from the all-files access page that it opens. */
    private static void saveThroughAllFilesAccessPage(CodeEditActivity edit, int modeOnReturn) {
        Screens.click(edit.findViewById(R.id.tvSave));
        // A save without access opens the settings page for this package, for a result.
        Intent page = shadowOf(edit).getNextStartedActivityForResult().intent;
        assertEquals(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION, page.getAction());
        assertEquals("package:" + edit.getPackageName(), page.getDataString());
        allFilesAccess(modeOnReturn);
        // RESULT_CANCELED is passed both times, so only the app-op mode set just before tells the
        // two outcomes apart.
        shadowOf(edit).receiveResult(page, Activity.RESULT_CANCELED, null);
    }

    @Test
    public void savingAsksForAllFilesAccessThenWritesTheFramedCodeAndSharesIt() throws Exception {
        Screens.deviceStorage();
        // Starts with access not granted, so the first tap on save must open the settings page.
        allFilesAccess(AppOpsManager.MODE_DEFAULT);
        CodeEditActivity edit = result(0, id(R.id.et_qrcode_text), "save me");
        File dir = new File(App.getInstance().getSavePath());

        saveThroughAllFilesAccessPage(edit, AppOpsManager.MODE_DEFAULT);
        assertEquals("无法访问本地存储，保存失败！", ShadowToast.getTextOfLatestToast());
        // A refused save creates nothing, not even the folder.
        assertFalse(dir.exists());

        saveThroughAllFilesAccessPage(edit, AppOpsManager.MODE_ALLOWED);
        Intent share = null;
        // Polls up to 250 times, sleeping 20 ms each time (about five seconds), and idles the main
        // looper between sleeps so that work posted back from another thread can run, until the
        // share chooser has started.
        for (int i = 0; i < 250 && share == null; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
            share = shadowOf(edit).getNextStartedActivity();
        }
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        File[] saved = dir.listFiles();
        // Exactly one image is written to the save folder.
        assertEquals(1, saved.length);
        Bitmap image = android.graphics.BitmapFactory.decodeFile(saved[0].getPath());
        // Decoding the file from disk proves that the written image is still a readable code.
        assertEquals("save me", Screens.read(image));
        Intent send = share.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The shared stream URI ends with the saved file's name, so the share points at the file
        // just written.
        assertTrue(send.getParcelableExtra(Intent.EXTRA_STREAM).toString().endsWith(saved[0].getName()));

        // a file where the folder should be: the image can't be written
        assertTrue(saved[0].delete() && dir.delete() && dir.createNewFile());
        // Empties the started list, so the null check below sees only what this failed save opens.
        shadowOf(edit).clearNextStartedActivities();
        Screens.click(edit.findViewById(R.id.tvSave));
        // Same polling as above, stopping once the failure toast appears.
        for (int i = 0; i < 250 && !"保存失败！".equals(ShadowToast.getTextOfLatestToast()); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertEquals("保存失败！", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(edit).getNextStartedActivity());
    }
}
