package com.dorvatro.beauty.videoeditor.widget2;

import com.cynefen.videoeditor.control.SlideResourceManager;

import java.util.List;

/**
 * Turns the inputs of a SlideResourceManager into a list of T.
 */
public interface Callback2<T> {
    List<T> convert(SlideResourceManager manager);
}
