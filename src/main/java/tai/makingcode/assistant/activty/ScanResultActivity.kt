/*
 * Shows the text of a scanned code, which the caller passes in the "content" extra. The text can
 * be copied to the clipboard or another scan started from this screen, and a banner is shown at
 * the bottom.
 */
package tai.makingcode.assistant.activty

import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import android.widget.Toast

import com.qmuiteam.qmui.widget.QMUITopBarLayout

import tai.makingcode.assistant.R
import tai.makingcode.assistant.ad.AdBaseActivity
import tai.makingcode.assistant.util.CodeScanner

class ScanResultActivity : AdBaseActivity() {

    private val viewCache: HashMap<Int, View> by lazy { HashMap<Int, View>() }

    /**
     * Created along with the activity so that rescan can open the scanner again from this screen.
     */
    private val scanner = CodeScanner(this)

    fun findCachedView(viewId: Int): View? {
        return viewCache.getOrPut(viewId) { findViewById(viewId) }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_scan_result
    }

    override fun initViews() {
        (findCachedView(R.id.topBarScanResult) as QMUITopBarLayout).also {
            it.addLeftImageButton(
                    R.mipmap.back_icon,
                    R.id.qmui_topbar_item_left_back
            ).setOnClickListener { finish() }
            it.setTitle("扫描结果")
        }
        // A missing extra gives null here, which leaves the text view showing nothing.
        val content = intent.getStringExtra("content")
        (findCachedView(R.id.tvContent) as TextView).text = content
        showBanner(findCachedView(R.id.bannerView) as FrameLayout, findViewById(R.id.bannerView2))
    }

    companion object {

        fun start(context: Context, content: String) {
            val intent = Intent(context, ScanResultActivity::class.java)
            intent.putExtra("content",content)
            context.startActivity(intent)
        }
    }

    /**
     * Copies the text as the clipboard's primary plain text; when the text is empty, nothing is
     * copied and no toast appears.
     */
    fun copy(v: View) {
        val text = (findCachedView(R.id.tvContent) as TextView).text.toString()
        if (text.isNotEmpty()) {//获取剪贴板管理器：
            val cm = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            cm.text = text
            Toast.makeText(mContext, "复制成功", Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Both handlers take the clicked View and ignore it.
     */
    fun rescan(v: View) {
        scanner.scan()
    }
}
