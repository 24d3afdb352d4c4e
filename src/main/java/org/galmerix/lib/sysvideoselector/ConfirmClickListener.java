/*
 * Forwards OK clicks in the multi-select activity to its choose bar's confirmSelection.
 */
package org.galmerix.lib.sysvideoselector;

import android.view.View;

/**
 * \brief the confirm button click listener
 */
class ConfirmClickListener implements View.OnClickListener 
{
  final BMMultiVideoSelectorActivity activity;

  ConfirmClickListener(BMMultiVideoSelectorActivity act)
  {
    this.activity = act;
  }

  @Override
  public void onClick(View v)
  {
    this.activity.chooseBarView.confirmSelection();
  }
}
