package tai.makingcode.assistant.ad;

/**
 * Ad and analytics settings. There is no ad network here (see AdManager), so ads stay hidden.
 */
public class AdConfig {
    public static boolean hideAd = true;
    public static int adMode = 0;
    public static String umengAppKey = "";
}
