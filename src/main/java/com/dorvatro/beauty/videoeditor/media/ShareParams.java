/*
 * Mutable share settings set one field at a time: a title, an integer mode and request code, image
 * and video URIs, and two boolean flags, all zero, null or false until set and each stored as
 * given with no checks.
 */
package com.dorvatro.beauty.videoeditor.media;

import android.net.Uri;

public class ShareParams {
    private int mode;
    private int requestCode;
    private String title;
    /**
     * Written through setEnabled only; no getter reads it back, unlike the other six fields.
     */
    private boolean enabled;
    private boolean flagged;
    private Uri imageUri;
    private Uri videoUri;

    public String getTitle() {
        return title;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setImageUri(Uri imageUri) {
        this.imageUri = imageUri;
    }

    public void setTitle(String title) {

        this.title = title;
    }

    public void setEnabled(boolean enabled) {

        this.enabled = enabled;
    }

    public int getMode() {
        return mode;
    }

    public void setRequestCode(int requestCode) {

        this.requestCode = requestCode;
    }

    public void setVideoUri(Uri videoUri) {
        this.videoUri = videoUri;
    }

    public void setFlagged(boolean flagged) {

        this.flagged = flagged;
    }

    public int getRequestCode() {

        return requestCode;
    }

    public Uri getImageUri() {
        return imageUri;
    }

    public Uri getVideoUri() {
        return videoUri;
    }

    public boolean isFlagged() {
        return flagged;
    }
}
