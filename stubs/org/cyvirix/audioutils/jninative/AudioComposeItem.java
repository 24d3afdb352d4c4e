package org.cyvirix.audioutils.jninative;

/**
 * Stand-in for the parameter holder of the maker's JNI audio composer (see AudioNativeUtils): one
 * audio source of a mix. The native side reads the fields by name.
 */
public class AudioComposeItem {
    public String fileName;
    public String wavFileName;
    public int composeStartMs;
    public int mCutStartMs;
    public int mCutEndMs;
    public int mAudioDurationMs;
    public float audioVolume;
    public boolean isRepeat;
    public int sampleRate;
    public int sampleChannels;
    public int sampleFormat;
}
