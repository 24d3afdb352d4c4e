package com.dorvatro.beauty.videoeditor.widget2;

/**
 * Generic callback type with no methods.
 */
public interface Callback2<T> {
}
