package org.cyvirix.audioutils.jninative;

import java.util.ArrayList;

/**
 * Stand-in for the parameter holder of the maker's JNI audio composer (see AudioNativeUtils): the
 * sources and the output of a mix. The native side reads the fields by name.
 */
public class AudioConvertParam {
    public ArrayList<AudioComposeItem> audioList;
    public int durationMs;
    public String outputFileName;
    public int outputSampleRate;
    public int outputChannels;
    public int outputSampleFmt;
}
