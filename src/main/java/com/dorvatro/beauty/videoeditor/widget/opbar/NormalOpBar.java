/*
 * Base class for the slide-up operation bars. Each constructor calls the overridable initViews,
 * and initViews inflates a layout and then wires the title and the cancel, confirm and whole-bar
 * click handlers through initButtons. Subclasses supply the title and the confirm and cancel
 * actions. Each down touch is reported to onTouchDown before normal dispatch. dismiss animates the
 * bar down, removes it from its parent and notifies the RemoveListener.
 */
package com.dorvatro.beauty.videoeditor.widget.opbar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.videoeditor.slideshow.music.beat.star.R;

import java.util.Random;

public abstract class NormalOpBar extends RelativeLayout {

    private RemoveListener removeListener;

    public NormalOpBar(Context context) {
        super(context);
        // initViews runs before any subclass field initializers. Views a subclass finds here
        // survive only if their fields have no initializer, because an initializer would overwrite
        // them afterwards.
        initViews(context);
    }

    public NormalOpBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public NormalOpBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews(context);
    }

    protected void initViews(Context context) {
        LayoutInflater.from(context).inflate(R.layout.plus_view_op_confirm_cancel, this, true);
        initButtons();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        final int action = ev.getAction();

        // Masking drops the pointer index bits, so only the action code is compared with
        // ACTION_DOWN.
        switch (action & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN: {
                onTouchDown();
                break;
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    protected int getRandomColor() {
        int[] colors = getResources().getIntArray(R.array.magic_color);
        // A random entry of the magic_color array is returned. An empty array would make nextInt
        // throw.
        return colors[new Random().nextInt(colors.length)];
    }

    protected abstract String getTile();

    protected void initButtons() {
        TextView title = (TextView) findViewById(R.id.op_bar_title);
        title.setText(getTile());
        findViewById(R.id.op_bar_cancel).setOnClickListener(new OpBarFirstClick(this));
        findViewById(R.id.op_bar_confirm).setOnClickListener(new OpBarSecondClick(this));
        setOnClickListener(new OpBarThirdClick(this));
    }

    protected abstract void onConfirm();

    protected abstract void onCancel();

    protected void onTouchDown() {

    }

    protected void onReset() {

    }

    public void dismiss() {
        // When the bar is detached, nothing happens and the remove listener is not called.
        if (getParent() != null) {
            TranslateAnimation animation = new TranslateAnimation
                    (Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 0,
                            Animation.ABSOLUTE, 0,
                            Animation.ABSOLUTE, getHeight());

            animation.setDuration(300);

            startAnimation(animation);
            ((ViewGroup) getParent()).removeView(this);
            if (removeListener != null) {
                removeListener.onRemove();
            }
        }
    }

    public void setRemoveThisListener(RemoveListener removeListener) {
        this.removeListener = removeListener;
    }

    public void setTitle(String pageTitle) {
        TextView title = (TextView) findViewById(R.id.op_bar_title);
        title.setText(pageTitle);
    }

    public interface RemoveListener {
        public void onRemove();
    }
}
