/*
 * Empty marker interface, implemented by AudioPlayer and RhythmSurfaceView.
 */
package com.dorvatro.beauty.videoeditor.rhythm.core;

public interface Controller {

}
