package com.dorvatro.beauty.videoeditor.rhythm.view.pand;

/**
 * Items report the name of their group; the adapter names each group after its first item.
 */
public interface GroupNamed {

    /**
     * Group name.
     *
     * @return the string
     */
    public String groupName();

}
