package l.f.b;

/**
 * Replacement for the HTTP library's cache modes: only the mode that the app sets.
 */
public enum b {
    REQUEST_NETWORK_FAILED_READ_CACHE
}
