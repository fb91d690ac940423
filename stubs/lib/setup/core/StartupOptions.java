package lib.setup.core;

/**
 * Replacement for the start-up library's switch: keeps whether start-up tasks are enabled.
 */
public class StartupOptions {
    private static boolean enabled;

    public static void setEnabled(boolean enabled) {
        StartupOptions.enabled = enabled;
    }
}
