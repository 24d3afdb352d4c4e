/*
 * Groups media items by day: the first item fixes the bucket's date, and addItem accepts a later
 * item only when its date falls on that same day, returning false for a null item or another day.
 */
package com.dorvatro.beauty.videoeditor.media;

import java.util.ArrayList;
import java.util.List;

import org.galmerix.lib.media.BMMediaItemRes;

public class DayBucket {

    private long firstDate;
    private List<BMMediaItemRes> items;

    public DayBucket(BMMediaItemRes item) {
        this.firstDate = item.getDateAdded();
        items = new ArrayList<>();
        items.add(item);
    }

    private boolean isSameDay(long dateAdded) {
        // Dividing by the milliseconds in a day gives a UTC day index, and the item is compared
        // with the first item, not the latest; 86400000 and 172799999 both give day 1.
        return dateAdded / 86400000L == firstDate / 86400000L;
    }

    public int getCount() {
        return items == null ? 0 : items.size();
    }

    public BMMediaItemRes getItem(int index) {
        if (items == null) return null;
        if (index < items.size() && index >= 0) return items.get(index);
        return null;
    }

    public boolean addItem(BMMediaItemRes item) {
        if (items == null || item == null || !isSameDay(item.getDateAdded())) return false;
        items.add(item);
        return true;
    }

    public long getDateAdded() {
        return firstDate;
    }
}
