/*
 * Plain row holder whose six public fields map by name to the MusicEntity table columns.
 */
package com.dorvatro.beauty.videoeditor.music.bean;

public class MusicEntity {
    public String path;
    public String icon;
    public String uid;
    public String name;
    public String netPath;
    public int time;
}
