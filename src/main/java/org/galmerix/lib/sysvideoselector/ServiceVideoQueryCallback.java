/*
 * Passes VideoScanManager results to the multi-select activity, releases the manager, then
 * dismisses the progress dialog; null buckets make showVideoList show a toast.
 */
package org.galmerix.lib.sysvideoselector;

import org.galmerix.lib.video.service.ScanListener;
import org.galmerix.lib.video.service.VideoBuckets;
import org.galmerix.lib.video.service.VideoScanManager;

class ServiceVideoQueryCallback implements ScanListener 
{
  final BMMultiVideoSelectorActivity activity;

  ServiceVideoQueryCallback(BMMultiVideoSelectorActivity act)
  {
    this.activity = act;
  }

  @Override
  public void onScanFinished(VideoBuckets buckets)
  {
    activity.showVideoList(buckets);
    VideoScanManager.release();
  	activity.dismissProcessDialog();
  }
}
