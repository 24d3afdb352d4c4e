/*
 * Serializable base that holds a name and an icon file name with plain accessors; MusicBean
 * overrides both getters, so the values stored here are bypassed there.
 */
package com.dorvatro.beauty.videoeditor.music.bean;

import java.io.Serializable;

/**
 * bean 的基类
 */
public class BaseBean implements Serializable {

    /**
     * 名称
     */
    private String name;


    /**
     * 图标对应的地址
     */
    private String iconFileName;

    public String getIconFileName() {
        return iconFileName;
    }

    public String getName() {
        return name;
    }

    public void setIconFileName(String iconFileName) {
        this.iconFileName = iconFileName;
    }

    public void setName(String name) {
        this.name = name;
    }
}
