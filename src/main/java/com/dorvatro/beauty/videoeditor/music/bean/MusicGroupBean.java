/*
 * One server group: an icon, a name and its MusicBean list in conf.
 */
package com.dorvatro.beauty.videoeditor.music.bean;

import java.util.List;

/**
 * 一组音乐：服务器返回的分组
 */
public class MusicGroupBean {

    private String icon;
    private String name;
    private List<MusicBean> conf;
}
