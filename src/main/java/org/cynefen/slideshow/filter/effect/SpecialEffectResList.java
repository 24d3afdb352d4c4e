/*
 * Wraps a list of special effects so bad indexes return null instead of throwing and null items
 * are ignored on add.
 */
package org.cynefen.slideshow.filter.effect;

import java.util.ArrayList;
import java.util.List;

public class SpecialEffectResList {
    List<SpecialEffectRes> items;

    public SpecialEffectResList() {
        items = new ArrayList<>();
    }

    public SpecialEffectRes get(int index) {
        if (items != null && index >= 0 && index < items.size()) {
            return items.get(index);
        }
        return null;
    }

    public void clear() {
        if (items != null) {
            items.clear();
        }
    }

    /**
     * The list is stored as given, not copied; passing null makes size return 0 and the other
     * methods do nothing or return null.
     */
    public void setItems(List<SpecialEffectRes> items) {
        this.items = items;
    }

    public void add(SpecialEffectRes item) {
        if (item == null) return;

        if (items != null) {
            items.add(item);
        }
    }

    public int size() {
        if (items != null) {
            return items.size();
        }
        return 0;
    }

    public SpecialEffectRes removeAt(int index) {
        if (items != null && index >= 0 && index < items.size()) {
            SpecialEffectRes res = items.remove(index);
            return res;
        }
        return null;
    }
}
