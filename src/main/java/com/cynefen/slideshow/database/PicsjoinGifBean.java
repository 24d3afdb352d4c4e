/*
 * Gson mapping target for the online sticker list response. Field names match the JSON keys
 * because Gson maps by field name. The top level carries a status, a server time and the list of
 * sticker entries. Numeric-looking entry fields are kept as strings, and GifLibrary parses them
 * when merging.
 */
package com.cynefen.slideshow.database;

import java.util.List;

public class PicsjoinGifBean {

    private int server_time;
    /**
     * GifLibrary applies a response only when this equals 1.
     */
    private int status;
    private String country_code;
    /**
     * Gson leaves this null when the key is absent from the response.
     */
    private List<GifStickersDataBean> gif_stickers_data;

    public String getCountry_code() {
        return country_code;
    }

    public List<GifStickersDataBean> getGif_stickers_data() {
        return gif_stickers_data;
    }

    public int getServer_time() {
        return server_time;
    }

    public int getStatus() {
        return status;
    }

    public void setCountry_code(String country_code) {
        this.country_code = country_code;
    }

    public void setGif_stickers_data(List<GifStickersDataBean> gif_stickers_data) {
        this.gif_stickers_data = gif_stickers_data;
    }

    public void setServer_time(int server_time) {
        this.server_time = server_time;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public static class GifStickersDataBean {

        private String name;
        private String icon_url;
        private String url;
        private String group;
        /**
         * group_sort, addtime and valid are strings parsed with Integer.parseInt during the merge.
         * A non-numeric or null value throws and skips that entry. valid "0" marks an entry for
         * removal.
         */
        private String group_sort;
        /**
         * Decoded from the response but not written to the database by the merge.
         */
        private String desc;
        private String addtime;
        private String valid;
        /**
         * The merge uses this value as the _uuid key to find existing rows. Entries where it is
         * null are skipped.
         */
        private String uniqid;
        /**
         * Stays "" when the key is missing, because Gson builds the object with the implicit
         * no-arg constructor, which runs this initializer.
         */
        private String image_url="";

        public String getAddtime() {
            return addtime;
        }

        public String getDesc() {
            return desc;
        }

        public String getGroup() {
            return group;
        }

        public String getGroup_sort() {
            return group_sort;
        }

        public String getIcon_url() {
            return icon_url;
        }

        public String getImage_url() {
            return image_url;
        }

        public String getName() {
            return name;
        }

        public String getUniqid() {
            return uniqid;
        }

        public String getUrl() {
            return url;
        }

        public String getValid() {
            return valid;
        }

        public void setAddtime(String addtime) {
            this.addtime = addtime;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public void setGroup(String group) {
            this.group = group;
        }

        public void setGroup_sort(String group_sort) {
            this.group_sort = group_sort;
        }

        public void setIcon_url(String icon_url) {
            this.icon_url = icon_url;
        }

        public void setImage_url(String image_url) {
            this.image_url = image_url;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setUniqid(String uniqid) {
            this.uniqid = uniqid;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public void setValid(String valid) {
            this.valid = valid;
        }

        /**
         * Includes all ten fields, which makes it useful when logging an entry.
         */
        @Override
        public String toString() {
            return "GifStickersDataBean{" +
                    "name='" + name + '\'' +
                    ", icon_url='" + icon_url + '\'' +
                    ", url='" + url + '\'' +
                    ", group='" + group + '\'' +
                    ", group_sort='" + group_sort + '\'' +
                    ", desc='" + desc + '\'' +
                    ", addtime='" + addtime + '\'' +
                    ", valid='" + valid + '\'' +
                    ", uniqid='" + uniqid + '\'' +
                    ", image_url='" + image_url + '\'' +
                    '}';
        }
    }
}
