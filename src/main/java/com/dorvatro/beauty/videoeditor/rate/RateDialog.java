/*
 * Shows a non-cancelable five-star rating dialog. Half a second after setup, a looping hand, light
 * and star-five pulse point at the top star. Tapping a star stops that hint, clears the stars
 * above it and re-lights the chosen stars one after another through a shared Handler. It also
 * switches the button between opening the market (five stars) and sending feedback (one to four).
 * Pressing the button stores 100 under video_plus_share_into_num, which RateHelper.shouldShowRate
 * reads to stop showing the prompt, and onCreate counts each creation in rate_times.
 */
package com.dorvatro.beauty.videoeditor.rate;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.widget.TextView;

import com.videoeditor.slideshow.music.beat.star.R;

import java.util.HashMap;

import org.galmerix.lib.util.DensityUtil;
import org.galmerix.lib.util.PreferencesUtil;

public class RateDialog extends Dialog implements View.OnClickListener {
    private Context context;
    /**
     * Starts true, so pressing the button before touching any star opens the market.
     */
    private boolean canRate = true;
    /**
     * Shared by animateHand, which fills and starts it, and hideHand, which ends it.
     */
    AnimatorSet animatorSet = new AnimatorSet();
    private View mainBg;
    private View rateHand;
    View star1;
    View star2;
    View star3;
    View star4;
    View star5;
    /**
     * Created with no looper argument, so it posts to the thread that constructs the dialog, and
     * the star tasks run there.
     */
    private Handler handler = new Handler();
    private TextView rateButton;
    private View rateClickLight;

    /**
     * Each task re-lights one star with a 248 ms pop, and animateRating schedules the tasks at
     * staggered delays.
     */
    private Runnable star1Task = new Runnable() {
        @Override
        public void run() {
            animateStar(star1, 248);
        }
    };
    private Runnable star2Task = new Runnable() {
        @Override
        public void run() {
            animateStar(star2, 248);
        }
    };
    private Runnable star3Task = new Runnable() {
        @Override
        public void run() {
            animateStar(star3, 248);
        }
    };
    private Runnable star4Task = new Runnable() {
        @Override
        public void run() {
            animateStar(star4, 248);
        }
    };
    private Runnable star5Task = new Runnable() {
        @Override
        public void run() {
            animateStar(star5, 248);
        }
    };

    public RateDialog(Context context) {
        super(context, R.style.DialogTheme);
        this.context = context;
    }

    /**
     * Runs on every star tap: it shows the button if it is gone and stops the hint loop. Any
     * exception from hideHand is swallowed, so the tap still goes on to animateRating.
     */
    private void resetHint() {
        if (rateButton != null && rateButton.getVisibility() == View.GONE) {
            rateButton.setVisibility(View.VISIBLE);
        }
        if (rateHand != null && rateHand.getVisibility() == View.VISIBLE) {
            rateHand.setVisibility(View.GONE);
        }
        try{
            hideHand();
        }catch(Exception e){}
    }

    /**
     * Fades stars 1 to pos for 186 ms, then re-lights them 62 ms apart, starting at 186 ms. Any
     * pos other than 1 to 4 takes the five-star branch. For pos 3, the stars light at 186, 248 and
     * 310 ms.
     */
    private void animateRating(int pos) {
        if (pos == 1) {
            fadeStars(186, star1);
            handler.postDelayed(star1Task, 186);
        } else if (pos == 2) {
            fadeStars(186, star1, star2);
            handler.postDelayed(star1Task, 186);
            handler.postDelayed(star2Task, 248);
        } else if (pos == 3) {
            fadeStars(186, star1, star2, star3);
            handler.postDelayed(star1Task, 186);
            handler.postDelayed(star2Task, 248);
            handler.postDelayed(star3Task, 310);
        } else if (pos == 4) {
            fadeStars(186, star1, star2, star3, star4);
            handler.postDelayed(star1Task, 186);
            handler.postDelayed(star2Task, 248);
            handler.postDelayed(star3Task, 310);
            handler.postDelayed(star4Task, 372);
        } else {
            fadeStars(186, star1, star2, star3, star4, star5);
            handler.postDelayed(star1Task, 186);
            handler.postDelayed(star2Task, 248);
            handler.postDelayed(star3Task, 310);
            handler.postDelayed(star4Task, 372);
            handler.postDelayed(star5Task, 434);
        }
    }

