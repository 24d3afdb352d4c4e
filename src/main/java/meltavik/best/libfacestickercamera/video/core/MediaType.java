package meltavik.best.libfacestickercamera.video.core;

/**
 * How an encoder is fed: MEDIA_RECORD encodes live frames and sound, MEDIA_PUSH copies or
 * transcodes an existing file into a new one.
 */
public enum MediaType {
    MEDIA_RECORD,
    MEDIA_PUSH
}
