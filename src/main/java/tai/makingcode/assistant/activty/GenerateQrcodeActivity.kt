/*
 * Collects the content for a QR code from one of six input forms and hands it on to
 * CodeEditActivity. Tapping an item in a four-column grid sets clickPosition, marks that item as
 * checked and shows only the matching form. The initial form comes from the "Type" extra. The
 * generate button reads the visible form for the current clickPosition, checks that required
 * fields are filled and builds one content string. That string is put in CodeRenderer.content
 * before CodeEditActivity starts. The top bar's scan button asks for the camera permission and
 * only then calls the scanner.
 */
package tai.makingcode.assistant.activty

import android.Manifest
import android.content.Context
import android.content.DialogInterface
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator

import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.XXPermissions
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import com.qmuiteam.qmui.widget.dialog.QMUIDialog

import org.jetbrains.anko.startActivity

import tai.makingcode.assistant.R
import tai.makingcode.assistant.ad.AdBaseActivity
import tai.makingcode.assistant.adapter.GenerateQrcodeAdapter
import tai.makingcode.assistant.util.CodeRenderer
import tai.makingcode.assistant.util.CodeScanner
import tai.makingcode.assistant.entity.GenerateQrcodeModel

class GenerateQrcodeActivity : AdBaseActivity() {

    /**
     * The one form currently on screen; switchInputView hides it when another form is chosen, so
     * it must be set before the first switch.
     */
    private lateinit var currentShowView: View
    /**
     * Index of the chosen form, 0 to 5, shared by the grid, showInputForType and generateCode; the
     * initial 1 is replaced in initViews before any use.
     */
    private var clickPosition = 1

    private val viewCache: HashMap<Int, View> by lazy { HashMap<Int, View>() }

    // Registered for the camera result while the activity is created
    private val scanner = CodeScanner(this)

    /**
     * Looks each id up once and keeps the view in viewCache, so the many repeated lookups in
     * generateCode reuse the same instance.
     */
    fun findCachedView(viewId: Int): View? {
        return viewCache.getOrPut(viewId) { findViewById(viewId) }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_generate_qrcode
    }

