/*
 * When the watched view loses focus, hides the soft keyboard using the window token of the
 * activity's decor view; gaining focus does nothing.
 */
package com.dorvatro.beauty.videoeditor.music;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

class SearchFocusChangeListener implements View.OnFocusChangeListener {
    final MusicActivity activity;

    SearchFocusChangeListener(MusicActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (!hasFocus) {
            try {
                InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(activity.
                        getWindow().getDecorView().getWindowToken(), 0);
            } catch (Exception e) {
                // A failed service lookup or hide call is printed and ignored.
                e.printStackTrace();
            }
        }
    }
}
