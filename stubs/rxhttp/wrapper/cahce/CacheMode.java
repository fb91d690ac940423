package rxhttp.wrapper.cahce;

/**
 * Replacement for RxHttp's cache modes (not served; the package is spelt as the library spells
 * it): only the mode that the app sets.
 */
public enum CacheMode {
    REQUEST_NETWORK_FAILED_READ_CACHE
}
