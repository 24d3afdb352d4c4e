/*
 * Settings screen whose five views all share one click handler that dispatches on the view id. The
 * back row finishes this activity, while the other rows open a screen, a dialog or an outside app
 * without finishing it, so back returns here. The help row opens the SupportInfo document address
 * through ACTION_VIEW, and the feedback row hands off to FeedbackHelper.
 */
package com.dorvatro.beauty.videoeditor;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.dorvatro.beauty.videoeditor.activity.MyVideoActivity;
import com.dorvatro.beauty.videoeditor.rate.FeedbackHelper;
import com.dorvatro.beauty.videoeditor.rate.RateDialog;
import com.dorvatro.beauty.videoeditor.util.SupportInfo;
import com.videoeditor.slideshow.music.beat.star.R;

/**
 * Settings, opened from the home screen: my videos, rate us, feedback and help.
 */
public class SettingActivity extends AppCompatActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set first: each findViewById below looks in it, and a missing view
        // would make setOnClickListener throw a NullPointerException.
        setContentView(R.layout.activity_setting);
        findViewById(R.id.setting_back).setOnClickListener(this);
        findViewById(R.id.setting_my_video).setOnClickListener(this);
        findViewById(R.id.setting_rate).setOnClickListener(this);
        findViewById(R.id.setting_feedback).setOnClickListener(this);
        findViewById(R.id.setting_help).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        try {
            // An id with no case falls to default and does nothing.
            switch (view.getId()) {
                case R.id.setting_back:
                    finish();
                    break;
                case R.id.setting_my_video:
                    startActivity(new Intent(this, MyVideoActivity.class));
                    break;
                case R.id.setting_rate:
                    new RateDialog(this).show();
                    break;
                case R.id.setting_feedback:
                    new FeedbackHelper(this).sendFeedback();
                    break;
                case R.id.setting_help:
                    // Uri.parse does not check the address; whichever app handles ACTION_VIEW
                    // receives it as it is.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(SupportInfo.getDocumentUrl())));
                    break;
                default:
                    break;
            }
        } catch (ActivityNotFoundException e) {
            // no app can open the page or send the mail; ignore the click
        }
    }
}
