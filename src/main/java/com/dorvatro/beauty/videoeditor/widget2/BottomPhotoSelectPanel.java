/*
 * A bottom panel that collects chosen photos in a horizontal list and shows how many are picked
 * against a fixed maximum of 60. Every constructor runs init, which builds the list, hands that
 * same list to a PhotoSelectAdapter, and wires a PhotoRemovalListener on items and a
 * SelectConfirmListener on the start button. addPhoto appends to the shared list, tells the
 * adapter about the new last position and refreshes the count text. The listener field, set
 * through setPhotoSelectPanelClickListener, holds the host's PhotoSelectPanelListener.
 */
package com.dorvatro.beauty.videoeditor.widget2;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.TextView;

import com.dorvatro.beauty.videoeditor.adapter.PhotoSelectAdapter;
import com.videoeditor.slideshow.music.beat.star.R;

import java.util.ArrayList;
import java.util.List;

import org.galmerix.lib.service.BMImageMediaItem;

public class BottomPhotoSelectPanel extends ConstraintLayout {

    private TextView selectCountText;
    private TextView maxTipText;
    private TextView startButton;
    private RecyclerView recyclerView;
    List<BMImageMediaItem> selectedPhotos;
    PhotoSelectAdapter adapter;

    public BottomPhotoSelectPanel(Context context) {
        super(context);
        init(context);
    }

    public BottomPhotoSelectPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public BottomPhotoSelectPanel(Context context, AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(final Context context) {

        // Created before the adapter so the adapter and the panel share one list; addPhoto changes
        // it in place.
        selectedPhotos = new ArrayList<>();

        LayoutInflater.from(context).inflate(R.layout.bottom_photo_select_panel, this, true);

        selectCountText = (TextView) findViewById(R.id.select_count_text);
        maxTipText = (TextView) findViewById(R.id.max_tip);
        startButton = (TextView) findViewById(R.id.start);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);

        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        adapter = new PhotoSelectAdapter(context, selectedPhotos);
        adapter.setOnItemClickListener(new PhotoRemovalListener(this));

        startButton.setOnClickListener(new SelectConfirmListener(this));
        recyclerView.setAdapter(adapter);

        // Shows the starting count of 0 before any photo is added.
        updateCountText();
    }

    final void updateCountText() {
        final int CURRENT_MAX_SELECT_COUNT = 60;
        int count = selectedPhotos == null ? 0 : selectedPhotos.size();
        selectCountText.setText(String.valueOf(count));
        // Example: 0 or 1 photo gives "image(Maximum60)", 3 photos give "images(Maximum60)"; no
        // space is put before the number.
        maxTipText.setText((count < 2 ? "image(Maximum" : "images(Maximum") + String.valueOf(CURRENT_MAX_SELECT_COUNT) + ")");
    }

    public void addPhoto(BMImageMediaItem item) {
        selectedPhotos.add(item);
        // The item goes at the end, so its position is size minus one; adding a third photo
        // notifies position 2.
        adapter.notifyItemInserted(selectedPhotos.size() - 1);
        updateCountText();
    }

    PhotoSelectPanelListener listener;

    public void setPhotoSelectPanelClickListener(PhotoSelectPanelListener listener) {
        this.listener = listener;
    }

    public interface PhotoSelectPanelListener {
        void onPhotosSelected(ArrayList<BMImageMediaItem> photos);

        void onPhotoSelected(BMImageMediaItem removed);
    }

}
