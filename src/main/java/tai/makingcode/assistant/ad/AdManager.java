package tai.makingcode.assistant.ad;

import android.app.Activity;

/**
 * Stand-in for the ad network: no banner is ever loaded, so nothing is shown.
 */
public class AdManager {
    private static final AdManager instance = new AdManager();

    public static AdManager getInstance() {
        return instance;
    }

    public void loadBanner(Activity activity) {
    }

    public void setBannerVisible(boolean visible) {
    }
}