    override fun initViews() {
        (findCachedView(R.id.topBarGenerate) as QMUITopBarLayout).also {
            it.setTitle("二维码生成")
            it.addLeftBackImageButton().setOnClickListener { finish() }
            it.addRightTextButton("扫一扫", View.generateViewId()).setOnClickListener { requestCameraPermission() }
        }
        // Gives the lateinit field its first value; without it the first switchInputView call
        // would throw on an uninitialized property.
        currentShowView = findCachedView(R.id.et_qrcode_text) as EditText
        val generateModels = GenerateQrcodeModel.getModels()
        val generateQrcodeAdapter = GenerateQrcodeAdapter(generateModels)
        // Each position switches to its input form; the scanner opens from the top bar
        generateQrcodeAdapter.setOnItemClickListener { baseAdapter, view, position ->
            clickPosition = position
            generateQrcodeAdapter.setCheckedPosition(clickPosition)
            showInputForType()
        }

        // A missing "Type" extra falls back to 0, the plain text form.
        clickPosition = intent.getIntExtra("Type", 0)
        generateQrcodeAdapter.setCheckedPosition(clickPosition)
        showInputForType()

        findCachedView(R.id.recycler_generate_qrcode).let { rView ->
            (rView as RecyclerView).also {
                it.layoutManager = GridLayoutManager(this, 4)
                it.adapter = generateQrcodeAdapter
                (it.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
            }
        }

        // The chosen label becomes the field text, which generateCode puts into the T: part of the
        // Wi-Fi string, with 无 as nopass.
        val securityLabels = arrayOf("无", "WPA", "WEP")
        (findCachedView(R.id.tv_qrcode_wifi_security) as TextView).setOnClickListener {
            QMUIDialog.MenuDialogBuilder(this@GenerateQrcodeActivity).also { builder ->
                builder.addItems(securityLabels, object : DialogInterface.OnClickListener {
                    override fun onClick(dialog: DialogInterface, which: Int) {
                        dialog.dismiss()
                        (findCachedView(R.id.tv_qrcode_wifi_security) as TextView).text = securityLabels[which]
                    }
                })
                builder.show()
            }
        }

        (findCachedView(R.id.btnGenerate) as QMUIAlphaImageButton).setOnClickListener({
            generateCode()
        })

        showBanner(findCachedView(R.id.bannerView) as FrameLayout, findViewById(R.id.bannerView2))
    }

    /**
     * Positions outside 0 to 5 match no branch, so the current form stays visible.
     */
    private fun showInputForType() {
        when (clickPosition) {
            0 -> (findCachedView(R.id.et_qrcode_text) as EditText).also { switchInputView(it) }
            1 -> (findCachedView(R.id.et_qrcode_phone) as EditText).also { switchInputView(it) }
            2 -> (findCachedView(R.id.ll_qrcode_wifi) as LinearLayout).also { switchInputView(it) }
            3 -> (findCachedView(R.id.ll_qrcode_card) as LinearLayout).also { switchInputView(it) }
            4 -> (findCachedView(R.id.et_qrcode_web) as EditText).also { switchInputView(it) }
            5 -> (findCachedView(R.id.et_qrcode_email) as EditText).also { switchInputView(it) }
        }
    }

    private fun requestCameraPermission() {
        val permissionRequest = XXPermissions.with(this)
        permissionRequest.permission(Manifest.permission.CAMERA)
        permissionRequest.request(object : OnPermissionCallback {
            override fun onGranted(permissions: List<String>, all: Boolean) {
                // The camera is the only permission requested, so the scanner opens only when it
                // was granted; otherwise a toast reports that scanning is not possible.
                if (!all) {
                    Toast.makeText(this@GenerateQrcodeActivity, "访问相机失败，无法进行扫描！", Toast.LENGTH_SHORT).show()
                } else {
                    scanner.scan()
                }
            }
        })
    }

    private fun generateCode() {
        println("clickPosition=$clickPosition")
        // Builds the code content for the chosen form; an empty SSID, name or card phone shows
        // that field's hint and stops here, and any other position returns without doing anything.
        val content = when (clickPosition) {
            0 -> {
                (findCachedView(R.id.et_qrcode_text) as EditText).text.toString()
            }
            1 -> {
                (findCachedView(R.id.et_qrcode_phone) as EditText).text.toString()
            }
            5 -> {
                (findCachedView(R.id.et_qrcode_email) as EditText).text.toString()
            }
            2 -> {
                val ssid = (findCachedView(R.id.et_qrcode_wifi) as EditText).text.toString()
                if (ssid.isEmpty()) {
                    Toast.makeText(this, (findCachedView(R.id.et_qrcode_wifi) as EditText).hint, Toast.LENGTH_SHORT).show()
                    return
                }
                val pass = (findCachedView(R.id.et_qrcode_wifi_pwd) as EditText).text.toString()
                val security = (findCachedView(R.id.tv_qrcode_wifi_security) as TextView).text.toString()
                    .let { if (it == "无") "nopass" else it }
                "WIFI:T:$security;S:$ssid;P:$pass;;"
            }
            3 -> {
                val fullName = (findCachedView(R.id.et_qrcode_name) as EditText).text.toString()
                if (fullName.isEmpty()) {
                    Toast.makeText(this, (findCachedView(R.id.et_qrcode_name) as EditText).hint, Toast.LENGTH_SHORT).show()
                    return
                }
                val phone = (findCachedView(R.id.et_qrcode_card_phone) as EditText).text.toString()
                if (phone.isEmpty()) {
                    Toast.makeText(this, (findCachedView(R.id.et_qrcode_card_phone) as EditText).hint, Toast.LENGTH_SHORT).show()
                    return
                }
                val company = (findCachedView(R.id.et_qrcode_company) as EditText).text.toString()
                val position = (findCachedView(R.id.et_qrcode_position) as EditText).text.toString()
                val email = (findCachedView(R.id.et_qrcode_card_email) as EditText).text.toString()
                // Name and phone are always written, and the optional company, position and email
                // lines are added only when filled, so name A and phone 123 give 姓名：A, a line
                // break, then 电话：123.
                val stringBuffer = StringBuffer()
                stringBuffer.append("姓名：").append(fullName).append("\n")
                    .append("电话：").append(phone)
                if (company.isNotEmpty()) {
                    stringBuffer.append("\n公司：").append(company)
                }
                if (position.isNotEmpty()) {
                    stringBuffer.append("\n职位：").append(position)
                }
                if (email.isNotEmpty()) {
                    stringBuffer.append("\nEmail：").append(email)
                }
                stringBuffer.toString()
            }
            4 -> {
                (findCachedView(R.id.et_qrcode_web) as EditText).text.toString()
            }
            else -> {
                return
            }
        }

        // Only the plain single-field forms can reach this check empty, because the Wi-Fi and card
        // strings always contain fixed text.
        if (content.isEmpty()) {
            val hint = when (clickPosition) {
                0 -> {
                    (findCachedView(R.id.et_qrcode_text) as EditText).hint.toString()
                }
                1 -> {
                    (findCachedView(R.id.et_qrcode_phone) as EditText).hint.toString()
                }
                5 -> {
                    (findCachedView(R.id.et_qrcode_email) as EditText).hint.toString()
                }
                4 -> {
                    (findCachedView(R.id.et_qrcode_web) as EditText).hint.toString()
                }
                else -> {
                    // Positions 2 and 3 never get here, since their required fields were already
                    // checked above.
                    return
                }
            }
            Toast.makeText(this, hint, Toast.LENGTH_SHORT).show()
            return
        }
        // The content is handed over through CodeRenderer.content rather than the intent, so it
        // has to be set before CodeEditActivity starts.
        CodeRenderer.content = content
        // The form position becomes CodeEditActivity's type: text 1, phone 2, Wi-Fi 3, card 6, web 4, email 5.
        CodeEditActivity.start(this, intArrayOf(1, 2, 3, 6, 4, 5)[clickPosition])
    }

    /**
     * Hides the previously shown form and shows the new one; choosing the same form again skips
     * the hide and leaves it visible.
     */
    private fun switchInputView(editText: View) {
        if (currentShowView !== editText) {
            currentShowView.visibility = View.GONE
        }
        currentShowView = editText
        editText.visibility = View.VISIBLE
    }

    companion object {

        /**
         * The type goes in as the "Type" extra read in initViews and is used as the index of the
         * form to show, 0 to 5.
         */
        fun start(context: Context, type: Int) {
            context.startActivity<GenerateQrcodeActivity>(
                    "Type" to type
            )
        }
    }
}
