/*
 * Holds one group's name, items and open flag; the adapter reads the items and flips the flag with
 * toggle.
 */
package com.dorvatro.beauty.videoeditor.rhythm.view.pand;

import java.util.ArrayList;
import java.util.List;

public final class ParticleGroup<T extends GroupNamed> {
    private String name;
    private boolean expanded = false;
    private List<T> items = new ArrayList<>();

    ParticleGroup(List<T> items) {
        // Items are copied into the group's own list, so null or empty input gives an empty group.
        if (items != null && items.size() > 0)
            this.items.addAll(items);
    }

    List<T> getItems() {
        return items;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public boolean isExpanded() {
        return expanded;
    }

    void toggle() {
        expanded = !expanded;
    }
}
