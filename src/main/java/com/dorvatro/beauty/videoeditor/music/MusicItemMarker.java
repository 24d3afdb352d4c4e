/*
 * Marker interface that declares no members.
 */
package com.dorvatro.beauty.videoeditor.music;

public interface MusicItemMarker {
}
