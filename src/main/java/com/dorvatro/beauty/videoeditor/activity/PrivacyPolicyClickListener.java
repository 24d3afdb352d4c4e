/*
 * Click handler on the launcher that opens the privacy policy page with an ACTION_VIEW intent, so
 * the system picks an app to show it.
 */
package com.dorvatro.beauty.videoeditor.activity;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

class PrivacyPolicyClickListener
    implements android.view.View.OnClickListener
{

    final LauncherActivity activity;

    PrivacyPolicyClickListener(LauncherActivity launcheractivity)
    {
        super();
        activity = launcheractivity;
    }

    @Override
    public void onClick(View view)
    {
        try
        {
            Uri uri = Uri.parse("http://203.0.113.10/privacy-policy.html");
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            // startActivity throws when no activity can handle the intent. The catch takes any
            // Throwable, so no failure escapes onClick.
            activity.startActivity(intent);
        }
        catch (Throwable throwable)
        {
            // no app can open the page; ignore the click
        }
    }
}
