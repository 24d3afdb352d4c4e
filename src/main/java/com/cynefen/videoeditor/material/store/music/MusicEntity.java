/*
 * Mutable bean for one store song, read by the camera, the music picker and the rhythm editor;
 * each setter stores its argument unchanged with no checks, so nulls and any int values pass
 * straight through.
 */
package com.cynefen.videoeditor.material.store.music;

/**
 * One song of the music store: an online track (type 33), a bundled one (34) or a song on the
 * device (35). The time is in seconds.
 */
public class MusicEntity {

    /**
     * Numeric song id; when a download is saved, the music picker turns it into the string uid of
     * the database row.
     */
    private int id;

    private String name;

    private String album;

    private String icon;

    private String url;

    /**
     * Callers in this program multiply it by 1000 to get milliseconds, e.g. 30 becomes 30000, and
     * the camera treats 0 or less as an unknown end.
     */
    private int time;

    private int type;

    private boolean rec;

    private int rec_num;

    private boolean lock;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAlbum() {
        return album;
    }

    public void setAlbum(String album) {
        this.album = album;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getTime() {
        return time;
    }

    public void setTime(int time) {
        this.time = time;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public boolean isRec() {
        return rec;
    }

    public void setRec(boolean rec) {
        this.rec = rec;
    }

    public int getRec_num() {
        return rec_num;
    }

    public void setRec_num(int rec_num) {
        this.rec_num = rec_num;
    }

    public void setLock(boolean lock) {
        this.lock = lock;
    }
}
