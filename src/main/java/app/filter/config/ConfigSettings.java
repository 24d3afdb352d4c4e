/*
 * Carries general settings as public fields with defaults, including a ThemeConfig reference;
 * ProjectConfig keeps a list of these. No logic lives here.
 */
package app.filter.config;

public class ConfigSettings {

    public String configFileName = "config.json";
    public int pageSize = 1000;
    public ThemeConfig theme;
    public int timeoutMs = 9999999;

    public String locale = null;
    public int progress;
    public int version;

    public float[] weights;
    public int quality;
    public int flags;
    public int selectedIndex = -1;
    public int columns = 3;
    public int retryCount = 1;
    public String cacheDir = null;
    public int debugLevel;
}
