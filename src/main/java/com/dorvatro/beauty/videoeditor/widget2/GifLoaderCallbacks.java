/*
 * Loads rows from the Gif_ResourceInfo table through a cursor loader and groups them into the
 * fragment's groups and groupNames lists. Each distinct non-empty _group value becomes one GifItem
 * holding the StickerItems built from its rows, in cursor order. groupNames is used only for the
 * membership test and groups for the data, so the two must stay in step. A non-empty result
 * rebuilds the fragment's tabs. A null, closed or empty result only shows a network hint when the
 * device is offline.
 */
package com.dorvatro.beauty.videoeditor.widget2;

import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.text.TextUtils;
import android.widget.Toast;

import com.cynefen.slideshow.database.GifSQLiteDBHelper;
import com.cynefen.slideshow.gif.SQLiteCursorLoader;
import com.cynefen.slideshow.gif.download.GifLibraryAdapter;
import app.storage.OkHttpUtils;
import com.cynefen.slideshow.sticker.StickerItem;

import org.cynefen.slideshow.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

class GifLoaderCallbacks implements LoaderManager.LoaderCallbacks<Cursor> {

    final GifStickerFragment fragment;

    GifLoaderCallbacks(GifStickerFragment fragment) {
        this.fragment = fragment;
    }

    public Loader<Cursor> onCreateLoader(int i, Bundle bundle) {
        // The query keeps only rows that have a group and valid=1, ordered by group_sort. The
        // loader also gets GifSQLiteDBHelper's sync signal URI and the shared helper built from
        // the application context.
        SQLiteCursorLoader cursorLoader = new SQLiteCursorLoader(fragment.hostActivity(),
                "Gif_ResourceInfo",
                fragment.PROJECTION,
                "(_group IS NOT NULL AND valid=1)",
                null,
                null,
                "group_sort",
                GifSQLiteDBHelper.SYNC_ONLINE_GIF_SIGNAL_URI,
                GifSQLiteDBHelper.getInstance(fragment.hostActivity().getApplicationContext()));
        return cursorLoader;
    }

    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
        if (cursor != null && !cursor.isClosed() && cursor.getCount() > 0 && cursor.moveToFirst()) {
            // Both lists are cleared together, so each load rebuilds every group from scratch and
            // names stay aligned with items.
            fragment.groupNames.clear();
            fragment.groups.clear();
            do {
                String group = cursor.getString(cursor.getColumnIndex("_group"));
                if(TextUtils.isEmpty(group)){
                    // Inside a do-while, continue jumps to the moveToNext condition, so a row
                    // without a group is skipped rather than ending the loop.
                    continue;
                }
                if(fragment.groupNames.contains(group)){
                    // This is a linear search for the group's position. index ends equal to
                    // groups.size() if no name matches, and the check below guards against that.
                    int index = 0;
                    for(int i = 0; i < fragment.groups.size(); i++){
                        if(fragment.groups.get(i).getName().equals(group)){
                            break;
                        }
                        index++;
                    }

                    if(index < fragment.groups.size()){
                        GifLibraryAdapter.GifItem g = fragment.groups.get(index);
                        List<StickerItem> groupData = (List<StickerItem>) g.getData();
                        if(groupData == null){
                            groupData = new ArrayList<>();
                            g.setData(groupData);
                        }
                        StickerItem s = StickerItem.fromCursor(cursor);
                        groupData.add(s);
                    }
                }else{
                    GifLibraryAdapter.GifItem g = new GifLibraryAdapter.GifItem();
                    g.setName(group);
                    fragment.groups.add(g);
                    fragment.groupNames.add(group);
                    List<StickerItem> groupData = (List<StickerItem>) g.getData();
                    if(groupData == null){
                        groupData = new ArrayList<>();
                        g.setData(groupData);
                    }
                    StickerItem s = StickerItem.fromCursor(cursor);
                    groupData.add(s);
                }
            } while (cursor.moveToNext());
            // populateTabs puts the Local group before the groups just built from the cursor.
            fragment.populateTabs();
        }else{
            // The existing groups and tabs are left unchanged here.
            if(!OkHttpUtils.isNetworkAvailable(fragment.hostActivity())){
                ToastUtils.showToast(fragment.hostActivity(), "check network", Toast.LENGTH_SHORT);
            }
        }
    }

    public void onLoaderReset(Loader<Cursor> loader) {

    }
}
