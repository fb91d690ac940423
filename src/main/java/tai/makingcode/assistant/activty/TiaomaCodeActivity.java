/*
 * Barcode screen that draws text as a CODE_128 image, recolors the bars or the caption, and saves
 * or shares a snapshot of the framed result. The text comes either from the "code" extra, drawn at
 * once in initData, or from et_input when the generate button is pressed. Both paths set
 * codeMessage, which every later recolor redraws from. Two pages in a non-swipeable pager host
 * CodeBgFragment and BeforeColorFragment, whose callbacks this activity implements. The shared
 * ColorPickerView picks its target from currentPage, which the page listener keeps up to date.
 * Saving captures ll_imgbg, writes it as a JPEG, then stores a SaomiaoModel or ShengchengModel
 * record depending on the "tiaoma" extra.
 */
package tai.makingcode.assistant.activty;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.zxing.BarcodeFormat;
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.qmuiteam.qmui.widget.QMUIViewPager;
import com.qmuiteam.qmui.widget.tab.QMUITab;
import com.qmuiteam.qmui.widget.tab.QMUITabBuilder;
import com.qmuiteam.qmui.widget.tab.QMUITabSegment;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import qrcode.QrCodeUtils;

import tai.makingcode.assistant.R;
import tai.makingcode.assistant.ad.AdBaseActivity;
import tai.makingcode.assistant.base.BaseFragment;
import tai.makingcode.assistant.entity.SaomiaoModel;
import tai.makingcode.assistant.entity.ShengchengModel;
import tai.makingcode.assistant.fragment.BeforeColorFragment;
import tai.makingcode.assistant.fragment.CodeBgFragment;
import tai.makingcode.assistant.util.PermissionHelper;
import tai.makingcode.assistant.util.ShareUtils;
import tai.makingcode.assistant.view.ColorPickerView;

public class TiaomaCodeActivity extends AdBaseActivity implements CodeBgFragment.CodeBgCallback, BeforeColorFragment.BeforeColorCallback {


    @BindView(R.id.topbar)
    QMUITopBarLayout topbar;

    @BindView(R.id.ivCode)
    ImageView ivCode;

    @BindView(R.id.et_input)
    EditText et_input;
    /**
     * Value of the "tiaoma" extra, or -1 when it is absent. A value of 1 hides the generate button
     * and makes save store a SaomiaoModel without a generate check. Any other value stores a
     * ShengchengModel.
     */
    private int codeType;
    /**
     * Text from the "code" extra. When it is non-empty, the barcode is drawn at once and the input
     * field is hidden.
     */
    private String codeText;

    @BindView(R.id.tv_output)
    TextView tv_output;

    @BindView(R.id.icColor)
    ColorPickerView icColor;

    @BindView(R.id.iv_shengcheng)
    QMUIAlphaImageButton iv_shengcheng;

    @BindView(R.id.tabs)
    QMUITabSegment tabSegment;
    @BindView(R.id.pagers)
    QMUIViewPager viewPager;

    @BindView(R.id.ll_imgbg)
    LinearLayout ll_imgbg;
    /**
     * Keyed by the page position as a string, e.g. "1", and filled the first time each page is
     * selected.
     */
    private Map<String, Boolean> visitedPages = new HashMap<>();
    private List<BaseFragment> fragments;
    /**
     * Index of the selected page, 0 at start. Page 0 sends picker colors to the caption and page 1
     * sends them to the bars.
     */
    private int currentPage = 0;
    /**
     * Set to 1 by the generate button. Save refuses while it is 0, except in the codeType 1
     * branch.
     */
    private int hasGenerated = 0;
    private Bitmap screenshot;
    /*
     * 文本内容
     */
    private String inputText;
    /**
     * Content of the barcode now shown. Recolors re-encode this same text, so only the color
     * changes.
     */
    private String codeMessage;

    @BindView(R.id.bannerView)
    FrameLayout bannerView;
    /**
     * Path of the JPEG last written by saveBitmap. The save and share handlers read it only after
     * saveBitmap returns true.
     */
    private String savedImagePath;

