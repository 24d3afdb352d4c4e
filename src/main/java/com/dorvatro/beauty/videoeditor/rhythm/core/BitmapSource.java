/*
 * Generic marker interface whose type argument must extend the nested SourceInfo; it has no
 * members.
 */
package com.dorvatro.beauty.videoeditor.rhythm.core;

public interface BitmapSource<T extends BitmapSource.SourceInfo>{

    abstract class SourceInfo{

    }

}
