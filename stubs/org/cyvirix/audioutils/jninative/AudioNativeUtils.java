package org.cyvirix.audioutils.jninative;

import android.content.Context;

/**
 * Stand-in for the maker's JNI audio composer (native library, not in the tree). Nothing native is
 * loaded or run: each call does nothing and answers the neutral value 0, as an unloaded native
 * method under Robolectric does.
 */
public class AudioNativeUtils {

    public static void initConfig(Context context) {
    }

    /** Would decode, resample and mix params.audioList into params.outputFileName; writes nothing. */
    public int composeAudio(AudioConvertParam params) {
        return 0;
    }

    public void stopRun(int flag) {
    }
}
