/*
 * Finishes the More share after a media scan: when the scanner returns a content Uri for the saved
 * file, the owning activity opens its share intent; a null Uri does nothing.
 */
package com.dorvatro.beauty.videoeditor.activity;

import android.media.MediaScannerConnection;
import android.net.Uri;

class ShareScanListener implements MediaScannerConnection.OnScanCompletedListener {

    final PlusCameraShareActivity.MoreClickListener moreClickListener;

    ShareScanListener(PlusCameraShareActivity.MoreClickListener moreClickListener) {
        this.moreClickListener = moreClickListener;
    }

    public void onScanCompleted(String path, Uri uri) {
        if (uri != null) {
            this.moreClickListener.getActivity().shareToChooser(uri);
        }
    }
}
