/*
 * Holds one sticker group as strings (id, description, icon, name, sort number) plus its list of
 * PlusGifRes items; it has only getters and setters, no logic.
 */
package org.cynefen.lib.filter.gpu.gifsticker;

import java.util.List;

/**
 * A group of GIF stickers offered by the material server: its icon, name and items.
 */
public class PlusGifGroup {
    private String id;
    private String desc;
    private String icon;
    private String name;
    /**
     * Kept as a String, so comparing two values orders them as text, not as numbers.
     */
    private String sort_num;
    private List<PlusGifRes> conf;

    public void setId(String id) {
        this.id = id;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSort_num(String sort_num) {
        this.sort_num = sort_num;
    }

    /**
     * Returns the stored list reference itself, or null until setConf is called.
     */
    public List<PlusGifRes> getConf() {
        return conf;
    }

    public void setConf(List<PlusGifRes> conf) {
        this.conf = conf;
    }
}