    /**
     * Each animator runs rest, peak, rest, so each of the 1000 repeats starts and ends at rest.
     * The hand moves 15 dp right and 38 dp down while star five shrinks to 0.76 and the light
     * blinks off. All of them share one duration and an accelerating interpolator.
     */
    private void animateHand(long duration) {
        ObjectAnimator xAnim = ObjectAnimator.ofFloat(rateHand, "translationX", 0, DensityUtil.dip2px(context, 15), 0);
        xAnim.setRepeatCount(1000);
        ObjectAnimator yAnim = ObjectAnimator.ofFloat(rateHand, "translationY", 0, DensityUtil.dip2px(context, 38), 0);
        yAnim.setRepeatCount(1000);

        ObjectAnimator scaleXAnim = ObjectAnimator.ofFloat(star5, "scaleX", 1, 0.76f, 1);
        scaleXAnim.setRepeatCount(1000);
        ObjectAnimator scaleYAnim = ObjectAnimator.ofFloat(star5, "scaleY", 1, 0.76f, 1);
        scaleYAnim.setRepeatCount(1000);

        ObjectAnimator alphaAnim = ObjectAnimator.ofFloat(rateClickLight, "alpha", 1, 0, 1);
        alphaAnim.setRepeatCount(1000);

        animatorSet.playTogether(xAnim, yAnim, scaleXAnim, scaleYAnim, alphaAnim);
        animatorSet.setDuration(duration);
        animatorSet.setInterpolator(new AccelerateInterpolator());
        animatorSet.start();
    }

    /**
     * Star one fades out and back in within the duration. The other stars fade to transparent and
     * stay there until their task in animateRating sets their alpha back to 1.
     */
    private void fadeStars(long duration, View... views) {
        if (views == null || views.length == 0) return;

        for (View v : views) {
            ObjectAnimator alphaAnimator;
            if (v == star1) {
                alphaAnimator = ObjectAnimator.ofFloat(v, "alpha", 1, 0, 1);
            } else {
                alphaAnimator = ObjectAnimator.ofFloat(v, "alpha", 1, 0);
            }
            alphaAnimator.setDuration(duration);
            alphaAnimator.start();
        }
    }

    /**
     * The checked drawable and full alpha are set at once, while the scale runs from 0.9 up to 1.2
     * and back to 1 over the given duration.
     */
    private void animateStar(View view, long duration) {
        ObjectAnimator anim1 = ObjectAnimator.ofFloat(view, "scaleX", 0.9f, 1.2f, 1f);
        ObjectAnimator anim2 = ObjectAnimator.ofFloat(view, "scaleY", 0.9f, 1.2f, 1f);
        AnimatorSet set = new AnimatorSet();
        set.playTogether(anim1, anim2);
        set.setDuration(duration);
        set.start();

        view.setBackgroundResource(R.drawable.rate_dialog_star_checked);
        view.setAlpha(1f);
    }

    /**
     * Ending the set moves each looping animator to its last value, which equals its first, so the
     * hand and star five are left at rest.
     */
    private void hideHand() {
        rateClickLight.setVisibility(View.GONE);
        rateHand.setVisibility(View.GONE);
        animatorSet.end();
    }

