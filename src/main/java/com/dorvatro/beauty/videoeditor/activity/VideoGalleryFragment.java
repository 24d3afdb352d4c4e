/*
 * Fragment that shows the videos returned by MediaUtils.listVideos in a three-column grid.
 * onCreateView finds the RecyclerView. onActivityCreated then checks storage permissions and
 * either loads at once or asks for them through EasyPermissions, whose grant callback loads in the
 * same way. Each load reports the list to the group listener and installs a fresh adapter.
 * setVideoGroups later swaps the list contents and asks that adapter to redraw. Both listeners
 * have to be set before a load for it to use them.
 */
package com.dorvatro.beauty.videoeditor.activity;

import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dorvatro.beauty.videoeditor.adapter.VideoListAdapter;
import com.dorvatro.beauty.videoeditor.adapter.decoration.GridSpacingDecoration;
import com.dorvatro.beauty.videoeditor.media.ShareParams;
import com.dorvatro.beauty.videoeditor.util.MediaUtils;
import com.videoeditor.slideshow.music.beat.star.R;

import org.galmerix.lib.util.DensityUtil;

import java.util.ArrayList;
import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

public class VideoGalleryFragment extends Fragment
    implements EasyPermissions.PermissionCallbacks
{

    private com.dorvatro.beauty.videoeditor.adapter.VideoPagerAdapter.OnVideosChangedListener groupListener;
    private com.dorvatro.beauty.videoeditor.adapter.VideoListAdapter.OnVideoClickListener itemListener;
    private RecyclerView recyclerView;
    /**
     * Null until onActivityCreated, then an empty list until a load replaces it with the
     * MediaUtils result.
     */
    private List<ShareParams> videoGroups;

    public VideoGalleryFragment()
    {
    }

    private void refreshGallery()
    {
        videoGroups = MediaUtils.listVideos(getContext(), 1000L);
        if (groupListener != null)
        {
            // The group listener gets the same list object that the adapter is built with just
            // below.
            groupListener.onVideosChanged(videoGroups);
        }
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));
        // 4 dp is converted to pixels by DensityUtil.dip2px before it becomes the grid spacing.
        recyclerView.addItemDecoration(new GridSpacingDecoration(DensityUtil.dip2px(getContext(), 4F)));
        VideoListAdapter videolistadapter = new VideoListAdapter(getContext(), videoGroups);
        if (itemListener != null)
        {
            videolistadapter.setListener(itemListener);
        }
        recyclerView.setAdapter(videolistadapter);
    }

    /**
     * A denial does nothing, so no adapter is installed and the grid shows no videos.
     */
    @Override
    public void onPermissionsDenied(int requestCode, List<String> list)
    {
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> list)
    {
        refreshGallery();
    }

    @Override
    public void onActivityCreated(Bundle bundle)
    {
        super.onActivityCreated(bundle);
        String permissions[] = (new String[] {
            "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"
        });
        videoGroups = new ArrayList<>();
        // Below Android 6.0 (M), storage permissions are granted at install time, so the gallery
        // loads at once.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || EasyPermissions.hasPermissions(getContext(), permissions))
        {
            refreshGallery();
            return;
        } else
        {
            // Request code 17 ties this request to the result that EasyPermissions routes back.
            // The escaped string is the rationale shown to the user.
            EasyPermissions.requestPermissions(this, "\u67E5\u770B\u8BBE\u5907\u89C6\u9891\u8D44\u6E90", 17, permissions);
            return;
        }
    }

    @Override
    public View onCreateView(LayoutInflater layoutinflater, ViewGroup viewgroup, Bundle bundle)
    {
        View view = layoutinflater.inflate(R.layout.plus_layout_recycler_view, viewgroup, false);
        recyclerView = (RecyclerView)view.findViewById(R.id.recycler_view);
        return view;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int grantResults[])
    {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passing the system result to EasyPermissions is what leads to onPermissionsGranted or
        // onPermissionsDenied being called.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    public void setGroupListener(com.dorvatro.beauty.videoeditor.adapter.VideoPagerAdapter.OnVideosChangedListener onvideoschangedlistener)
    {
        groupListener = onvideoschangedlistener;
    }

    public void setItemListener(com.dorvatro.beauty.videoeditor.adapter.VideoListAdapter.OnVideoClickListener onvideoclicklistener)
    {
        itemListener = onvideoclicklistener;
    }

    public void setVideoGroups(List<ShareParams> list)
    {
        // Ignored while videoGroups is still null. After that, the list is cleared and refilled in
        // place, so the object handed to the adapter in the last load holds the new items.
        if (videoGroups != null)
        {
            videoGroups.clear();
            videoGroups.addAll(list);
            RecyclerView.Adapter adapter = (VideoListAdapter)recyclerView.getAdapter();
            // If no load has happened yet, there is no adapter, and only the list is updated.
            if (adapter != null)
            {
                adapter.notifyDataSetChanged();
            }
        }
    }
}
