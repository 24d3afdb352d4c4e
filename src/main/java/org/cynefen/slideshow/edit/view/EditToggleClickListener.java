/*
 * Toggles the time-edit panel on the base view. A click while the panel is open removes it.
 * Otherwise the panel is built once, wired to its change, panel and close listeners, and added
 * centred at 90% of the screen width. The isEditing flag records which state is current and is
 * shared with the close and copy handlers.
 */
package org.cynefen.slideshow.edit.view;

import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import org.galmerix.lib.util.DensityUtil;
import org.bridazo.musicvideo.slideshowtemp.R;

class EditToggleClickListener implements View.OnClickListener {
    final BaseEditView view;

    EditToggleClickListener(BaseEditView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        // Closing needs both a panel and the editing flag. A panel that exists while isEditing is
        // false is shown again below.
        if (view.timeEditView != null && view.isEditing) {
            view.isEditing = false;
            if (((FrameLayout) this.view.findViewById(R.id.base_edit_view)).indexOfChild(view.timeEditView) >= 0) {
                ((FrameLayout) view.findViewById(R.id.base_edit_view)).removeView(view.timeEditView);
            }
            return;
        }

        if (view.timeEditView == null) {
            // The panel is created lazily and reused on later clicks, so its listeners are
            // attached only once.
            view.timeEditView = new TimeEditView(view.context);
            view.timeEditView.setTimeEditViewChangedListener(new TimeEditChangeListener(this));
            view.timeEditView.setOnClickListener(new PanelClickListener(this));
            view.timeEditView.setOnTouchListener(new PanelTouchListener(this));
            View closeButton = view.timeEditView.findViewById(R.id.close_btn);
            if (closeButton != null) {
                closeButton.setOnClickListener(new CloseButtonListener(this));
            }
        }
        // Layout params are null before the first add, so defaults are built here and then reused.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) view.timeEditView.getLayoutParams();

        if (params == null) {
            params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        }
        params.gravity = Gravity.CENTER;
        // Width is 90% of the screen width, overriding MATCH_PARENT: a 1080-pixel screen gives 972
        // pixels.
        params.width = (int) (DensityUtil.getScreenWidth(view.context) * 1.0f * 0.9f);
        // The index check avoids adding a view that already has this parent, which FrameLayout
        // would reject.
        if (((FrameLayout) view.findViewById(R.id.base_edit_view)).indexOfChild(view.timeEditView) < 0) {
            ((FrameLayout) view.findViewById(R.id.base_edit_view)).addView(view.timeEditView, params);
        }
        view.isEditing = true;
    }
}
