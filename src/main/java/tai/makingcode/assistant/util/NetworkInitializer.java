package tai.makingcode.assistant.util;

import android.app.Application;

import java.io.File;
import java.util.concurrent.TimeUnit;

import l.f.b.b;
import l.f.i.p;

import okhttp3.OkHttpClient;

public class NetworkInitializer {

    // Builds a default client once when the class is loaded
    static {
        new OkHttpClient.Builder().build();
    }

    public static void initNetwork(Application app) {
        // Cookies and cache both live under getExternalCacheDir(), in sibling folders.
        File cookieDir = new File(app.getExternalCacheDir(), "RxHttpCookie");
        OkHttpClient client = new OkHttpClient.Builder()
                .cookieJar(new l.f.e.a(cookieDir))
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .build();
        p.m(client);

        p.p(true, true);

        File cacheDir = new File(app.getExternalCacheDir(), "RxHttpCache");
        // 100 * 1000 = 100000, a decimal figure, not 102400.
        long cacheSize = 100 * 1000;
        l.e_2.h(cacheDir, cacheSize, b.REQUEST_NETWORK_FAILED_READ_CACHE);
        l.e_2.j("time");
    }

}
