/*
 * Test for whether a bean is accepted, plus the search text taken from it.
 */
package com.dorvatro.beauty.videoeditor.music;

import com.dorvatro.beauty.videoeditor.music.bean.BaseBean;

public interface MusicFilter<T extends BaseBean> {
    boolean accept(T t);

    String getSearchKey(T t);
}
