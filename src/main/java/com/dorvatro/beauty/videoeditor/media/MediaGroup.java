/*
 * Pairs a named list of day buckets with a counter that starts at zero and changes only through
 * increment, separate from the list's size.
 */
package com.dorvatro.beauty.videoeditor.media;

import java.util.List;

public class MediaGroup {

  private final List<DayBucket> items;
  private final String name;
  private int count;

  public MediaGroup(List<DayBucket> items, String name) {
    this.items = items;
    this.name = name;
  }

  public void increment() {
    count += 1;
  }

  public String getName() {
    return name;
  }

  public List<DayBucket> getItems() {
    return items;
  }

  public int getCount() {
    return count;
  }
}