    /**
     * Snapshots the view through its drawing cache and returns a separate bitmap. It puts back the
     * view's cache flag and cache background color afterwards, and returns null when no cache was
     * produced.
     */
    private Bitmap captureView(View view) {
        // Clearing focus and pressed state keeps the focus and press highlight out of the
        // snapshot.
        view.clearFocus();
        view.setPressed (false);

        boolean willNotCache = view.willNotCacheDrawing();
        // getDrawingCache yields null for a view marked will-not-cache, so the mark is lifted for
        // the capture and restored below.
        view.setWillNotCacheDrawing(false);

        int color = view.getDrawingCacheBackgroundColor ();
        view.setDrawingCacheBackgroundColor (Color.TRANSPARENT);

        // A cache built with another background color is thrown away, so that the rebuild uses the
        // transparent background.
        if (color != Color.TRANSPARENT) {
            view.destroyDrawingCache();
        }
        view.buildDrawingCache();

        Bitmap cacheBitmap = view.getDrawingCache();
        if (cacheBitmap == null) {
            return null;
        }

        // The new bitmap is made from the cache before destroyDrawingCache below releases the
        // cache.
        Bitmap bitmap = Bitmap.createBitmap(cacheBitmap);
        view.destroyDrawingCache();
        view.setWillNotCacheDrawing(willNotCache);
        view.setDrawingCacheBackgroundColor (color);

        return bitmap;
    }

    /**
     * Routes picker changes by currentPage. Page 0 recolors the caption text and page 1 re-encodes
     * codeMessage with the chosen bar color. Any other page ignores the change.
     */
    private void initColorPicker() {
        icColor.setColorChangeListener(new ColorPickerView.ColorChangeListener() {
            @Override
            public void onColorChanged(int color) {
                if (currentPage == 0) {
                    tv_output.setTextColor(color);
                }else if (currentPage == 1) {
                    generateColoredBarcode(codeMessage, color);
                }
            }
        });
    }

