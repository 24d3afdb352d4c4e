/*
 * Flattens a list of item groups into one RecyclerView list of group headers, where at most one
 * group is open and its items sit directly after its header. Headers up to the open group keep
 * their group index as their adapter position, the next n positions are that group's items, and
 * later headers are shifted by n. For example, with group 1 open holding 4 items, positions 0 and
 * 1 are headers, 2 to 5 are children and 6 is group 2's header. Header taps go through
 * toggleGroup, and child taps go through handleItemClick. setPendingChild marks a child so that
 * its next bind replays a tap once layout has finished.
 */
package com.dorvatro.beauty.videoeditor.rhythm.view.pand;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import org.galmerix.lib.util.DensityUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Adapter showing groups of items, with at most one group expanded at a time.
 *
 * @param <T> the generic type
 */
public abstract class BaseParticleAdapter<T extends GroupNamed> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * One entry per source list, in source order, so a group index is its place in this list.
     */
    private final List<ParticleGroup<T>> groups = new ArrayList<>();
    /**
     * Index of the open group, or -1 when all groups are closed; it is also that group's header
     * adapter position.
     */
    private int expandedGroup = -1;

    /**
     * Used for measuring and scrolling; when it is null, clicks still select but nothing scrolls
     * and columns stays 3.
     */
    private PandRecyclerView recyclerView;
    //screen width
    private int screenWidth;
    //the width of effects item
    private int itemWidth;
    //column number
    private int columns = 3;
    //group which is selected
    private int selectedHeader = -1;
    //item which is selected
    private int selectedItem = -1;
    /**
     * Adapter position of a child whose next bind should replay a tap, or -1.
     */
    private int pendingScroll = -1;

    /**
     * Basic class which can use in "PandRecyclerView".
     * <p>
     * The "items" is the data source.
     * <p>
     * The "recyclerView" just used for scroll effects item which is not visible.
     *
     * @param items        Data source type of List<List<T>>, it will return via callback.
     * @param recyclerView PandRecyclerView
     */
    public BaseParticleAdapter(List<List<T>> items, PandRecyclerView recyclerView) {
        // Null or empty input leaves no groups, so getItemCount returns 0.
        if (items != null && items.size() > 0) {
            for (List<T> list : items) {
                ParticleGroup<T> g = new ParticleGroup<>(list);
                // A group built from an empty list has no name, and bindGroup then receives null.
                if (list.size() > 0) {
                    g.setName(list.get(0).groupName());
                }
                groups.add(g);
            }
        }
        this.recyclerView = recyclerView;

        if (recyclerView != null) {
            screenWidth = DensityUtil.getScreenWidth(recyclerView.getContext());
            itemWidth = DensityUtil.dip2px(recyclerView.getContext(), 84.0F);
            // The column count is how many 84dp items fit across the screen: a 1080px screen at
            // density 3 gives 252px items and 4 columns.
            columns = screenWidth / itemWidth;
            if (columns <= 0) {
                columns = 1;
            }
        }
    }

    /**
     * Handle the item click.
     *
     * @param position adapter position of the clicked item
     * @param itemView the clicked view
     */
    void handleItemClick(int position, View itemView) {
        // The child index is the position minus the header position minus one, so with group 1
        // open, position 3 is child 1; the subclass is told only when the index is in range.
        if (expandedGroup >= 0 && expandedGroup < groups.size() && position > expandedGroup) {
            List<T> items = groups.get(expandedGroup).getItems();
            int cpos = position - expandedGroup - 1;
            if (cpos >= 0 && cpos < items.size()) {
                onChildSelected(expandedGroup, cpos, items.get(cpos));
            }
        }
        // selectedItem holds an adapter position, and rebinding both the old and the new row moves
        // the highlight.
        int osel = selectedItem;
        selectedItem = position;
        notifyItemChanged(osel);
        notifyItemChanged(selectedItem);
        if (recyclerView != null) {
            // This is the offset that would centre the view: left 700 and width 252 on a 1080px
            // screen give 700 - 540 + 126 = 286. Only positive offsets are scrolled, so views left
            // of centre stay put.
            int scrollX = (int) (itemView.getLeft() - screenWidth / 2.0f + itemView.getWidth() / 2.0f);
            if (scrollX > 0) {
                recyclerView.smoothScrollBy(scrollX, 0);
            }
        }
    }

    /**
     * Collapse group.
     *
     * @param groupToCollapse the group to collapse
     */
    private void collapseGroup(int groupToCollapse) {
        try {
            // Collapsing always clears both the header and the item selection, even when the group
            // was not open.
            int oldsel = selectedHeader;
            selectedHeader = -1;
            selectedItem = -1;

            if (groupToCollapse >= 0 && groupToCollapse < groups.size()) {
                if (groups.get(groupToCollapse).isExpanded()) {
                    // The removed range starts right after the open header, so it must be sent
                    // before expandedGroup is reset below.
                    if (expandedGroup >= 0) {
                        groups.get(groupToCollapse).toggle();
                        notifyItemRangeRemoved(expandedGroup + 1, groups.get(groupToCollapse).getItems().size());
                    }
                    expandedGroup = -1;
                }
            }
            // Rebinds the previously highlighted header so it drops its selected state.
            notifyItemChanged(oldsel);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Checks if is child position.
     *
     * @param position adapter position
     * @return true, if is child position
     */
    private boolean isChildPosition(int position) {
        if (expandedGroup >= 0 && expandedGroup < groups.size() && groups.get(expandedGroup).getItems() != null) {
            // Children occupy positions expandedGroup + 1 through expandedGroup + n.
            return position > expandedGroup && position <= expandedGroup + groups.get(expandedGroup).getItems().size();
        }
        return false;
    }

    /**
     * Needs to scroll past group.
     *
     * @param groupIndex the group index
     */
    private void scrollPastGroup(int groupIndex) {
        try {
            if (recyclerView != null) {
                // The target is the header plus the smaller of the group size and the column
                // count, which is the end of its first row: group 2 with 10 items and 4 columns
                // scrolls to position 6. The group index works as the header position because the
                // group was just opened and every earlier group is closed.
                if (groups.get(groupIndex).getItems().size() < columns) {
                    recyclerView.smoothScrollToPosition(groupIndex + groups.get(groupIndex).getItems().size());
                } else {
                    recyclerView.smoothScrollToPosition(groupIndex + columns);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Selects a different group.
     *
     * @param selectedGroup the group position
     */
    @SuppressWarnings("boxing")
    private void selectGroup(int selectedGroup) {
        try {
            // Closing the open group first keeps at most one group expanded, and it leaves the
            // chosen header at an adapter position equal to its index.
            collapseGroup(expandedGroup);
            selectedHeader = selectedGroup;
            selectedItem = -1;
            if (selectedGroup >= 0 && selectedGroup < groups.size()) {
                if (!groups.get(selectedGroup).isExpanded()) {
                    expandedGroup = selectedGroup;
                    groups.get(selectedGroup).toggle();
                    // Inserts the group's items directly after its header.
                    notifyItemRangeInserted(expandedGroup + 1, groups.get(selectedGroup).getItems().size());
                }
            }
            // Rebinds the chosen header so it shows as selected.
            notifyItemChanged(selectedHeader);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        int count = 0;
        try {
            if (groups.size() > 0) {
                count += groups.size();
                // The count is one row per header plus the open group's items.
                if (expandedGroup >= 0 && expandedGroup < groups.size()) {
                    if (groups.get(expandedGroup).isExpanded()) {
                        count += groups.get(expandedGroup).getItems().size();
                    } else {
                        // If the index says a group is open but its flag says closed, the flag is
                        // flipped back on; this call still counts no children for that group.
                        groups.get(expandedGroup).toggle();
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return count;
    }

    /**
     * Receives the group index, the index within that group, and the item.
     */
    protected abstract void onChildSelected(int groupPosition, int childPosition, T item);

    /**
     * position is the index within the open group, or -1 with a null item when the row cannot be
     * mapped.
     */
    protected abstract void bindChild(ItemHolder holder, int position, T item);

    /**
     * groupPosition is the group index, not the adapter position; name is "" when the row cannot
     * be mapped.
     */
    protected abstract void bindGroup(GroupHolder holder, int groupPosition, String name);

    @Override
    public int getItemViewType(int position) {
        // 1 marks a child row and 0 marks a header, and onCreateViewHolder uses the same codes.
        if (isChildPosition(position)) {
            return 1;
        }
        return 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 1) {
            return new ItemHolder(LayoutInflater.from(parent.getContext()).inflate(getItemLayoutId(), parent, false));
        }
        return new GroupHolder(LayoutInflater.from(parent.getContext()).inflate(getGroupLayoutId(), parent, false));
    }

    @Override
    @SuppressWarnings("boxing")
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        try {
            if (holder instanceof BaseParticleAdapter.GroupHolder) {
                ParticleGroup<T> g = null;
                // Headers at or before the open group, and every header when none is open, use
                // their position as their group index.
                if (position <= expandedGroup && position >= 0 || expandedGroup == -1) {
                    g = groups.get(position);
                    ((GroupHolder) holder).position = position;
                } else if (expandedGroup < groups.size()) {
                    // Headers after the open group are shifted back by its item count.
                    int gPos = position - groups.get(expandedGroup).getItems().size();

                    if (gPos >= 0 && gPos < groups.size()) {
                        g = groups.get(gPos);
                        ((GroupHolder) holder).position = gPos;
                    }
                }
                // selectedHeader is a group index compared with an adapter position; the two agree
                // because the selected header is the open one.
                if (position == selectedHeader) {
                    holder.itemView.setSelected(true);
                } else {
                    holder.itemView.setSelected(false);
                }
                // GroupClickListener passes on the group index kept on the holder; if no group
                // maps, the holder keeps its earlier value.
                bindGroup((GroupHolder) holder, ((GroupHolder) holder).position, g == null ? "" : g.getName());
            } else {
                T t = null;
                int cpos = -1;
                if (expandedGroup >= 0 && expandedGroup < groups.size() && position > expandedGroup) {
                    List<T> items = groups.get(expandedGroup).getItems();
                    cpos = position - expandedGroup - 1;
                    if (cpos >= 0 && cpos < items.size()) {
                        t = items.get(cpos);
                    }
                }
                // A child is highlighted only while its group is the selected one and its position
                // matches selectedItem.
                if (expandedGroup == selectedHeader && position == selectedItem) {
                    holder.itemView.setSelected(true);
                } else {
                    holder.itemView.setSelected(false);
                }
                bindChild((ItemHolder) holder, cpos, t);

                try {
                    // The mark is cleared before the task is queued, so later rebinds of the same
                    // row do not replay the tap.
                    if (pendingScroll == position) {
                        pendingScroll = -1;
                        if (recyclerView != null) {
                            // Deferred until the list is no longer laying out
                            recyclerView.runWhenIdle(new SelectItemRunnable(this, position, holder));
                        }
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Layout resource of a child item.
     */
    protected abstract int getItemLayoutId();

    /**
     * Toggles a group.
     *
     * @param position     adapter position of the clicked header
     * @param clickedGroup the group that was clicked.
     */
    public void toggleGroup(int position, int clickedGroup) {
        // Tapping the open header closes it; any other header opens its group and scrolls past its
        // first row.
        if (position == expandedGroup) {
            collapseGroup(clickedGroup);
        } else {
            selectGroup(clickedGroup);
            scrollPastGroup(clickedGroup);
        }
    }

    /**
     * Layout resource of a group header.
     */
    protected abstract int getGroupLayoutId();

    /**
     * Sets the pending item child.
     *
     * @param childPosition position of the child inside the expanded group
     */
    public void setPendingChild(int childPosition) {
        if (expandedGroup >= 0) {
            // Converts a child index to an adapter position, so child 0 of open group 2 is
            // position 3; nothing is marked while all groups are closed. The change notice forces
            // the bind that replays the tap.
            pendingScroll = expandedGroup + childPosition + 1;
            notifyItemChanged(pendingScroll);
        }
    }

    public class ItemHolder extends RecyclerView.ViewHolder {
        /**
         * Caches views by id; an id that is not found is not cached, so it is looked up again on
         * each call.
         */
        private Map<Integer, View> views = new HashMap<>();

        ItemHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(new ItemClickListener(this, BaseParticleAdapter.this, itemView));
        }

        /**
         * Find view.
         *
         * @param id the id
         * @return the view
         */
        @SuppressWarnings("unchecked")
        public <D extends View> D findView(int id) {
            View v = views.get(id);
            if (v == null) {
                v = itemView.findViewById(id);
                if (v != null) {
                    views.put(id, v);
                }
            }
            // The cast is unchecked, so a wrong target type fails with ClassCastException where
            // the result is used.
            return (D) v;
        }
    }

    public class GroupHolder extends RecyclerView.ViewHolder {
        private Map<Integer, View> views = new HashMap<>();
        /**
         * Group index set during bind, or -1 before the first bind.
         */
        int position = -1;

        GroupHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(new GroupClickListener(this, BaseParticleAdapter.this));
        }

        /**
         * Find view.
         *
         * @param id the id
         * @return the view
         */
        @SuppressWarnings("unchecked")
        public <D extends View> D findView(int id) {
            View v = views.get(id);
            if (v == null) {
                v = itemView.findViewById(id);
                if (v != null) {
                    views.put(id, v);
                }
            }
            return (D) v;
        }
    }

}
