/*
 * Finishes closing the directory list once its disappear animation ends: it marks the list hidden,
 * clears the animation, makes the list invisible and restores the directory toggle.
 */
package org.galmerix.lib.sysphotoselector;

import android.view.View;
import android.view.animation.Animation;

class DirArrowAnimationListener implements android.view.animation.Animation.AnimationListener {
    final DirItemClickListener holder;

     DirArrowAnimationListener(DirItemClickListener holder) {
        this.holder = holder;
    }

    public void onAnimationEnd(Animation animation)
    {
        holder.activity.dirListShown = false;
        holder.activity.dirListView.clearAnimation();

        holder.activity.dirListView.setVisibility(View.INVISIBLE);
        // Screens with a directory icon get the closed-state icon back; others re-show the
        // selectDoc container that was hidden while the list was open.
        if(holder.activity.hasDirIcon)
        {
            holder.activity.dirIcon.setImageResource(R.drawable.bm_ic_select_dir);
        } else
        {
            holder.activity.findViewById(R.id.selectDoc_container).setVisibility(View.VISIBLE);
        }
    }

    public void onAnimationRepeat(Animation animation)
    {
    }

    public void onAnimationStart(Animation animation)
    {
    }
}
