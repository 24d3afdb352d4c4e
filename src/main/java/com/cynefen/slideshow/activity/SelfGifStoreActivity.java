/*
 * Shows locally stored GIFs grouped into scrollable tabs, with one title per group row. onCreate
 * shows the progress dialog and starts loader 0. That loader queries the _group column of valid
 * rows with a group from Gif_ResourceInfo and watches a notify URI. onLoadFinished copies the
 * group names into the GroupPagerAdapter and hides the dialog, while onLoaderReset clears them.
 */
package com.cynefen.slideshow.activity;

import android.database.Cursor;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.support.v4.view.PagerAdapter;

import com.cynefen.slideshow.database.GifSQLiteDBHelper;
import com.cynefen.slideshow.gif.SQLiteCursorLoader;
import com.cynefen.slideshow.widget.GroupPagerAdapter;

import org.bridazo.musicvideo.slideshowtemp.R;

public class SelfGifStoreActivity extends BaseLibraryActivity implements LoaderManager.LoaderCallbacks<Cursor> {

    private GroupPagerAdapter storeAdapter;

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        // Drops the group titles when the loader's cursor is being released.
        if (storeAdapter != null)
            storeAdapter.setGroupTitles(null);
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
        // Stays null when the cursor is null or empty, and the adapter then receives no groups.
        String[] groupData = null;

        if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {
            groupData = new String[cursor.getCount()];
            int i = 0;
            // The array is sized from getCount, and the do-while loop starts on the row that
            // moveToFirst positioned.
            do {
                // Column 0 is _group, the only projected column.
                groupData[i++] = cursor.getString(0);
            } while (cursor.moveToNext());
        }
        if (storeAdapter != null)
            storeAdapter.setGroupTitles(groupData);
        // Closes the dialog shown in onCreate whether or not any groups were found.
        dismissProgress();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate has built tabLayout, replacing the base class's fixed mode.
        setTabMode(TabLayout.MODE_SCROLLABLE);

        showProgress();
        // Id 0 names this activity's single loader; initLoader reconnects to an existing loader
        // with that id instead of creating a new one.
        getSupportLoaderManager().initLoader(0, null, this);
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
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
    protected PagerAdapter createPagerAdapter() {

        // The adapter starts without titles; they arrive later from onLoadFinished.
        storeAdapter = new GroupPagerAdapter(getSupportFragmentManager());
        return storeAdapter;
    }
}
