package com.cynefen.slideshow.sticker;

import android.database.Cursor;

/**
 * One GIF of the library, as a row of Gif_ResourceInfo or an item built in code. downloadState: 0
 * downloaded, 1 downloading, 2 not downloaded. fileType: 0 a path inside the assets, 1 a file.
 */
public class StickerItem {
    private String name;
    private String url;
    private String iconUrl;
    private String filePath;
    private int fileType;
    private int downloadState;

    /**
     * Reads the current row; columns that the query left out keep their defaults.
     */
    public static StickerItem fromCursor(Cursor cursor) {
        // The cursor is not moved; the caller positions it on the row.
        StickerItem item = new StickerItem();
        int index = cursor.getColumnIndex("title");
        if (index != -1) item.name = cursor.getString(index);
        index = cursor.getColumnIndex("_data");
        if (index != -1) item.filePath = cursor.getString(index);
        index = cursor.getColumnIndex("url");
        if (index != -1) item.url = cursor.getString(index);
        index = cursor.getColumnIndex("icon_url");
        if (index != -1) item.iconUrl = cursor.getString(index);
        index = cursor.getColumnIndex("download_state");
        // Without a download_state column the state stays 0, which counts as downloaded.
        if (index != -1) item.downloadState = cursor.getInt(index);
        index = cursor.getColumnIndex("file_type");
        // Without a file_type column the type stays 0, a path inside the assets.
        if (index != -1) item.fileType = cursor.getInt(index);
        return item;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public int getFileType() {
        return fileType;
    }

    public void setFileType(int fileType) {
        this.fileType = fileType;
    }

    public int getDownloadState() {
        return downloadState;
    }

    public void setDownloadState(int downloadState) {
        this.downloadState = downloadState;
    }
}
