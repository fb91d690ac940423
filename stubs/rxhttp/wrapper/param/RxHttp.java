package rxhttp.wrapper.param;

import okhttp3.OkHttpClient;

/**
 * Replacement for RxHttp's settings (not served): keeps the shared client and the logging flags.
 */
public class RxHttp {
    private static OkHttpClient client;
    private static boolean debug;
    private static boolean segmentPrint;

    public static void init(OkHttpClient okHttpClient) {
        client = okHttpClient;
    }

    public static void setDebug(boolean debug, boolean segmentPrint) {
        RxHttp.debug = debug;
        RxHttp.segmentPrint = segmentPrint;
    }
}
