package com.dorvatro.beauty.videoeditor.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * Item image of the effect, filter and GIF lists; reports when the finger goes down on it and
 * when it is lifted, so an effect can be applied for as long as it is held.
 */
public class EffectItemImageView extends AppCompatImageView {

    private FingerAction fingerAction;

    public EffectItemImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setFingerAction(FingerAction fingerAction) {
        this.fingerAction = fingerAction;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The base handling still runs (pressed state, clicks), but its return value is ignored.
        super.onTouchEvent(event);
        if (fingerAction != null) {
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    fingerAction.onFingerDown();
                    break;
                case MotionEvent.ACTION_UP:
                // CANCEL counts as lifting, so a held effect also ends when a parent takes over
                // the gesture.
                case MotionEvent.ACTION_CANCEL:
                    fingerAction.onFingerUp();
                    break;
            }
        }
        // Always returning true keeps the whole gesture on this view, so the UP or CANCEL that
        // matches each DOWN arrives here.
        return true;
    }

    public interface FingerAction {
        void onFingerDown();

        void onFingerUp();
    }
}
