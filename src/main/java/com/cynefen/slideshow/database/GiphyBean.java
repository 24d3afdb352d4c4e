/*
 * Holds a parsed Giphy answer behind plain getters. meta carries the status, pagination the offset
 * and count of this page, and each data entry an id plus an images block with animated and still
 * fixed-width URLs.
 */
package com.cynefen.slideshow.database;

import java.util.List;

/**
 * Gson target for a Giphy sticker answer (trending or search): meta, pagination and the stickers
 * with their fixed-width animated and still images.
 */
public class GiphyBean {

    private MetaBean meta;
    private PaginationBean pagination;
    private List<DataBean> data;

    public MetaBean getMeta() {
        return meta;
    }

    public PaginationBean getPagination() {
        return pagination;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class MetaBean {
        private int status;

        public int getStatus() {
            return status;
        }
    }

    public static class PaginationBean {
        private int offset;
        private int count;

        public int getOffset() {
            return offset;
        }

        public int getCount() {
            return count;
        }
    }

    public static class DataBean {
        private String id;
        private ImagesBean images;

        public String getId() {
            return id;
        }

        public ImagesBean getImages() {
            return images;
        }
    }

    /**
     * With Gson's default naming, each field name must equal its JSON key, which is why the names
     * have underscores; renaming one leaves it null after parsing.
     */
    public static class ImagesBean {
        private ImageBean fixed_width;
        private ImageBean fixed_width_still;

        public ImageBean getFixed_width() {
            return fixed_width;
        }

        public ImageBean getFixed_width_still() {
            return fixed_width_still;
        }
    }

    /**
     * Only the url is read from each image; Gson skips the other keys in the answer.
     */
    public static class ImageBean {
        private String url;

        public String getUrl() {
            return url;
        }
    }
}
