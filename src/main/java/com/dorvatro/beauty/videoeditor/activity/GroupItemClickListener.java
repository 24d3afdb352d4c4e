/*
 * Click handler for one gallery group row. On each tap it reads the adapter's current listener
 * and, if one is set, passes it the group the row's holder was last bound to. Taps are dropped
 * while no listener is set.
 */
package com.dorvatro.beauty.videoeditor.activity;

import android.view.View;

class GroupItemClickListener
    implements android.view.View.OnClickListener
{

    final com.dorvatro.beauty.videoeditor.activity.GalleryGroupAdapter.GalleryGroupViewHolder holder;
    final GalleryGroupAdapter adapter;

    GroupItemClickListener(com.dorvatro.beauty.videoeditor.activity.GalleryGroupAdapter.GalleryGroupViewHolder gallerygroupviewholder, GalleryGroupAdapter gallerygroupadapter)
    {
        super();
        holder = gallerygroupviewholder;
        adapter = gallerygroupadapter;
    }

    @Override
    public void onClick(View view)
    {
        if (adapter.listener != null)
        {
            adapter.listener.onGroupSelected(holder.group);
        }
    }
}
