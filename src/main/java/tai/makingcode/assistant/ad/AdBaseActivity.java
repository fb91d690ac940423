package tai.makingcode.assistant.ad;

import android.view.ViewGroup;

import tai.makingcode.assistant.base.BaseActivity;

/**
 * Stand-in for the ad screens' base: there is no ad network, so the banner containers stay empty
 * and an interstitial ends at once in onAdClosed().
 */
public abstract class AdBaseActivity extends BaseActivity {

    protected void showBanner(ViewGroup bannerView, ViewGroup bannerView2) {
    }

    protected void showAd() {
        onAdClosed();
    }

    protected void onAdClosed() {
    }
}
