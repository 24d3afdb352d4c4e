package org.galmerix.lib.sysvideoselector;

import org.galmerix.lib.video.service.ScanListener;
import org.galmerix.lib.video.service.VideoBuckets;

/**\brief the scan result callback used on API level 10 and below
 */
class VideoQueryCallbackImpl implements ScanListener 
{
  final BMMultiVideoSelectorActivity activity;

  VideoQueryCallbackImpl(BMMultiVideoSelectorActivity act)
  {
    this.activity = act;
  }

  @Override
  public void onScanFinished(VideoBuckets buckets)
  {
    // Shows the list before dismissing the dialog.
    activity.showVideoList(buckets);
    activity.dismissProcessDialog();
  }
}
