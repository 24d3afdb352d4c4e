/*
 * Implements StickerOpBar.StickAddListener for VideoMainActivity and keeps a reference to it, but
 * declares no methods of its own.
 */
package com.dorvatro.beauty.videoeditor.activity;

import com.dorvatro.beauty.videoeditor.widget2.StickerOpBar;

class VideoMainStickerListener
    implements StickerOpBar.StickAddListener
{

    final VideoMainActivity activity;

    VideoMainStickerListener(VideoMainActivity videomainactivity)
    {
        super();
        activity = videomainactivity;
    }

}
