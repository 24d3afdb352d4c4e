/*
 * Handles the multi-select activity's back button in two steps. While the album list is visible, a
 * click finishes the activity. While the grid fragment is visible instead, a click restores the
 * album title, clears and hides the fragment, and shows the list again. When neither is visible,
 * the click does nothing.
 */
package org.galmerix.lib.sysvideoselector;

import android.support.v4.app.FragmentTransaction;
import android.view.View;

/**
 * \brief the back button click listener
 */
class BackClickListener implements View.OnClickListener 
{
  final BMMultiVideoSelectorActivity activity;

  BackClickListener(BMMultiVideoSelectorActivity act)
  {
    this.activity = act;
  }

  @Override
  public void onClick(View v)
  {
    boolean isListViewVisible = this.activity.listView.getVisibility() == View.VISIBLE;
    if (isListViewVisible)
    {
      this.activity.finish();
    }
    else
    {
      boolean isFragVisible = !this.activity.fragment.isHidden();
      if (isFragVisible)
      {
      	this.activity.titleView.setText(this.activity.getResources().getString(R$string.video_lib_album));
        FragmentTransaction trans = this.activity.getSupportFragmentManager().beginTransaction();

        this.activity.fragment.clearItems();
        
        this.activity.fragment.setContext(this.activity);
        trans.hide(this.activity.fragment);
        trans.commit();

        this.activity.listView.setVisibility(View.VISIBLE);
      }
    }
  }
}
