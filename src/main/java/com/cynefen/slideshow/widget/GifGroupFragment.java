/*
 * Shows one tab of the grouped online GIF list. Each tab lists the Gif_ResourceInfo rows whose
 * _group equals the "group" argument set by newInstance and whose valid column is 1, newest first
 * by add_time. A GiphyAdapter displays the rows and handles their downloads. Unlike the manage
 * screen, these tabs have no options menu and hide the fl_button area.
 */
package com.cynefen.slideshow.widget;

import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.Loader;
import android.view.View;

import com.cynefen.slideshow.database.GifSQLiteDBHelper;
import com.cynefen.slideshow.gif.SQLiteCursorLoader;

import org.bridazo.musicvideo.slideshowtemp.R;

/**
 * Gif分组面板
 */

public class GifGroupFragment extends BaseGifFragment {

    /**
     * MediaStore's TITLE and DATA constants serve only as the column names "title" and "_data" in
     * the app's own table.
     */
    private static final String[] PROJECTION_COLUMNS = new String[]{
            MediaStore.Audio.Media.TITLE,
            MediaStore.Audio.Media.DATA,
            "url",
            "icon_url",
            "download_state",
            "file_type"
    };
    private GiphyAdapter adapter;

    public static GifGroupFragment newInstance(String group) {
        Bundle arguments = new Bundle();
        arguments.putString("group", group);
        GifGroupFragment fragment = new GifGroupFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    protected GiphyAdapter getAdapter() {
        // Created lazily so the base class and this fragment always share the same adapter
        // instance.
        if (adapter == null) {
            adapter = new GiphyAdapter();
        }
        return adapter;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(false);
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // The group comes from the "group" key that newInstance stores; a Bundle without it yields
        // a null selection argument. valid is compared as the string "1".
        String[] selectionArgs = {args.getString("group"), String.valueOf(1)};
        // GifManageFragment notifies the signal URI passed here when a store activity returns with
        // result 0.
        return new SQLiteCursorLoader(getContext(),
                "Gif_ResourceInfo",
                PROJECTION_COLUMNS,
                "(_group=? AND valid=?)",
                selectionArgs,
                null,
                "add_time desc",
                GifSQLiteDBHelper.SYNC_ONLINE_GIF_SIGNAL_URI,
                GifSQLiteDBHelper.getInstance(getContext()));
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after super.onViewCreated so the base view is already set up before the button area
        // is hidden.
        view.findViewById(R.id.fl_button).setVisibility(View.GONE);
    }
}
