package com.cynefen.slideshow.activity;

import android.database.Cursor;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.V;
import android.support.v4.content.e;
import android.support.v4.view.q;

import com.cynefen.slideshow.database.GifSQLiteDBHelper;
import com.cynefen.slideshow.gif.SQLiteCursorLoader;
import com.cynefen.slideshow.widget.GroupPagerAdapter;

import org.bridazo.musicvideo.slideshowtemp.R;

/**
 * Store screen whose tabs are the distinct valid GIF groups, loaded by a cursor loader and ordered
 * by group_sort.
 */
public class SelfGifStoreActivity extends BaseLibraryActivity implements V.a_2<Cursor> {

    private GroupPagerAdapter storeAdapter;

    /**
     * Loader reset: tab titles are cleared because the cursor is no longer valid.
     */
    @Override
    public void a(e<Cursor> loader) {
        if (storeAdapter != null)
            storeAdapter.setGroupTitles(null);
    }

    /**
     * Copies column 0 of each row into the group titles; an empty or null cursor gives null
     * titles. The progress dialog is always dismissed afterwards.
     */
    @Override
    public void a(e<Cursor> loader, Cursor cursor) {
        String[] groupData = null;

        if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {
            groupData = new String[cursor.getCount()];
            int i = 0;
            do {
                groupData[i++] = cursor.getString(0);
            } while (cursor.moveToNext());
        }
        if (storeAdapter != null)
            storeAdapter.setGroupTitles(groupData);
        dismissProgress();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Many groups may exist, so the fixed tab mode set by the base class is replaced with
        // scrollable.
        setTabMode(TabLayout.MODE_SCROLLABLE);

        showProgress();
        m().a(0, null, this);
    }

    @Override
    public e<Cursor> onCreateLoader(int id, Bundle args) {
        // Groups by _group so each group appears once, and listens on the sync URI to reload.
        return new SQLiteCursorLoader(
                this, // Parent activity context
                "Gif_ResourceInfo",        // Table to query
                new String[]{"_group"},     // Projection to return
                "(_group IS NOT NULL AND valid=1)",
                null,            // No selection arguments
                "_group",
                "group_sort",
                GifSQLiteDBHelper.SYNC_ONLINE_GIF_SIGNAL_URI, // Notify Uri
                GifSQLiteDBHelper.getInstance(this)
        );

    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected CharSequence getTitleText() {
        setTitle(R.string.title_gif);
        return getTitle();
    }

    @Override
    protected q createPagerAdapter() {

        storeAdapter = new GroupPagerAdapter(l());
        return storeAdapter;
    }
}
