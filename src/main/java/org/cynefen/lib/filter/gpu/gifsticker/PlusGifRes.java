package org.cynefen.lib.filter.gpu.gifsticker;

/**
 * One GIF sticker, or a downloadable sticker pack: its name, icon, file and zip address.
 * resType 0 is bundled in the assets, 1 is downloaded.
 */
public class PlusGifRes {
    /**
     * A plain holder with no checks: strings stay null until set.
     */
    private String name;
    private String iconPath;
    private String dataPath;
    private String zipUrl;
    /**
     * Defaults to 0, the bundled kind, until setResType is called.
     */
    private int resType;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIconPath() {
        return iconPath;
    }

    public void setIconPath(String iconPath) {
        this.iconPath = iconPath;
    }

    public String getDataPath() {
        return dataPath;
    }

    public void setDataPath(String dataPath) {
        this.dataPath = dataPath;
    }

    public String getZipUrl() {
        return zipUrl;
    }

    public void setZipUrl(String zipUrl) {
        this.zipUrl = zipUrl;
    }

    public int getResType() {
        return resType;
    }

    public void setResType(int resType) {
        this.resType = resType;
    }
}
