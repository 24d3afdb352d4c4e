/*
 * Handles the animation button on an edit view: it first detaches the time edit view and leaves
 * editing mode, then flips the view's isVisible flag and applies the new state to every image in
 * srcList, with a short toast and the button's selected state following along.
 */
package org.cynefen.slideshow.edit.view;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import org.cynefen.slideshow.utils.ToastUtils;
import org.cynefen.slideshow.utils.VideoImageRes;
import org.bridazo.musicvideo.slideshowtemp.R;

class AnimationToggleListener implements View.OnClickListener {
    final BaseEditView editView;

    AnimationToggleListener(BaseEditView editView2) {
        editView = editView2;
    }

    @Override
    public void onClick(View v) {
        if (editView.timeEditView != null) {
            // The time edit view is removed only while it is a child of the base frame, so
            // repeated clicks do nothing extra here.
            if (((FrameLayout) editView.findViewById(R.id.base_edit_view)).indexOfChild(editView.timeEditView) >= 0) {
                ((FrameLayout) editView.findViewById(R.id.base_edit_view)).removeView(editView.timeEditView);
            }
        }
        editView.isEditing = false;

        // With no images there is nothing to toggle, so isVisible stays unchanged and no toast is
        // shown.
        if (null == editView.srcList || editView.srcList.size() <= 0) return;

        if (editView.isVisible) {
            editView.isVisible = false;
            // The button's selected state is the inverse of isVisible: selected means animation is
            // off.
            editView.findViewById(R.id.animation_imgView).setSelected(true);
            ToastUtils.showToast(editView.context, "动态效果 关闭 !!!", Toast.LENGTH_SHORT);
            for (VideoImageRes imageRes : editView.srcList) {
                imageRes.setPlayAnimation(false);
            }
        } else {
            editView.isVisible = true;
            editView.findViewById(R.id.animation_imgView).setSelected(false);
            ToastUtils.showToast(editView.context, "动态效果 打开 !!!", Toast.LENGTH_SHORT);
            for (VideoImageRes imageRes : editView.srcList) {
                imageRes.setPlayAnimation(true);
            }
        }
    }
}
