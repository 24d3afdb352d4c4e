package app.config;

/** Ad identifiers. Ads never fill here, so no service is named. */
public class AppConfig {
    /**
     * These are compile-time constants, so their values are inlined into the classes that read
     * them.
     */
    public static final String appId = "";
    public static final String placementId = "";
    public static final String specialEffectPlacementId = "";
}
