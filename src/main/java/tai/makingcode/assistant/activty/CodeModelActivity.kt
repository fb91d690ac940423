/*
 * Lets the user choose a decorative template for the code and previews it on the spot. Two
 * parallel lists drive it: modelList() holds the thumbnails shown in the adapter, and
 * backgroundList() holds the matching backgrounds. A tap stores both entries in CodeRenderer by
 * the same position and redraws through updateCodeLayout(). Complete returns RESULT_OK so the
 * caller redraws from CodeRenderer, and Cancel restores the template the screen opened with.
 */
package tai.makingcode.assistant.activty

import android.annotation.SuppressLint
import android.app.Activity
import android.widget.FrameLayout

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator

import kotlinx.android.synthetic.main.activity_code_model.*

import tai.makingcode.assistant.R
import tai.makingcode.assistant.ad.AdBaseActivity
import tai.makingcode.assistant.adapter.ModelAdapter
import tai.makingcode.assistant.util.CodeRenderer

class CodeModelActivity : AdBaseActivity() {

    override fun getLayoutId(): Int {
        return R.layout.activity_code_model
    }

    override fun initViews() {
        topBar.setTitle("模板")
        // Entries are looked up by adapter position, so this list must stay in step with
        // modelList(). For example, tapping position 7 selects ic_code_model01 and the background
        // ic_code_m01.
        val backgroundList = backgroundList()
        // The adapter highlights the thumbnail currently stored in CodeRenderer.defaultModel.
        val modelAdapter = ModelAdapter(modelList(), CodeRenderer.defaultModel)
        modelAdapter.setOnItemClickListener { _, _, position ->
            CodeRenderer.defaultModel = modelAdapter.getItem(position)
            CodeRenderer.modelId = backgroundList[position]
            modelAdapter.selectModel(CodeRenderer.defaultModel)
            updateCodeLayout()
        }
        val linearLayoutManager = LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
        recycler_model.layoutManager = linearLayoutManager
        recycler_model.adapter = modelAdapter
        (recycler_model.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false

        // The bitmap is not re-rendered here; the preview shows whatever CodeRenderer already
        // holds.
        iv_code.setImageBitmap(CodeRenderer.codeBitmap)
        iv_code.setBackgroundColor(CodeRenderer.backgroundColor)
        updateCodeLayout()

        // The template is applied to CodeRenderer on each tap, so Cancel puts back the one this
        // screen opened with. Complete only signals the caller to redraw.
        val openedModel = intArrayOf(CodeRenderer.defaultModel, CodeRenderer.modelId)
        btnCancel.setOnClickListener {
            CodeRenderer.defaultModel = openedModel[0]
            CodeRenderer.modelId = openedModel[1]
            finish()
        }
        btnComplete.setOnClickListener {
            setResult(Activity.RESULT_OK)
            finish()
        }
        showBanner(frameLayout, findViewById(R.id.bannerView2))
    }

    @SuppressLint("ResourceType")
    private fun updateCodeLayout() {
        // The cast to FrameLayout.LayoutParams needs iv_code to sit inside a FrameLayout.
        val setting = iv_code.layoutParams as FrameLayout.LayoutParams
        // -1: no template background, use the plain background colour
        if (CodeRenderer.modelId == -1) {
            flCode.setBackgroundColor(CodeRenderer.backgroundColor)
        } else {
            // Any other value is a drawable resource used as the frame background.
            flCode.setBackgroundResource(CodeRenderer.modelId)
        }
        val padding = CodeRenderer.getModelPadding(this)
        // The five values from getModelPadding are the left, top, right and bottom margins, then a
        // rotation in degrees.
        setting.setMargins(padding[0], padding[1], padding[2], padding[3])
        iv_code.layoutParams = setting
        iv_code.rotation = padding[4].toFloat()
    }

    /**
     * Thumbnail list of 17 entries, where position 0 is the no-template choice.
     */
    private fun modelList(): ArrayList<Int> {
        return arrayListOf(
            R.mipmap.ic_code_model_n,
            R.mipmap.ic_m1, R.mipmap.ic_m2,
            R.mipmap.ic_m3, R.mipmap.ic_m4,
            R.mipmap.ic_m5, R.mipmap.ic_m6,

            R.mipmap.ic_code_model01,
            R.mipmap.ic_code_model02,
            R.mipmap.ic_code_model03,
            R.mipmap.ic_code_model04,
            R.mipmap.ic_code_model05,
            R.mipmap.ic_code_model06,
            R.mipmap.ic_code_model07,
            R.mipmap.ic_code_model08,
            R.mipmap.ic_code_model09,
            R.mipmap.ic_code_model10
        )
    }

    /**
     * Backgrounds in the same 17 positions as modelList(). The -1 at position 0 means no template
     * and makes updateCodeLayout fall back to the plain background colour.
     */
    private fun backgroundList(): ArrayList<Int> {
        return arrayListOf(
            -1,
            R.mipmap.ic1, R.mipmap.ic2,
            R.mipmap.ic3, R.mipmap.ic4,
            R.mipmap.ic5, R.mipmap.ic6,

            R.mipmap.ic_code_m01,
            R.mipmap.ic_code_m02,
            R.mipmap.ic_code_m03,
            R.mipmap.ic_code_m04,
            R.mipmap.ic_code_m05,
            R.mipmap.ic_code_m06,
            R.mipmap.ic_code_m07,
            R.mipmap.ic_code_m08,
            R.mipmap.ic_code_m09,
            R.mipmap.ic_code_m10
        )
    }

}
