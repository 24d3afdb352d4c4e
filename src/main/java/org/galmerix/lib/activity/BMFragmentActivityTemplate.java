package org.galmerix.lib.activity;

import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

/** Base screen of the library: fixed screen orientation and the "process" dialog. */
public class BMFragmentActivityTemplate extends FragmentActivity {
    /** The mode is an ActivityInfo screen orientation (1: portrait). */
    public void initScreenMode(int mode) {
        setRequestedOrientation(mode);
    }

    public void dismissProcessDialog() {
        Fragment prev = getSupportFragmentManager().findFragmentByTag("process");
        if (prev instanceof DialogFragment) {
            ((DialogFragment) prev).dismissAllowingStateLoss();
        }
    }
}
