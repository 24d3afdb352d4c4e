package com.dorvatro.beauty.videoeditor.rate;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import com.dorvatro.beauty.videoeditor.util.SupportInfo;
import com.videoeditor.slideshow.music.beat.star.R;

/**
 * Opens the mail app with a message to the support address.
 */
public class FeedbackHelper {
    private final Activity activity;

    public FeedbackHelper(Activity activity) {
        this.activity = activity;
    }

    public void sendFeedback() {
        // ACTION_SENDTO with a bare mailto: URI offers only mail apps. The address goes in through
        // EXTRA_EMAIL instead.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
        intent.putExtra(Intent.EXTRA_EMAIL, SupportInfo.getSupportEmails());
        intent.putExtra(Intent.EXTRA_SUBJECT, activity.getString(R.string.app_name) + " feedback");
        // Without a mail app, the tap does nothing.
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // No mail application is available to handle the request.
        }
    }
}
