/*
 * Applies a duration chosen in the time-edit panel through the base view's listener, then
 * refreshes the image list. The time goes either to the selected media or, when applyToAll is set,
 * to the whole source list.
 */
package org.cynefen.slideshow.edit.view;

import android.util.Log;
import android.widget.Toast;

import java.util.List;

import org.cynefen.slideshow.utils.ToastUtils;
import org.cynefen.slideshow.utils.VideoImageRes;

class TimeEditChangeListener  implements TimeEditView.TimeChangeListener {
    final EditToggleClickListener listener;

    TimeEditChangeListener(EditToggleClickListener toggleListener) {
        this.listener = toggleListener;
    }

    @Override
    public void onTimeChanged(boolean applyToAll, float time) {
        // Without a listener or an image list, the change is dropped silently.
        if (listener.view.listener == null) {
            return;
        }

        if (listener.view.imageList == null) {
            return;
        }

        List<VideoImageRes> selectedList = listener.view.imageList.getSelectList();
        // A null selection is logged and ignored. An empty one shows a toast instead of applying
        // the time.
        if (selectedList == null) {
            Log.e("SlideShow", "BaseEditView imgListView.getSelectList is null!!!");
            return;
        }

        if (selectedList.size() != 0) {
            if (!applyToAll) {
                listener.view.listener.onTimesChanged(selectedList, time);
            }else {
                // applyToAll still needs at least one selected item before srcList is passed on.
                listener.view.listener.onTimesChanged(listener.view.srcList, time);
            }
            listener.view.imageList.refresh();
        } else {
            ToastUtils.showToast(listener.view.context, "BaseEditView please select on !!!", Toast.LENGTH_SHORT);
        }
    }
}
