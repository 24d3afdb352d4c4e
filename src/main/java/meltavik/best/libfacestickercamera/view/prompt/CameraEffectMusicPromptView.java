package meltavik.best.libfacestickercamera.view.prompt;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A tip laid over the camera. Tapping its action opens what the tip is about (0 effects, 1
 * music); tapping anywhere else reports 2 and moves on to the next tip.
 */
public class CameraEffectMusicPromptView extends FrameLayout implements View.OnClickListener {

    public interface OnPromptClickListener {
        void onPromptClick(int index);
    }

    private OnPromptClickListener listener;
    private final TextView messageView;
    private final TextView actionView;
    /**
     * 2 until setPrompt: no action, only "next".
     */
    private int action = 2;

    public CameraEffectMusicPromptView(Context context) {
        super(context);
        // Translucent black, alpha 0x99 of 0xFF.
        setBackgroundColor(0x99000000);
        // The whole overlay takes taps, so they don't reach the camera beneath it. Any tap off the
        // action reports 2.
        setClickable(true);
        setOnClickListener(this);
        LinearLayout box = new LinearLayout(context);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setGravity(Gravity.CENTER);
        messageView = new TextView(context);
        messageView.setTextColor(Color.WHITE);
        messageView.setGravity(Gravity.CENTER);
        actionView = new TextView(context);
        actionView.setTextColor(Color.YELLOW);
        actionView.setGravity(Gravity.CENTER);
        actionView.setPadding(0, 30, 0, 0);
        // The action has its own listener, so its taps don't fall through to the overlay. onClick
        // tells the two apart by the view.
        actionView.setOnClickListener(this);
        box.addView(messageView);
        box.addView(actionView);
        addView(box, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    /** The tip's text and, for action 0 or 1, the label of its action; another action has none. */
    public void setPrompt(String message, String actionLabel, int action) {
        this.action = action;
        messageView.setText(message);
        actionView.setText(actionLabel);
        // For any action other than 0 or 1, the action is gone, so only 2 can be reported.
        actionView.setVisibility(action == 0 || action == 1 ? View.VISIBLE : View.GONE);
    }

    public void setOnPromptClickListener(OnPromptClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        if (listener != null) {
            // With no listener set, taps are absorbed and nothing is reported.
            listener.onPromptClick(v == actionView ? action : 2);
        }
    }
}
