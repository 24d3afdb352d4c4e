/*
 * Click listener with an empty onClick; setting it makes a view clickable, so it absorbs taps.
 */
package com.dorvatro.beauty.videoeditor.widget;

import android.view.View;

class VideoNoOpClickListener  implements View.OnClickListener {

    final VE_VideoView videoView;

    VideoNoOpClickListener(VE_VideoView videoView) {
        this.videoView = videoView;
    }

    public void onClick(View view) {

    }
}
