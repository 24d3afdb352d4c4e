/*
 * Shows photos grouped by day in a RecyclerView. groupRanges gives each group's span of adapter
 * positions, and positions in a span beyond the group's real photo count become blank Space cells
 * (view type 1). The view-type lookup and the item lookup each remember the last group they hit,
 * in cachedIndex and currentGroup. A lookup scans from that group first and falls back to scanning
 * from group 0. Binding an image reads the shared selectedItems map, keyed by the hash of the
 * item's data, to show select marks whenever any photo has a selection count.
 */
package com.dorvatro.beauty.videoeditor.adapter;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Space;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.dorvatro.beauty.videoeditor.activity.SinglePhotoActivity;
import com.dorvatro.beauty.videoeditor.media.DayBucket;
import com.videoeditor.slideshow.music.beat.star.R;

import java.util.List;

import org.galmerix.lib.media.BMMediaItemRes;
import org.galmerix.lib.service.BMImageMediaItem;

public class SinglePhotoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Must be set before any image is bound, because refreshSelecting iterates it without a null
     * check.
     */
    SparseArray<SinglePhotoActivity.SelectionState> selectedItems;
    OnItemSelectedListener itemListener;
    /**
     * True while the selection counts in selectedItems sum above zero; it is recomputed on every
     * image bind.
     */
    boolean selecting = false;
    boolean multiMode = false;
    private Context context;
    private List<DayBucket> items;
    // groupRanges[0][g] is the item count of group g, groupRanges[1][g] its first adapter position
    private int[][] groupRanges;
    private int columnCount;


    public SinglePhotoAdapter(Context context, List<DayBucket> items, int[][] groupRanges, int columnCount) {
        this.context = context;
        this.items = items;
        this.columnCount = columnCount;
        this.groupRanges = groupRanges;
    }

    public void setSelectedItems(SparseArray<SinglePhotoActivity.SelectionState> selectedItems) {
        this.selectedItems = selectedItems;
    }

    public void setItemListener(OnItemSelectedListener listener) {
        this.itemListener = listener;

    }

    public void setMultiMode(boolean multiMode) {
        this.multiMode = multiMode;

    }


    /**
     * Index of the group matched by the most recent view-type lookup.
     */
    private int cachedIndex = 0;

    /**
     * Scans groups from startGroup up to endGroup, excluding endGroup, for the span that contains
     * position. It returns 0 for a real photo, 1 for filler past the group's item count, and
     * nullIndex if no span matches. Example: a span starting at 10 with count 8, holding 6 items,
     * gives type 0 for positions 10 to 15 and type 1 for 16 and 17.
     */
    private int locateViewType(int position, int startGroup, int endGroup, int nullIndex) {

        for (int i = startGroup; i < endGroup; i++) {
            int start = groupRanges[1][i];
            int count = groupRanges[0][i];
            if (start <= position && position < start + count) {
                if (i != cachedIndex) cachedIndex = i;

                int groupCount = items.get(i).getCount();

                if (count == groupCount) {
                    return 0;
                } else {
                    if (start + groupCount > position) {
                        return 0;
                    } else {
                        return 1;
                    }
                }

            }
        }
        return nullIndex;
    }

    /**
     * Index of the group used by the most recent getMediaItem call; it lets sequential binds skip
     * rescanning.
     */
    private int currentGroup = 0;

    private BMMediaItemRes getMediaItem(int position) {

        if (items == null) return null;

        if (currentGroup > items.size()) {
            currentGroup = 0;
        }

        // Position 0 is always the first item of group 0, and it resets the cached group.
        if (position == 0) {

            currentGroup = 0;

            return items.get(currentGroup).getItem(0);
        }

        int start = groupRanges[1][currentGroup];
        int end = start + groupRanges[0][currentGroup];

        if (start <= position && position < end) {
            return items.get(currentGroup).getItem(position - start);
        } else {
            // A position before the cached span is searched from group 0; a position after it is
            // searched from the next group onward.
            if (start > position) {
                if (seekGroup(position, 0)) {
                    // The offset from the group's first adapter position is the item index inside
                    // that group.
                    return items.get(currentGroup).getItem(position - groupRanges[1][currentGroup]);
                }

            } else {
                if (seekGroup(position, currentGroup + 1)) {
                    return items.get(currentGroup).getItem(position - groupRanges[1][currentGroup]);

                }
            }

        }

        // No span covers the position, so onBindViewHolder leaves the holder unbound.
        return null;
    }


    private boolean seekGroup(int position, int startGroup) {
        for (int i = startGroup; i < items.size(); i++) {
            int start = groupRanges[1][i];
            int end = start + groupRanges[0][i];

            if (position >= start && position < end) {

                currentGroup = i;

                return true;

            }
        }

        return false;
    }


    @Override
    public int getItemCount() {

        // The total includes filler cells because it sums the span sizes, not the photo counts; it
        // is zero when groupRanges is null.
        int count = 0;

        if (groupRanges != null) {

            for (int d : groupRanges[0]) {
                count += d;
            }

        }


        return count;
    }

    @Override
    public int getItemViewType(int position) {

        if (items != null) {

            if (items.size() >= cachedIndex) {
                cachedIndex = 0;
            }

            // find from cached group
            int index = locateViewType(position, cachedIndex, items.size(), -1);
            if (index == -1) {

                // find from beginning
                index = locateViewType(position, 0, cachedIndex, -1);

                if (index == -1) {
                    // No group contains the position, so the base adapter's default type, 0, is
                    // returned.
                    return super.getItemViewType(position);
                }

            }

            return index;
        } else {
            return super.getItemViewType(position);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Type 0 inflates a photo cell; any other type gets an empty Space as filler.
        if (viewType == 0) {

            View itemView = LayoutInflater.from(context).
                    inflate(R.layout.plus_layout_gallery_image_item, parent, false);
            return new ImageViewHolder(itemView);
        } else {
            Space space = new Space(context);

            return new SpaceViewHolder(space);
        }
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {

        if (holder instanceof ImageViewHolder) {

            // Photo cells are assumed to hold BMImageMediaItem entries, so this cast relies on
            // every group containing images.
            final BMImageMediaItem mediaItem = (BMImageMediaItem) getMediaItem(position);
            if (mediaItem == null) return;

            refreshSelecting();

            ImageViewHolder imageViewHolder = (ImageViewHolder) holder;

            if (selecting) {
                imageViewHolder.selectIcon.setVisibility(View.VISIBLE);

                int id = mediaItem.getData().hashCode();
                SinglePhotoActivity.SelectionState count = selectedItems.get(id);
                if (count != null) {
                    // A count above zero marks the photo as selected; a count of zero shows it as
                    // unselected.
                    imageViewHolder.selectIcon.setSelected(count.getCount() > 0 ? true : false);

                    // If the recorded position differs from this bind position,
                    // SinglePhotoBindRunnable is posted to the main looper, so it runs after the
                    // current bind returns.
                    if (count.getPosition() != position) {
                        new Handler(context.getMainLooper()).post(new SinglePhotoBindRunnable(
                                this, count, holder
                        ));
                    }
                } else {
                    imageViewHolder.selectIcon.setSelected(false);
                }
            } else {
                // INVISIBLE, unlike GONE, keeps the icon's layout space, so cell layout is the
                // same in both modes.
                imageViewHolder.selectIcon.setVisibility(View.INVISIBLE);
            }



            Uri imgUri = mediaItem.getImgUri();
            RequestOptions options = new RequestOptions()
                    .centerCrop().
                            placeholder(R.mipmap.pic_placeholder);
            Glide.with(context)
                    .load(imgUri).apply(options)
                    .into(imageViewHolder.image);

            // A new listener is attached on each bind so it captures this position's media item
            // rather than one from a recycled binding.
            imageViewHolder.image.setOnClickListener(new SinglePhotoClickListener(this, holder, mediaItem));
        }
    }

    /**
     * Sums every selection count; an empty map, or only zero counts, turns selecting off.
     */
    public void refreshSelecting() {
        int count = 0;
        for (int i = 0; i < selectedItems.size(); i++) {
            SinglePhotoActivity.SelectionState state = selectedItems.valueAt(i);
            count += state.getCount();
        }

        selecting = count > 0 ? true : false;
    }

    public boolean isSelecting() {
        return selecting;
    }


    class ImageViewHolder extends RecyclerView.ViewHolder {
        ImageView image;
        View selectIcon;

        ImageViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.imageView);
            selectIcon = itemView.findViewById(R.id.select_icon);
        }
    }

    /**
     * Holds a filler cell that has no content to bind.
     */
    class SpaceViewHolder extends RecyclerView.ViewHolder {
        SpaceViewHolder(View itemView) {
            super(itemView);

        }
    }

    public interface OnItemSelectedListener {
        void onItemSelected(BMImageMediaItem item);
    }
}
