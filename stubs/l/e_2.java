package l;

import java.io.File;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import l.f.b.b;
import okhttp3.Cache;

/**
 * Replacement for the HTTP library's cache set-up: an OkHttp disk cache of the given size, the
 * default cache mode, and the query keys that are left out of cache keys.
 */
public class e_2 {
    private static Cache cache;
    private static b cacheMode;
    private static final Set<String> excludedKeys = new HashSet<>();

    public static void h(File dir, long maxSize, b mode) {
        cache = new Cache(dir, maxSize);
        cacheMode = mode;
    }

    public static void j(String... keys) {
        excludedKeys.addAll(Arrays.asList(keys));
    }
}
