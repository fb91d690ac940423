package l.f.i;

import okhttp3.OkHttpClient;

/**
 * Replacement for the HTTP library's settings: keeps the shared client and the logging flags.
 */
public class p {
    private static OkHttpClient client;
    private static boolean debug;
    private static boolean segmentPrint;

    public static void m(OkHttpClient okHttpClient) {
        client = okHttpClient;
    }

    public static void p(boolean debug, boolean segmentPrint) {
        p.debug = debug;
        p.segmentPrint = segmentPrint;
    }
}
