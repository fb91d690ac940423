/*
 * Lets the user pick the background and foreground colours of the code being made, with a live
 * preview. The colours live in the shared CodeRenderer object. Each swatch tap writes the chosen
 * colour there and re-renders the bitmap through updatePreview(), and the tv_bg_color and
 * tv_fg_color tabs decide which of the two colours a tap changes. The "Type" extra picks QR or
 * barcode rendering, and CodeRenderer.content must be set before this screen opens. Complete keeps
 * the new colours and returns RESULT_OK, while Cancel restores the colours the screen opened with.
 */
package tai.makingcode.assistant.activty

import android.app.Activity
import android.graphics.Color
import android.widget.Toast

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator

import com.qmuiteam.qmui.util.QMUIDisplayHelper

import kotlinx.android.synthetic.main.activity_code_color.*

import tai.makingcode.assistant.R
import tai.makingcode.assistant.ad.AdBaseActivity
import tai.makingcode.assistant.adapter.ColorAdapter
import tai.makingcode.assistant.util.CodeRenderer

class CodeColorActivity : AdBaseActivity() {

    /**
     * Code kind from the "Type" extra: 8 renders a barcode and any other value a QR code, with 1
     * used when the extra is absent.
     */
    private var type = 1

    override fun getLayoutId(): Int {
        return R.layout.activity_code_color
    }

    override fun initViews() {
        topBar.setTitle("颜色")
        val content = CodeRenderer.content
        // With nothing to encode there is nothing to preview, so the screen closes before any list
        // or button is set up.
        if (content.isNullOrEmpty()) {
            Toast.makeText(this, "未知错误！", Toast.LENGTH_SHORT).show()
            finish()
            return
        }
        type = intent.getIntExtra("Type", type)
        updatePreview()

        // The adapter starts with the current background colour highlighted, to match the
        // background tab that is selected below.
        val colorAdapter = ColorAdapter(buildColorList(), CodeRenderer.backgroundColor)
        colorAdapter.setOnItemClickListener { _, _, position ->
            val color = colorAdapter.getItem(position)
            // The active tab picks the target. With the background tab active, tapping the third
            // swatch (#F1F7FF) sets the background colour; otherwise the same tap sets the
            // foreground colour.
            if (tv_bg_color.isSelected) {
                CodeRenderer.backgroundColor = color
            } else {
                CodeRenderer.foregroundColor = color
            }
            colorAdapter.selectColor(color)
            updatePreview()
        }
        val colorLinearLayoutManager = LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
        recycler_color.layoutManager = colorLinearLayoutManager
        recycler_color.adapter = colorAdapter
        (recycler_color.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false

        // selectColor returns the swatch position. This is a var because the tab handlers reassign
        // it, and the delayed check below reads whatever value it holds when it runs.
        var selectedPosition = colorAdapter.selectColor(CodeRenderer.backgroundColor)
        // Once laid out, scroll the selected colour into view if it is off screen
        recycler_color.postDelayed({
            // Visible positions are only known after layout, hence the 200 ms delay. The range
            // check avoids scrolling when the swatch is already on screen.
            if (selectedPosition > colorLinearLayoutManager.findLastVisibleItemPosition() || selectedPosition < colorLinearLayoutManager.findFirstVisibleItemPosition()) {
                recycler_color.scrollToPosition(selectedPosition)
            }
        }, 200)
        // Starts in background mode, in line with the highlight chosen above.
        tv_bg_color.isSelected = true

        // Colours are written to CodeRenderer on every tap, so Cancel puts back the ones this
        // screen opened with and re-renders the shared bitmap.
        val openedColors = intArrayOf(CodeRenderer.backgroundColor, CodeRenderer.foregroundColor)
        btnCancel.setOnClickListener {
            CodeRenderer.backgroundColor = openedColors[0]
            CodeRenderer.foregroundColor = openedColors[1]
            updatePreview()
            finish()
        }
        btnComplete.setOnClickListener {
            // RESULT_OK only tells the caller to redisplay the colours.
            setResult(Activity.RESULT_OK)
            finish()
        }
        tv_bg_color.setOnClickListener {
            tv_bg_color.isSelected = true
            tv_fg_color.isSelected = false
            // Switching tabs moves the highlight to that tab's current colour and scrolls it into
            // view.
            selectedPosition = colorAdapter.selectColor(CodeRenderer.backgroundColor)
            recycler_color.scrollToPosition(selectedPosition)
        }
        tv_fg_color.setOnClickListener {
            tv_bg_color.isSelected = false
            tv_fg_color.isSelected = true
            selectedPosition = colorAdapter.selectColor(CodeRenderer.foregroundColor)
            recycler_color.scrollToPosition(selectedPosition)
        }
        showBanner(frameLayout, findViewById(R.id.bannerView2))
    }

    private fun updatePreview() {
        // Type 8 renders a 280 by 140 dp barcode and other types a 280 dp square QR code. The
        // sizes are converted to pixels for the current screen density.
        if (type != 8) {
            CodeRenderer.createQrCode(QMUIDisplayHelper.dp2px(this, 280))
        } else {
            CodeRenderer.createBarcode(QMUIDisplayHelper.dp2px(this, 280), QMUIDisplayHelper.dp2px(this, 140))
        }
        // A missing bitmap after rendering counts as failure: an error toast is shown and the
        // screen closes.
        if (CodeRenderer.codeBitmap == null) {
            Toast.makeText(this, "未知错误！", Toast.LENGTH_SHORT).show()
            finish()
            return
        }
        iv_code.setImageBitmap(CodeRenderer.codeBitmap)
        // Painting the view background as well makes any space around the bitmap match the chosen
        // background colour.
        iv_code.setBackgroundColor(CodeRenderer.backgroundColor)
    }

    /**
     * The palette in display order. Black and white come first, so position 0 is black and
     * position 1 is white.
     */
    private fun buildColorList(): ArrayList<Int> {
        return arrayListOf(
            Color.BLACK, Color.WHITE,
            Color.parseColor("#F1F7FF"), Color.parseColor("#F1EDE7"),
            Color.parseColor("#f44336"),
            Color.parseColor("#e91e63"),
            Color.parseColor("#9c27b0"),
            Color.parseColor("#673ab7"),
            Color.parseColor("#3f51b5"),
            Color.parseColor("#2196f3"),
            Color.parseColor("#03a9f4"),
            Color.parseColor("#35BEF4"),
            Color.parseColor("#00bcd4"),
            Color.parseColor("#009688"),
            Color.parseColor("#4caf50"),
            Color.parseColor("#8bc34a"),
            Color.parseColor("#cddc39"),
            Color.parseColor("#ffeb3b"),
            Color.parseColor("#ffc107"),
            Color.parseColor("#ff9800"),
            Color.parseColor("#ff5722"),
            Color.parseColor("#795548"),
            Color.parseColor("#607d8b")
        )
    }

}
