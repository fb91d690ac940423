/*
 * Sets up the shared RxHttp client at startup: an OkHttp client with cookies persisted to disk and
 * ten-second timeouts, plus debug logging and a response cache.
 */
package tai.makingcode.assistant.util;

import android.app.Application;

import java.io.File;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import rxhttp.RxHttpPlugins;
import rxhttp.wrapper.cahce.CacheMode;
import rxhttp.wrapper.cookie.CookieStore;
import rxhttp.wrapper.param.RxHttp;

public class NetworkInitializer {

    // Builds a default client once when the class is loaded
    static {
        new OkHttpClient.Builder().build();
    }

    public static void initNetwork(Application app) {
        File cookieDir = new File(app.getExternalCacheDir(), "RxHttpCookie");
        OkHttpClient client = new OkHttpClient.Builder()
                .cookieJar(new CookieStore(cookieDir))
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .build();
        RxHttp.init(client);

        RxHttp.setDebug(true, true);

        File cacheDir = new File(app.getExternalCacheDir(), "RxHttpCache");
        // 100 * 1000 is 100,000 bytes.
        long cacheSize = 100 * 1000;
        // In this mode a request goes to the network and falls back to the cached response only
        // when the network request fails.
        RxHttpPlugins.setCache(cacheDir, cacheSize, CacheMode.REQUEST_NETWORK_FAILED_READ_CACHE);
        // Requests that differ only in a parameter named time share one cache key.
        RxHttpPlugins.setExcludeCacheKeys("time");
    }

}