    private void setupViews() {
        View view = View.inflate(context, R.layout.pc_layout_rate_dialog, null);
        view.findViewById(R.id.iv_rate_close).setOnClickListener(this);
        star1 = view.findViewById(R.id.iv_star_1);
        star1.setOnClickListener(this);
        star2 = view.findViewById(R.id.iv_star_2);
        star2.setOnClickListener(this);
        star3 = view.findViewById(R.id.iv_star_3);
        star3.setOnClickListener(this);
        star4 = view.findViewById(R.id.iv_star_4);
        star4.setOnClickListener(this);
        star5 = view.findViewById(R.id.iv_star_5);
        star5.setOnClickListener(this);
        rateButton = (TextView) view.findViewById(R.id.rate_btn);
        rateButton.setOnClickListener(this);
        mainBg = view.findViewById(R.id.main_bg);
        rateHand = view.findViewById(R.id.rate_hand);
        rateClickLight = view.findViewById(R.id.rate_click_light);

        setContentView(view);
        // Starts the 600 ms hint loop half a second after the content is set.
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                animateHand(600);
            }
        }, 500);
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams layoutParams = dialogWindow.getAttributes();
        layoutParams.dimAmount = 0.8f;
        dialogWindow.setGravity(Gravity.CENTER);
        dialogWindow.setAttributes(layoutParams);
        // With back presses and outside taps disabled, only the close icon or the button dismisses
        // the dialog.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    @Override
    public void onClick(View v) {
        // Every case returns except the close icon, which breaks out to the dismiss after the
        // switch.
        int id = v.getId();
        HashMap<String, String> params;
        switch (id) {
            case R.id.rate_btn:
                // Remember that the user has already acted on the rate prompt
                if (canRate) {
                    // The Activity cast is inside the try, so a non-Activity context is caught
                    // like a failed launch. Either way, the finally block still writes the marker
                    // and dismisses.
                    try {
                        MarketUtil.openMarket((Activity) context);
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        params = new HashMap<>(1);
                        // RateHelper.shouldShowRate treats a stored 100 as the prompt having been
                        // handled and stops showing it.
                        params.put("video_plus_share_into_num", String.valueOf(100));
                        PreferencesUtil.putAll(context.getApplicationContext(), "video_plus_share", params);
                        dismiss();
                    }
                } else {
                    // After a choice of one to four stars the button sends feedback instead, and
                    // the same marker is written even if that fails.
                    try {
                        new FeedbackHelper((Activity) context).sendFeedback();
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        params = new HashMap<>(1);
                        params.put("video_plus_share_into_num", String.valueOf(100));
                        PreferencesUtil.putAll(context.getApplicationContext(), "video_plus_share", params);
                        dismiss();
                    }
                }
                return;
            case R.id.iv_rate_close:
                break;
            case R.id.iv_star_1:
                // Stars above the tapped one get the unchecked drawable here, and animateRating
                // re-lights the chosen ones. For example, tapping star 1 clears stars 2 to 5 and
                // re-lights only star 1 at 186 ms.
                star2.setBackgroundResource(R.drawable.rate_dialog_star_unchecked);
                star3.setBackgroundResource(R.drawable.rate_dialog_star_unchecked);
                star4.setBackgroundResource(R.drawable.rate_dialog_star_unchecked);
                star5.setBackgroundResource(R.drawable.rate_dialog_star_unchecked);

                // Below five stars the button sends feedback, and its text is switched to match.
                canRate = false;
                rateButton.setText(context.getResources().getString(R.string.feed_us));
                resetHint();
                animateRating(1);
                return;
            case R.id.iv_star_2:
                star3.setBackgroundResource(R.drawable.rate_dialog_star_unchecked);
                star4.setBackgroundResource(R.drawable.rate_dialog_star_unchecked);
                star5.setBackgroundResource(R.drawable.rate_dialog_star_unchecked);

                canRate = false;
                rateButton.setText(context.getResources().getString(R.string.feed_us));
                resetHint();
                animateRating(2);
                return;
            case R.id.iv_star_3:
                star4.setBackgroundResource(R.drawable.rate_dialog_star_unchecked);
                star5.setBackgroundResource(R.drawable.rate_dialog_star_unchecked);

                canRate = false;
                rateButton.setText(context.getResources().getString(R.string.feed_us));
                resetHint();
                animateRating(3);
                return;
            case R.id.iv_star_4:
                star5.setBackgroundResource(R.drawable.rate_dialog_star_unchecked);

                canRate = false;
                rateButton.setText(context.getResources().getString(R.string.feed_us));
                resetHint();
                animateRating(4);
                return;
            case R.id.iv_star_5:
                // Five stars turns the market path back on, even after a lower star was tapped
                // earlier.
                canRate = true;
                rateButton.setText(context.getResources().getString(R.string.rate_us));
                resetHint();
                animateRating(5);
                return;
            default:
                return;
        }
        dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupViews();
        // Counts dialog creations: it reads rate_times, with 0 as the default, and writes back
        // that value plus one with a synchronous commit.
        int count = context.getSharedPreferences("rate_times", Context.MODE_PRIVATE).getInt("rate_times", 0);
        context.getSharedPreferences("rate_times", Context.MODE_PRIVATE).edit().putInt("rate_times", count + 1).commit();
    }
}
