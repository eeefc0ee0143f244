/*
 * Static SDK settings, shared across the process and assignable at runtime.
 */
package wind.studio.sdk.config;

public class SdkConfig {
    public static String configUrl = "http://config-host.example/ads/sdk/sdk-eyehair.txt";
    /**
     * In milliseconds: 60,000 is one minute.
     */
    public static int refreshInterval = 1000 * 60;
    public static boolean enabled = false;
}
