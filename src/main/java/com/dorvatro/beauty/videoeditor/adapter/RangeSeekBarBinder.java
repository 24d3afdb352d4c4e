package com.dorvatro.beauty.videoeditor.adapter;

import com.dorvatro.beauty.videoeditor.widget2.RangeSeekBar;

import org.cynefen.slideshow.c.Element;

/**
 * Applies a RangeSeekBar's pair of values to an Element, with the first value as startFraction and
 * the second as endFraction.
 */
class RangeSeekBarBinder implements RangeSeekBar.RangeStateListener {
    final StickerAdapter adapter;
    final Element element;

    RangeSeekBarBinder(StickerAdapter stickerAdapter, Element element) {
        this.adapter = stickerAdapter;
        this.element = element;
    }

    @Override
    public void onRangeStart(float start, float end) {
    }

    @Override
    public void onRangeChanged(float start, float end) {
        this.element.startFraction = start;
        this.element.endFraction = end;
    }

    @Override
    public void onRangeEnd(float start, float end) {
        this.element.startFraction = start;
        this.element.endFraction = end;
    }
}
