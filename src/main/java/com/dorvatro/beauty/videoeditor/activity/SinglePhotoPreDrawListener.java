package com.dorvatro.beauty.videoeditor.activity;

class SinglePhotoPreDrawListener
    implements android.view.ViewTreeObserver.OnPreDrawListener
{

    final SinglePhotoActivity activity;

    SinglePhotoPreDrawListener(SinglePhotoActivity singlephotoactivity)
    {
        super();
        activity = singlephotoactivity;
    }

    @Override
    public boolean onPreDraw()
    {
        if (activity.selectPanel != null && activity.selectPanel.getViewTreeObserver().isAlive())
        {
            activity.selectPanel.getViewTreeObserver().removeOnPreDrawListener(this);
        }
        // once the panel is measured, reserve its height below the grid (showPhotoGrid added the
        // decoration once: it is laid out again, not added again)
        if (activity.gridDecoration != null && activity.selectPanel != null)
        {
            activity.gridDecoration.setHeaderOffset(activity.selectPanel.getHeight());
            activity.recyclerView.invalidateItemDecorations();
            activity.recyclerView.scrollToPosition(0);
        }
        // Returning false cancels this one draw pass, so the frame is redrawn with the new
        // spacing.
        return false;
    }
}
