package com.dorvatro.beauty.videoeditor.rhythm.view;

/**
 * Marker interface with no members.
 */
public interface RhythmMarker {
}
