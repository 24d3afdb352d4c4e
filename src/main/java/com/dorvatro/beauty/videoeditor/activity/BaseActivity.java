/*
 * Base for screens that build their layout through initContent and show a modal progress dialog.
 * Subclasses supply initData, initViews and initListeners, and initContent calls them in a fixed
 * order after it sets the layout. showProgress and dismissProgress share the single progressDialog
 * field, which createProgressDialog fills lazily.
 */
package com.dorvatro.beauty.videoeditor.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import org.galmerix.lib.activity.CustomProgressDialog;

public abstract class BaseActivity extends AppCompatActivity {
   private CustomProgressDialog progressDialog;

   /**
    * Builds a centered dialog from the bm_progress_custom layout. A null or empty message hides
    * the text view; any other message is shown in it. The caller decides whether back-press can
    * cancel the dialog.
    */
   public static CustomProgressDialog createProgressDialog(Context context, CharSequence message, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
      CustomProgressDialog dialog = new CustomProgressDialog(context, com.videoeditor.slideshow.music.beat.star.R.style.Custom_Progress);
      dialog.setTitle("");
      dialog.setContentView(com.videoeditor.slideshow.music.beat.star.R.layout.bm_progress_custom);
      if(message != null && message.length() != 0) {
         ((TextView)dialog.findViewById(com.videoeditor.slideshow.music.beat.star.R.id.message)).setText(message);
      } else {
         // GONE, so the hidden message takes no layout space.
         dialog.findViewById(com.videoeditor.slideshow.music.beat.star.R.id.message).setVisibility(View.GONE);
      }

      dialog.setCancelable(cancelable);
      dialog.setOnCancelListener(cancelListener);
      // Gravity is written into the window's attribute object. That same object then gets a 0.2
      // dim and is pushed back by setAttributes, so both changes apply together.
      dialog.getWindow().getAttributes().gravity = Gravity.CENTER;
      WindowManager.LayoutParams attributes = dialog.getWindow().getAttributes();
      attributes.dimAmount = 0.2F;
      dialog.getWindow().setAttributes(attributes);
      return dialog;
   }

   protected abstract void initData(Bundle savedInstanceState);

   protected abstract void initListeners();

   /**
    * The layout is set first so the three init methods can find views. Data loads before views are
    * bound, and listeners attach last.
    */
   public void initContent(int layoutId, Bundle savedInstanceState) {
      this.setContentView(layoutId);
      this.initData(savedInstanceState);
      this.initViews();
      this.initListeners();
   }

   protected abstract void initViews();

   @Override
   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
   }

   public void dismissProgress() {
      Dialog dialog = this.progressDialog;
      if(dialog != null) {
         dialog.dismiss();
      }

      // Clearing the field makes the next showProgress build a fresh dialog instead of reusing a
      // dismissed one.
      this.progressDialog = null;
   }

   /**
    * Reuses the held dialog if there is one; a new one cannot be cancelled and shows the text
    * "process".
    */
   public void showProgress() {
      if(this.progressDialog == null) {
         this.progressDialog = createProgressDialog(this, "process", false, null);
      }

      this.progressDialog.show();
   }
}
