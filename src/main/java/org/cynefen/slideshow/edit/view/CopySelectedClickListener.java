/*
 * Duplicates the selected media entries into the source list, then notifies the view's listener
 * and ends editing. Any open time-edit panel is detached first. A single selection is inserted in
 * front of its original, while several selections are appended in selection order.
 */
package org.cynefen.slideshow.edit.view;

import android.view.View;
import android.widget.FrameLayout;

import java.util.List;

import org.cynefen.slideshow.utils.VideoImageRes;
import org.bridazo.musicvideo.slideshowtemp.R;

class CopySelectedClickListener implements View.OnClickListener {
    final BaseEditView view;

    CopySelectedClickListener(BaseEditView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        if (view.timeEditView != null && ((FrameLayout) view.findViewById(R.id.base_edit_view))
                .indexOfChild(view.timeEditView) >= 0) {
            ((FrameLayout) view.findViewById(R.id.base_edit_view))
                    .removeView(view.timeEditView);
        }
        // Both lists must exist for anything to be copied. onCopy still fires below either way.
        if (view.srcList != null && view.imageList != null) {
            List<VideoImageRes> selectPaths = view.imageList.getSelectList();
            if (selectPaths != null && selectPaths.size() > 0) {
                if (selectPaths.size() == 1) {
                    VideoImageRes medias = selectPaths.get(0);
                    // The selected item is expected to be in srcList. Inserting at its index puts
                    // the copy just ahead of it: selecting index 2 leaves the copy at 2 and the
                    // original at 3.
                    int index = view.srcList.indexOf(medias);
                    VideoImageRes copyMedias = medias.copyImageRes();
                    view.srcList.add(index, copyMedias);
                } else {
                    // Null entries in the selection are skipped, so three selections with one null
                    // append two copies.
                    for (VideoImageRes res : selectPaths) {
                        if (res != null) {
                            VideoImageRes copyMedias = res.copyImageRes();
                            view.srcList.add(copyMedias);
                        }
                    }
                }
            }
        }
        if (view.listener != null) {
            view.listener.onCopy();
        }
        // Editing is reset even when nothing was copied.
        view.isEditing = false;
    }
}
