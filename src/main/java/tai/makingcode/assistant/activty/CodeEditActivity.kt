/*
 * Shows the generated QR code or barcode and acts as the hub for styling and saving it. The
 * content and all styling live in the shared CodeRenderer object. initViews renders the bitmap
 * once, and the colour and template screens edit CodeRenderer and return RESULT_OK, after which
 * the matching result callback redraws from it. Saving runs as a permission request, then an ad,
 * then onAdClosed, which captures the framed view flCode to a file and shares it.
 * CodeRenderer.reset() is called when this screen is destroyed.
 */
package tai.makingcode.assistant.activty

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.FrameLayout
import android.widget.Toast

import androidx.activity.result.contract.ActivityResultContracts

import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.XXPermissions
import com.qmuiteam.qmui.util.QMUIDisplayHelper
import com.quexin.pickmedialib.ImageUtils

import kotlinx.android.synthetic.main.activity_code_edit.*

import org.jetbrains.anko.startActivity

import tai.makingcode.assistant.App
import tai.makingcode.assistant.R
import tai.makingcode.assistant.ad.AdBaseActivity
import tai.makingcode.assistant.util.CodeRenderer
import tai.makingcode.assistant.util.ShareUtils

class CodeEditActivity : AdBaseActivity() {

    /**
     * Code kind passed in under "Type": 1 to 7 are QR variants with their own titles, and 8 is a
     * barcode.
     */
    private var type = 1

    // Result launchers have to be registered before the activity is started
    private val colorLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        if (result.resultCode == RESULT_OK) {
            // The colour screen has already re-rendered CodeRenderer.codeBitmap with the new
            // colours, so only the views are refreshed here.
            iv_code.setImageBitmap(CodeRenderer.codeBitmap)
            iv_code.setBackgroundColor(CodeRenderer.backgroundColor)
        }
    }

    private val modelLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        if (result.resultCode == RESULT_OK) {
            // This is the same layout logic as CodeModelActivity.updateCodeLayout: the template or
            // colour background goes on flCode, then margins and rotation go on the code image.
            val setting = iv_code.layoutParams as FrameLayout.LayoutParams
            // -1: no template background, use the plain background colour
            if (CodeRenderer.modelId == -1) {
                flCode.setBackgroundColor(CodeRenderer.backgroundColor)
            } else {
                flCode.setBackgroundResource(CodeRenderer.modelId)
            }
            // The first four slots are the left, top, right and bottom margins, and the fifth is a
            // rotation in degrees.
            val padding = CodeRenderer.getModelPadding(this)
            setting.setMargins(padding[0], padding[1], padding[2], padding[3])
            iv_code.layoutParams = setting
            iv_code.rotation = padding[4].toFloat()
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_code_edit
    }

    @SuppressLint("SetTextI18n")
    override fun initViews() {
        topBar.setTitle("生成结果")
        topBar.addLeftBackImageButton().setOnClickListener {
            finish()
        }
        val content = CodeRenderer.content
        if (content.isNullOrEmpty()) {
            Toast.makeText(this, "二维码错误！", Toast.LENGTH_SHORT).show()
            finish()
            return
        }
        type = intent.getIntExtra("Type", type)
        // Types with no case here, such as 8, keep whatever title the layout gives.
        when (type) {
            1 -> {
                tv_title.text = "文本二维码"
            }
            2 -> {
                tv_title.text = "电话二维码"
            }
            3 -> {
                tv_title.text = "WIFI二维码"
            }
            4 -> {
                tv_title.text = "网址二维码"
            }
            5 -> {
                tv_title.text = "邮箱二维码"
            }
            6 -> {
                tv_title.text = "名片二维码"
            }
            7 -> {
                tv_title.text = "位置二维码"
            }
        }
        // Sizing matches the colour screen, so both screens render the code at 280 dp wide, and at
        // 140 dp tall for type 8.
        if (type != 8) {
            CodeRenderer.createQrCode(QMUIDisplayHelper.dp2px(this, 280))
        } else {
            CodeRenderer.createBarcode(QMUIDisplayHelper.dp2px(this, 280), QMUIDisplayHelper.dp2px(this, 140))
        }
        // ivBg and iv_code show the same bitmap.
        ivBg.setImageBitmap(CodeRenderer.codeBitmap)
        iv_code.setImageBitmap(CodeRenderer.codeBitmap)
        showBanner(frameLayout, findViewById(R.id.bannerView2))
    }

    /**
     * Saving is driven from here, so it happens only after the permission is granted, showAd() is
     * called, and the ad is closed.
     */
    override fun onAdClosed() {
        saveCodeImage()
    }

    @SuppressLint("ResourceType")
    fun onBtnClick(v: View) {
        // The clicked view is matched by identity against the three action buttons; any other view
        // does nothing.
        when (v) {
            tvSave -> {
                requestStoragePermission()
            }
            tvBgColor -> {
                val intent = Intent(this, CodeColorActivity::class.java)
                // The colour screen reads this extra to choose QR or barcode rendering for its
                // preview.
                intent.putExtra("Type", type)
                colorLauncher.launch(intent)
            }
            tvModel -> {
                modelLauncher.launch(Intent(this, CodeModelActivity::class.java))
            }
        }
    }

    private fun requestStoragePermission() {
        val permissionRequest = XXPermissions.with(this)
        // Only the all-files access permission is requested, and anything short of a full grant is
        // reported as a save failure.
        permissionRequest.permission(Manifest.permission.MANAGE_EXTERNAL_STORAGE)
        permissionRequest.request(object : OnPermissionCallback {
            override fun onGranted(permissions: List<String>, allGranted: Boolean) {
                if (allGranted) {
                    showAd()
                } else {
                    Toast.makeText(this@CodeEditActivity, "无法访问本地存储，保存失败！", Toast.LENGTH_SHORT).show()
                }
            }
        })
    }

    /**
     * Captures flCode, which holds both the template background and the code image, so the saved
     * picture matches the screen. The capture and file write run on a background thread, and the
     * loading indicator and toasts are handled back on the UI thread.
     */
    private fun saveCodeImage() {
        showLoading("")
        Thread {
            val bitmap = ImageUtils.viewToBitmap(flCode)
            val path = ImageUtils.saveBitmap(this, bitmap, App.getInstance().savePath)
            runOnUiThread {
                hideLoading()
                // A null path means the image could not be written
                if (path == null) {
                    Toast.makeText(this@CodeEditActivity, "保存失败！", Toast.LENGTH_SHORT).show()
                    return@runOnUiThread
                }
                Toast.makeText(this@CodeEditActivity, "保存成功！", Toast.LENGTH_SHORT).show()
                // On success the saved file path is passed to ShareUtils.shareImage.
                ShareUtils.shareImage(this@CodeEditActivity, path)
            }
        }.start()
    }

    override fun onDestroy() {
        super.onDestroy()
        // The shared render state is reset when this result screen is destroyed.
        CodeRenderer.reset()
    }

    companion object {
        /**
         * Opens this screen for the given code kind, using the same numbering as the type field.
         */
        fun start(context: Context, type: Int) {
            // This passes the type under the "Type" key that initViews() reads.
            context.startActivity<CodeEditActivity>("Type" to type)
        }
    }

}
