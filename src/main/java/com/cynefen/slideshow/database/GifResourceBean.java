package com.cynefen.slideshow.database;

import java.util.List;

/**
 * Gson target for the bundled assets/gif/native_gif.json: the sticker count and one entry per
 * bundled sticker.
 */
public class GifResourceBean {

    /**
     * Gson maps JSON keys to fields by name, so these fields must keep their names or parsing
     * leaves them empty.
     */
    private int count;
    private List<DataBean> data;

    public int getCount() {
        return count;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private int id;
        private String name;
        private String url;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getUrl() {
            return url;
        }
    }
}
