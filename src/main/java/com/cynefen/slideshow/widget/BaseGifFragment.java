/*
 * Shows GIF items in a three-column grid and returns the chosen one to the calling activity. The
 * loader started in onViewCreated delivers a cursor. onLoadFinished empties the adapter and
 * inserts one StickerItem per row, and onLoaderReset empties it. Taps reach onItemClick through
 * ItemTouchListener. A downloaded item is written to the history, and its path, type and name go
 * onto the activity's own intent, which becomes the OK result as the activity finishes.
 */
package com.cynefen.slideshow.widget;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.cynefen.slideshow.database.HistoryCursorLoader;
import com.cynefen.slideshow.sticker.StickerItem;

import org.bridazo.musicvideo.slideshowtemp.R;

/**
 * A page of GIFs in a three-column grid, filled from the cursor its subclass loads, with the store
 * buttons below. A tap on a downloaded GIF returns it to the calling screen.
 */
public abstract class BaseGifFragment extends Fragment implements LoaderManager.LoaderCallbacks<Cursor>, ItemActionCallback {

    protected abstract BaseGifAdapter<StickerItem, ? extends BaseGifViewHolder> getAdapter();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_base_gif, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.gif_recycler);
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));
        recyclerView.addItemDecoration(new SpacingItemDecoration((int) getResources().getDimension(R.dimen.adapter_gif_item_padding)));
        recyclerView.setAdapter(getAdapter());
        recyclerView.addOnItemTouchListener(new ItemTouchListener(getContext(), this));
        // Id 0 and the fragment's arguments go to onCreateLoader; the results arrive in
        // onLoadFinished and onLoaderReset.
        getLoaderManager().initLoader(0, getArguments(), this);
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
        BaseGifAdapter<StickerItem, ? extends BaseGifViewHolder> adapter = getAdapter();
        // Clearing first makes each load replace the list rather than add to it. A null or empty
        // cursor leaves the list empty.
        adapter.clear();
        if (cursor != null && cursor.moveToFirst()) {
            do {
                // Each row is appended at the current end, with one notifyItemInserted per row.
                adapter.insert(StickerItem.fromCursor(cursor), adapter.getAdapterItemCount());
            } while (cursor.moveToNext());
        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        getAdapter().clear();
    }

    /**
     * Only a downloaded GIF (state 0) is returned; it is recorded in the history first.
     */
    @Override
    public void onItemClick(RecyclerView.ViewHolder holder, int position) {
        // getItem returns null for the footer or for any position outside the items, so such taps
        // do nothing.
        StickerItem item = getAdapter().getItem(position);
        if (item == null || item.getDownloadState() != 0) return;
        HistoryCursorLoader.updateHistory(getContext(), item.getFilePath());
        // The activity's launch intent is reused as the result, so its existing extras travel back
        // along with the three added here.
        Intent intent = getActivity().getIntent();
        intent.putExtra("filePath", item.getFilePath());
        intent.putExtra("fileType", item.getFileType());
        intent.putExtra("fileName", item.getName());
        finishWithResult(intent);
    }

    @Override
    public void onItemSelected(RecyclerView.ViewHolder holder, int position) {

    }

    @Override
    public void onItemClear(RecyclerView.ViewHolder holder) {

    }

    protected void finishWithResult(Intent intent) {
        Activity activity = getActivity();
        if (activity == null) return;
        activity.setResult(Activity.RESULT_OK, intent);
        activity.finish();
    }

    /**
     * Stops the GIF loads of this page.
     */
    public void stopPlayback() {
        if (isAdded()) {
            // Runs only while the fragment is attached, since Glide.with needs a fragment that has
            // an activity.
            Glide.with(this).pauseRequests();
        }
    }
}
