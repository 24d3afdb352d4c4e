/*
 * Toggles the directory list open or closed on tap. Opening first loads directories when no
 * directory adapter exists yet, and otherwise shows the list at once. Closing hides the list and
 * resets the toggle icon.
 */
package org.galmerix.lib.sysphotoselector;

import android.os.Build;
import android.view.View;

import org.galmerix.lib.service.LegacyMediaService;
import org.galmerix.lib.service.MediaLoader;
import org.galmerix.lib.service.MediaStoreHelper;

class DirToggleClickListener implements View.OnClickListener {
    final BMSinglePhotoSelectorActivity activity;

     DirToggleClickListener(BMSinglePhotoSelectorActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        if (!activity.dirListShown) {
            // The flag is set before any loading, so a second tap goes to the close branch instead
            // of starting another load.
            activity.dirListShown = true;
            activity.onDirListOpen();
            if (activity.dirAdapter == null) {
                // Up to API 10 a LegacyMediaService loads the media; newer systems use the
                // MediaStoreHelper singleton, set up here with the activity, whose callback
                // releases it after the result is delivered.
                if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.GINGERBREAD_MR1) {
                    MediaLoader loader = new MediaLoader();
                    LegacyMediaService serviceLoader = new LegacyMediaService(activity.getLoaderContext(), loader);
                    serviceLoader.setListener(new ServiceLoadCallback(this));
                    serviceLoader.start();
                } else {
                    MediaLoader loader = new MediaLoader();
                    MediaStoreHelper.init(activity, loader);
                    MediaStoreHelper serviceLoader = MediaStoreHelper.getInstance();
                    serviceLoader.setListener(new ServiceLoadCloseCallback(this));
                    serviceLoader.start();
                }
            } else {
                activity.dirListView.setVisibility(View.VISIBLE);
                activity.showDirList();
                // With a directory icon the icon switches to its hide form; otherwise the
                // selectDoc container is hidden while the list is open.
                if (activity.hasDirIcon) {
                    activity.dirIcon.setImageResource(R.drawable.bm_ps_ic_select_dir_hide);
                } else {
                    activity.findViewById(R.id.selectDoc_container).setVisibility(View.INVISIBLE);
                }
                activity.titleText.setText(activity.getResources().getString(R.string.select_pic_doc));
                activity.refreshDirList();
            }
            // Called on both open paths, including right after a load has been started.
            activity.onDirListOpened();
        } else {
            activity.dirListShown = false;
            activity.hideDirList();
            activity.dirIcon.setImageResource(R.drawable.bm_ps_ic_select_dir);

        }
    }
}
