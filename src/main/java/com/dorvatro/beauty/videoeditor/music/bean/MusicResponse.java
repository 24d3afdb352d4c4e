/*
 * Response envelope holding a status code, a message, the server time and a list of MusicGroupBean
 * groups; the fields are only stored and returned without validation, so data stays null until it
 * is set.
 */
package com.dorvatro.beauty.videoeditor.music.bean;

import java.util.List;

public class MusicResponse {
    private List<MusicGroupBean> data;
    private String msg;
    private int server_time;
    private int status;

    public List<MusicGroupBean> getData() {
        return data;
    }

    public String getMsg() {
        return msg;
    }

    public int getServer_time() {
        return server_time;
    }

    public int getStatus() {
        return status;
    }

    public void setData(List<MusicGroupBean> data) {
        this.data = data;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setServer_time(int server_time) {
        this.server_time = server_time;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
