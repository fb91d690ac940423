package rxhttp;

import java.io.File;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import okhttp3.Cache;
import rxhttp.wrapper.cahce.CacheMode;

/**
 * Replacement for RxHttp's cache set-up (not served): an OkHttp disk cache of the given size, the
 * default cache mode, and the query keys that are left out of cache keys.
 */
public class RxHttpPlugins {
    private static Cache cache;
    private static CacheMode cacheMode;
    private static final Set<String> excludedKeys = new HashSet<>();

    public static void setCache(File dir, long maxSize, CacheMode mode) {
        cache = new Cache(dir, maxSize);
        cacheMode = mode;
    }

    public static void setExcludeCacheKeys(String... keys) {
        excludedKeys.addAll(Arrays.asList(keys));
    }
}
