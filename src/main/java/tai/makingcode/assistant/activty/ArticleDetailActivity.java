/*
 * Shows an article passed as HTML in the launching intent. start packs a title and the content;
 * initViews sets the title and hands the content to parseContent. parseContent rewrites the HTML
 * off the main thread, then loads it into the web view on the UI thread.
 */
package tai.makingcode.assistant.activty;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

import tai.makingcode.assistant.R;
import tai.makingcode.assistant.ad.AdBaseActivity;
import tai.makingcode.assistant.view.ProgressWebView;

public class ArticleDetailActivity extends AdBaseActivity {

    @BindView(R.id.topbar)
    QMUITopBarLayout topBar;
    @BindView(R.id.webView)
    ProgressWebView webView;
    @BindView(R.id.bannerView)
    ViewGroup bannerView;

    @Override
    protected int getLayoutId() {
        return R.layout.web_ui;
    }

    @Override
    protected void initViews() {
        topBar.addLeftImageButton(R.mipmap.back_white_icon, R.id.topbar_right_btn)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
        String title = getIntent().getStringExtra("title");
        String content = getIntent().getStringExtra("content");

        topBar.setTitle(title);
        parseContent(content);

    }

    private void parseContent(String content) {
        // The loading indicator stays up until the posted runnable calls hideLoading.
        showLoading("加载中...");

        // Jsoup parsing and editing run on a plain background thread, and the views are touched
        // only afterwards through topBar.post.
        new Thread() {
            @Override
            public void run() {
                super.run();
                Document doc = Jsoup.parse(content);
                Elements images = doc.getElementsByTag("img");

                for (Element tag : images) {
                    // Inline styles are dropped and images are scaled to the view width, with
                    // automatic height keeping their aspect ratio.
                    tag.removeAttr("style");
                    tag.attr("width", "100%").attr("height", "auto");
                }
                Elements links = doc.getElementsByTag("a");
                for (Element tag : links) {
                    // Links lose their targets, so tapping them does not navigate away from the
                    // article.
                    tag.removeAttr("href");
                }
                Elements replies = doc.getElementsByClass("reply-read");
                if (replies != null) {
                    // Removes every element with the class reply-read from the document.
                    replies.remove();
                }


                String html = doc.html();
                topBar.post(new Runnable() {
                    @Override
                    public void run() {
                        hideLoading();
                        // The rewritten HTML is loaded as UTF-8 text/html data without a base URL.
                        webView.loadDataWithBaseURL(null, html,
                                "text/html", "utf-8", null);
                    }
                });
            }
        }.start();

    }

    /**
     * Callers launch the screen through this helper so the extras use the same keys that initViews
     * reads.
     */
    public static void start(Context context, String title, String content) {
        Intent intent = new Intent(context, ArticleDetailActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("content", content);
        context.startActivity(intent);
    }
}
