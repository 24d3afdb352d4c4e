/*
 * Serializable song record. The history loader fills it from database rows through the setters and
 * never sets id, so id stays 0 there.
 */
package com.dorvatro.beauty.videoeditor.music.bean;

import java.io.Serializable;

/**
 * 音乐资源：服务器 "material" 对象
 */
public class MusicMaterial implements Serializable {

    private int id;
    private String name;
    private int time;//时长，毫秒
    private String album;//封面地址
    private String data_url;//音频地址
    /**
     * The history loader puts the song's local file path here.
     */
    private String desc;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getTime() {
        return time;
    }

    public String getAlbum() {
        return album;
    }

    public String getData_url() {
        return data_url;
    }

    public String getDesc() {
        return desc;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setTime(int time) {
        this.time = time;
    }

    public void setAlbum(String album) {
        this.album = album;
    }

    public void setData_url(String data_url) {
        this.data_url = data_url;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }
}
