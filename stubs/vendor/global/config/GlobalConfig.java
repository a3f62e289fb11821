// Stand-in for vendor.global.config.GlobalConfig, a vendor module the build names but no registry serves.
package vendor.global.config;

/**
 * A process-wide switch. What the vendor module turns on with it can't be told from the app, which only
 * enables it at start.
 */
public final class GlobalConfig {
    private static volatile boolean enabled;

    private GlobalConfig() {
    }

    public static void setEnabled(boolean value) {
        enabled = value;
    }
}
