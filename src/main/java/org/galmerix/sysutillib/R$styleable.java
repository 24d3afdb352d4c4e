/*
 * Pairs an attribute ID array with index constants into it. For example, sysutil_dividerWidth is
 * index 3, the array's last entry, which equals R$attr.sysutil_dividerWidth.
 */
package org.galmerix.sysutillib;

public final class R$styleable {
    public static final int[] SYSUtil_HorizontalListView = {16842976, 16843049, 16843685, 2130969110};
    public static final int SYSUtil_HorizontalListView_android_divider = 1;
    public static final int SYSUtil_HorizontalListView_android_fadingEdgeLength = 0;
    public static final int SYSUtil_HorizontalListView_android_requiresFadingEdge = 2;
    public static final int SYSUtil_HorizontalListView_sysutil_dividerWidth = 3;

    private R$styleable() {
    }
}
