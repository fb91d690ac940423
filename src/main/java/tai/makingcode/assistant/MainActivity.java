/*
 * Main screen with four bottom tabs over a ViewPager and an optional ad banner. initViews builds
 * and adds the tabs first, then creates one fragment per tab and binds the pager, then sets up the
 * banner. Tabs and fragments are matched by position, so the four tabs in initTabSegment and the
 * four fragments in initViewPager must keep the same count and order.
 */
package tai.makingcode.assistant;

import android.graphics.Typeface;
import android.view.View;
import android.widget.FrameLayout;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import butterknife.BindView;

import com.qmuiteam.qmui.widget.QMUIViewPager;
import com.qmuiteam.qmui.widget.tab.QMUITab;
import com.qmuiteam.qmui.widget.tab.QMUITabBuilder;
import com.qmuiteam.qmui.widget.tab.QMUITabSegment;

import com.qmuiteam.qmui.util.QMUIDisplayHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import tai.makingcode.assistant.ad.AdBaseActivity;
import tai.makingcode.assistant.ad.AdConfig;
import tai.makingcode.assistant.ad.AdManager;
import tai.makingcode.assistant.base.BaseFragment;
import tai.makingcode.assistant.fragment.HomeFrament;
import tai.makingcode.assistant.fragment.SettingFragment;
import tai.makingcode.assistant.fragment.Tab2Frament;
import tai.makingcode.assistant.fragment.Tab3Frament;

public class MainActivity extends AdBaseActivity {
    @BindView(R.id.pager)
    QMUIViewPager viewPager;
    @BindView(R.id.tabs)
    QMUITabSegment tabSegment;
    @BindView(R.id.bannerView)
    FrameLayout bannerView;

    /**
     * Created once in initViewPager and handed to the adapter, which returns these same instances
     * by position.
     */
    private ArrayList<BaseFragment> fragments;

    private Map<Integer, View> tabMap = new HashMap<>();
    /**
     * 初始化ViewPager
     */
    private void initViewPager() {

        fragments=new ArrayList<>();
        fragments.add(new HomeFrament());
        fragments.add(new Tab2Frament());
        fragments.add(new Tab3Frament());
        fragments.add(new SettingFragment());

        viewPager.setAdapter(new MainPagerAdapter(getSupportFragmentManager(), fragments));
        // Pages change only through tab taps.
        viewPager.setSwipeable(false);
        // The false flag keeps the tabs already added by initTabSegment instead of rebuilding them
        // from adapter page titles, so initTabSegment must run first.
        tabSegment.setupWithViewPager(viewPager, false);
    }

    /**
     * 初始化TabSegment
     */
    private void initTabSegment() {
        // One builder is reused for all four tabs, so each tab sets its own drawables and text
        // before build, while settings made once, such as typeface and text size, carry over to
        // every tab.
        QMUITabBuilder builder = tabSegment.tabBuilder();
        builder.setTypeface(null, Typeface.DEFAULT_BOLD);
        builder.setSelectedIconScale(1.0f);
        // Normal and selected sizes are both 13dp, so the label size does not change on selection.
        builder.setTextSize(QMUIDisplayHelper.dp2px(this, 13),
                QMUIDisplayHelper.dp2px(this, 13));
        // Keeps the icons' own colours instead of tinting them, since separate normal and selected
        // drawables are supplied.
        builder.setDynamicChangeIconColor(false);

        builder.setNormalDrawable(ContextCompat.getDrawable(this, R.mipmap.tab1_nor));
        builder.setSelectedDrawable(ContextCompat.getDrawable(this, R.mipmap.tab1_sel));
        builder.setText("首页");
        builder.setDynamicChangeIconColor(false);
        builder.skinChangeWithTintColor(false);
        QMUITab tab1 = builder.build(this);

        builder.setNormalDrawable(ContextCompat.getDrawable(this, R.mipmap.tab2_nor));
        builder.setSelectedDrawable(ContextCompat.getDrawable(this, R.mipmap.tab2_sel));
        builder.setText("二维码");
        builder.setDynamicChangeIconColor(false);
        builder.skinChangeWithTintColor(false);
        QMUITab tab2 = builder.build(this);

        builder.setNormalDrawable(ContextCompat.getDrawable(this, R.mipmap.tab3_nor));
        builder.setSelectedDrawable(ContextCompat.getDrawable(this, R.mipmap.tab3_sel));
        builder.setText("知识");
        builder.setDynamicChangeIconColor(false);
        builder.skinChangeWithTintColor(false);
        QMUITab tab3 = builder.build(this);

        builder.setNormalDrawable(ContextCompat.getDrawable(this, R.mipmap.tab4_nor));
        builder.setSelectedDrawable(ContextCompat.getDrawable(this, R.mipmap.tab4_sel));
        builder.setText("我的");
        builder.setDynamicChangeIconColor(false);
        builder.skinChangeWithTintColor(false);
        QMUITab tab4 = builder.build(this);

        tabSegment.addTab(tab1);
        tabSegment.addTab(tab2);
        tabSegment.addTab(tab3);
        tabSegment.addTab(tab4);
        // Refreshes the segment so the four added tabs are shown.
        tabSegment.notifyDataChanged();

    }

    /**
     * 初始化广告
     */
    private void initBanner() {
        // When ads are hidden, nothing is loaded and showBanner is never called.
        if (AdConfig.hideAd) {
           return;
        }
        // In mode 2 the AdManager banner is loaded and kept invisible before both banner
        // containers are passed to showBanner.
        if (AdConfig.adMode == 2) {
            AdManager adManager = AdManager.getInstance();
            adManager.loadBanner(this);
            adManager.setBannerVisible(false);
        }
        showBanner(bannerView, findViewById(R.id.bannerView2));
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected void initViews() {
        // Fade animations for the transition into this screen.
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        initTabSegment();
        initViewPager();
        initBanner();

    }

    /**
     * Tab切换适配器
     */
    private class MainPagerAdapter extends FragmentPagerAdapter {
        private List<BaseFragment> fragments;

        public MainPagerAdapter(FragmentManager fm, List<BaseFragment> fragments) {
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
