/*
 * Drives MainActivity's four tabs. showTab selects a tab, lets the fragment change run, and finds
 * the page by its expected class in order to return that page's list. Entries are clicked by their
 * visible text or their list position, and each intent started is checked by its component and
 * extras. The article test waits for the WebView to receive its HTML, then checks what was
 * stripped from it and what was kept.
 */
package tai.makingcode.assistant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.qmuiteam.qmui.widget.tab.QMUITabSegment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWebView;

import tai.makingcode.assistant.activty.AboutActivity;
import tai.makingcode.assistant.activty.ArticleDetailActivity;
import tai.makingcode.assistant.activty.GenerateQrcodeActivity;
import tai.makingcode.assistant.activty.TiaomaCodeActivity;
import tai.makingcode.assistant.fragment.HomeFrament;
import tai.makingcode.assistant.fragment.SettingFragment;
import tai.makingcode.assistant.fragment.Tab2Frament;
import tai.makingcode.assistant.fragment.Tab3Frament;

@RunWith(RobolectricTestRunner.class)
public class TabsTest {

    /**
     * The page class for each tab index, in tab order; showTab relies on this order.
     */
    private static final Class<?>[] PAGES = {HomeFrament.class, Tab2Frament.class, Tab3Frament.class,
            SettingFragment.class};

    /**
     * JUnit makes a new instance for each test method, so each test gets its own MainActivity.
     */
    private final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

    /** Selects the tab and returns its list, if it has one. */
    private ListView showTab(int index) {
        ((QMUITabSegment) main.findViewById(R.id.tabs)).selectTab(index);
        // Idling the looper runs the fragment change that selecting the tab queued, so the page
        // exists before the search.
        ShadowLooper.idleMainLooper();
        for (Fragment page : main.getSupportFragmentManager().getFragments()) {
            if (page.getClass() == PAGES[index]) {
                // Returns null for a page that has no R.id.list view.
                return page.requireView().findViewById(R.id.list);
            }
        }
        // No fragment of the expected class means selecting the tab showed no page.
        throw new AssertionError("tab " + index + " shows no page");
    }

    private Intent opened() {
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void everyTabEntryOpensItsScreen() {
        Screens.click(main.getWindow().getDecorView(), "二维码生成");
        Intent generator = opened();
        assertEquals(GenerateQrcodeActivity.class.getName(), generator.getComponent().getClassName());
        // The home entry opens the generator on form 0.
        assertEquals(0, generator.getIntExtra("Type", -1));
        Screens.click(main.getWindow().getDecorView(), "条形码生成");
        assertEquals(TiaomaCodeActivity.class.getName(), opened().getComponent().getClassName());

        ListView forms = showTab(1);
        // The second tab lists six forms, and each position passes its own index as Type.
        assertEquals(6, forms.getAdapter().getCount());
        for (int form = 0; form < 6; form++) {
            shadowOf(forms).performItemClick(form);
            assertEquals(form, opened().getIntExtra("Type", -1));
        }

        ListView articles = showTab(2);
        for (int i = 0; i < articles.getAdapter().getCount(); i++) {
            shadowOf(articles).performItemClick(i);
            Intent article = opened();
            assertEquals(ArticleDetailActivity.class.getName(), article.getComponent().getClassName());
            // The title extra must equal the list item, and the content extra must contain
            // single-content.
            assertEquals(articles.getAdapter().getItem(i), article.getStringExtra("title"));
            assertTrue(article.getStringExtra("content").contains("single-content"));
        }

        showTab(3);
        Screens.click(main.getWindow().getDecorView(), "关于我们");
        AboutActivity about = Screens.next(main, AboutActivity.class);
        // The about screen must show V1.1 as its version text.
        assertEquals("V1.1", ((TextView) about.findViewById(R.id.version)).getText().toString());
    }

    @Test
    public void anArticleShowsFullWidthImagesWithoutLinksOrTheReplyBlock() throws InterruptedException {
        shadowOf(showTab(2)).performItemClick(0);
        ArticleDetailActivity article = Screens.next(main, ArticleDetailActivity.class);
        ShadowWebView webView = shadowOf((android.webkit.WebView) article.findViewById(R.id.webView));
        // The HTML arrives asynchronously, so this polls for up to about five seconds.
        for (int i = 0; i < 250 && webView.getLastLoadDataWithBaseURL() == null; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        String html = webView.getLastLoadDataWithBaseURL().data;
        // Images are widened to full width, inline styles and links are removed, the reply-read
        // block is dropped, and the article text remains.
        assertTrue(html.contains("width=\"100%\""));
        assertFalse(html.contains("style="));
        assertFalse(html.contains("href"));
        assertFalse(html.contains("reply-read"));
        assertTrue(html.contains("定位图形"));
    }
}