    /**
     * Fragment order must match the tab order built in initTabSegment: position 0 is
     * CodeBgFragment and position 1 is BeforeColorFragment. setupWithViewPager is passed false, so
     * it keeps the tabs already added instead of building them from adapter titles.
     */
    private void initViewPager() {
        fragments = new ArrayList<>();
        fragments.add(new CodeBgFragment());
        fragments.add(new BeforeColorFragment()); // 前景颜色
        viewPager.setAdapter(new CodePagerAdapter(getSupportFragmentManager(), fragments));
        // With swiping off, pages change only when a tab is tapped.
        viewPager.setSwipeable(false);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageSelected(int position) {
                if (!visitedPages.containsKey(String.valueOf(position))) {
                    visitedPages.put(String.valueOf(position), true);
                }
                currentPage = position;
            }
        });
        // 将 TabSegment 和 ViewPager 绑定在一起
        tabSegment.setupWithViewPager(viewPager, false);
    }

    /**
     * Builds both tabs from one reused builder: bold text, grey when unselected and black when
     * selected, growing from 14sp to 18sp on selection. Only the text changes between the two
     * builds, so the second tab inherits every other setting. The tabs are added in the same order
     * as the pager's fragments.
     */
    private void initTabSegment() {
        // 配置 QMUITabSegment
        QMUITabBuilder builder = tabSegment.tabBuilder();
        builder.setTypeface(null, Typeface.DEFAULT_BOLD);
        builder.setSelectedIconScale(1.0f);
        builder.setTextSize(QMUIDisplayHelper.sp2px(this, 14), QMUIDisplayHelper.sp2px(this, 18));
        builder.setDynamicChangeIconColor(false);
        builder.setColor(Color.parseColor("#A8A8A8"), Color.parseColor("#000000"));
        builder.setText("底部文字");
        builder.setDynamicChangeIconColor(false);
        builder.skinChangeWithTintColor(false);
        QMUITab item1 = builder.build(this);
        builder.setColor(Color.parseColor("#A8A8A8"), Color.parseColor("#000000"));
        builder.setText("前景色");
        builder.setDynamicChangeIconColor(false);
        builder.skinChangeWithTintColor(false);
        QMUITab item2 = builder.build(this);
        tabSegment.addTab(item1);
        tabSegment.addTab(item2);
        tabSegment.notifyDataChanged();
    }

    private void onBackClicked(View view) {
        finish();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.tiaoma_code_activity;
    }

    @Override
    protected void initData() {
        codeText = getIntent().getStringExtra("code");
        // -1 is the fallback when the extra is missing, which sends save down the ShengchengModel
        // branch.
        codeType = getIntent().getIntExtra("tiaoma",-1);

        if (codeType == 1) {
            iv_shengcheng.setVisibility(View.GONE);
        }
        // A non-empty extra skips typing: the input is hidden, and the barcode and caption are
        // shown right away.
        if (codeText != null && !codeText.isEmpty()) {
            et_input.setVisibility(View.GONE);
            codeMessage = codeText;
            generateBarcode(codeMessage);
            tv_output.setText(codeText);
        }
        topbar.setTitle("条形码");
        topbar.addLeftBackImageButton().setOnClickListener(view -> onBackClicked(view));
        Log.d("TAG", "init: "+inputText);
        // Tabs must exist before initViewPager binds the pager, because that binding keeps the
        // existing tabs.
        initTabSegment();
        initViewPager();
        initColorPicker();
    }

    @Override
    public void onCodeColorChanged(int color) {
        // Redraws from codeMessage, so the new color applies to whatever text was last generated
        // or passed in.
        generateColoredBarcode(codeMessage, color);

    }

    @Override
    public void onTextColorChanged(int color) {
        tv_output.setTextColor(color);
    }

    @Override
    public void updateOutputVisibility(int visibility) {
        // Acts only when a caption is present. A value of 2 hides the caption and any other value
        // shows it.
        if (!((String) tv_output.getText()).isEmpty()) {
            if (2 == visibility) {
                tv_output.setVisibility(View.GONE);
            }else {
                tv_output.setVisibility(View.VISIBLE);
            }

        }
    }

    public void generateBarcode(String content) {
         Bitmap barcode = QrCodeUtils.encodeBitmap(content, BarcodeFormat.CODE_128, 800, 200,  null,true);
         ivCode.setImageBitmap(barcode);
    }

    /**
     * Uses the same 800 by 200 CODE_128 settings as generateBarcode, so a recolor keeps the image
     * size and adds only the bar color.
     */
    public void generateColoredBarcode(String content, int selectedColor) {
        Bitmap coloredBarcode = QrCodeUtils.encodeBitmapWithColor(content, BarcodeFormat.CODE_128, 800, 200,  null,true,selectedColor);
        ivCode.setImageBitmap(coloredBarcode);
    }

    /**
     * One handler for the three buttons, dispatched by view id. TiaomaCodeActivity_ViewBinding
     * wires the clicks to it.
     */
    @OnClick({R.id.iv_save, R.id.iv_share, R.id.iv_shengcheng})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_shengcheng: //生成
                // Records that a barcode now exists. The save branch for types other than 1 checks
                // this flag.
                hasGenerated = 1;
                inputText = et_input.getText().toString();
                codeMessage = inputText;
                generateBarcode(codeMessage);
                tv_output.setText(inputText);
                break;

            case R.id.iv_save:

                // All work happens in onGranted, so nothing is captured or stored unless the
                // permission callback reports a grant.
                PermissionHelper.requestPermissions(mActivity, new PermissionHelper.PermissionCallback() {
                    @Override
                    public void onGranted() {

                        if (codeType ==1) {
                            screenshot = captureView(ll_imgbg);
                            // saveBitmap sets savedImagePath, so it has to run before the record
                            // reads the path. A file that can't be written stores no record.
                            if (!saveBitmap(screenshot)) return;
                            SaomiaoModel saomiaoModel = new SaomiaoModel();
                            saomiaoModel.setImg(savedImagePath);
                            saomiaoModel.setType("条形码");
                            saomiaoModel.setCodeMsg(codeMessage);
                            saomiaoModel.save();

                            Toast.makeText(mActivity,"保存成功",Toast.LENGTH_SHORT).show();


                        }else {
                            // Without a generate press there is no typed barcode to capture, so
                            // save stops with a tip instead.
                            if (hasGenerated == 0) {
                                showTip(topbar,"请先生成条码");
                                return;
                            }
                            screenshot = captureView(ll_imgbg);
                            if (!saveBitmap(screenshot)) return;
                            ShengchengModel shengchengModel = new ShengchengModel();
                            shengchengModel.setImg(savedImagePath);
                            shengchengModel.setType("条形码");
                            shengchengModel.setCodeMsg(codeMessage);
                            shengchengModel.save();
                            Toast.makeText(mActivity,"保存成功",Toast.LENGTH_SHORT).show();


                        }
                    }
                },Manifest.permission.MANAGE_EXTERNAL_STORAGE);

                break;
            case R.id.iv_share:

                // Share writes the same JPEG as save so it has a file path to pass to ShareUtils,
                // but it stores no record.
                PermissionHelper.requestPermissions(mActivity, new PermissionHelper.PermissionCallback() {
                    @Override
                    public void onGranted() {
                        screenshot = captureView(ll_imgbg);
                        if (!saveBitmap(screenshot)) return;
                        ShareUtils.shareImage(mActivity, savedImagePath);
                    }
                },Manifest.permission.MANAGE_EXTERNAL_STORAGE);

                break;

        }
    }

    //将条形码图片保存到外部存储的 erweima 目录
    // Returns false, after a 保存失败 toast, when the image could not be written.
    public boolean saveBitmap(Bitmap bitmap)
    {
        String savePath;
        File filePic;
        // Images go to an erweima folder under the external storage root, created along with any
        // missing parents.
        savePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/erweima";
        File file = new File(savePath);
        if (!file.exists()) {
            file.mkdirs();
        }


        // 时间戳
        long currentTimeMillis = System.currentTimeMillis();
        // 创建日期格式对象，定义所需的日期和时间格式
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd_HH_mm_ss");

        // For example, a save at 14:05:09 produces tiaomaYYYYMMDD_14_05_09.jpg. Two saves within
        // the same second get the same name, and the second overwrites the first.
        String fileName = "tiaoma" + sdf.format(new Date(currentTimeMillis)) + ".jpg";

        // The path is set before writing, so after a failed write it still names the new file.
        // Callers read it only after true.
        savedImagePath = file +"/"+ fileName;
        filePic = new File(savePath + "/" + fileName);

        FileOutputStream fos = null;
        try {

            fos = new FileOutputStream(filePic);

        }catch (FileNotFoundException e) {
            e.printStackTrace();
            Toast.makeText(this,"保存失败",Toast.LENGTH_SHORT).show();
            return false;
        }

        try {

            // Quality 100 is the highest JPEG quality setting.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            Intent intentBc = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(filePic));
            sendBroadcast(intentBc);// 这里是发送广播去更新系统相册
        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(this,"保存失败",Toast.LENGTH_SHORT).show();
            return false;
        } finally {
            // close runs after both success and failure. A close error is only logged and does not
            // change the result.
            if(fos != null){
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return true;
    }

    /**
     * Serves the prebuilt fragment list by position and returns the same instances on every
     * getItem call. The page count and order therefore come directly from the list built in
     * initViewPager.
     */
    public class CodePagerAdapter extends FragmentPagerAdapter {
        private List<BaseFragment> fragments;

        public CodePagerAdapter(FragmentManager fm, List<BaseFragment> fragments) {
            super(fm);
            this.fragments = fragments;
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }
    }

}
