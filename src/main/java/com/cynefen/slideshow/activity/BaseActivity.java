package com.cynefen.slideshow.activity;

import android.app.Dialog;
import android.graphics.drawable.AnimationDrawable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.app.k;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import org.bridazo.musicvideo.slideshowtemp.R;

public class BaseActivity extends AppCompatActivity {
    private Dialog progressDialog;

    /**
     * Shows a full-window custom spinner dialog; any dialog already showing is dismissed first so
     * the same instance is shown again rather than stacked.
     */
    public void showProgress() {
        dismissProgress();
        if (progressDialog == null)
            progressDialog = new k.a_2(this).a();

        progressDialog.show();

        // The window exists only after show(), so the custom content is added after showing.
        Window window = progressDialog.getWindow();
        if (window != null) {
            // Transparent background lets only the inflated layout appear, not the default dialog
            // frame.
            window.setBackgroundDrawableResource(android.R.color.transparent);
            View contentView = View.inflate(this, R.layout.bm_progress_custom, null);
            window.addContentView(contentView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

            final TextView msgTxv = (TextView) contentView.findViewById(R.id.message);
            msgTxv.setText(R.string.dlg_processing);
            // Show the spinner.
            ImageView spinner = (ImageView) contentView.findViewById(R.id.spinnerImageView);
            ((AnimationDrawable) spinner.getBackground()).start();
        }
    }

    /**
     * Safe to call when no dialog was ever created or it is already hidden.
     */
    public void dismissProgress() {
        if (progressDialog != null && progressDialog.isShowing())
            progressDialog.dismiss();
    }
}
