/*
 * SYSUtil_HorizontalListView lists attribute IDs, and each index constant gives one attribute's
 * position in that array. For example, sysutil_dividerWidth is 3, and the entry at index 3 is
 * 2130969110, which is R$attr.sysutil_dividerWidth.
 */
package org.galmerix.lib.sysvideoselector;

public final class R$styleable {
    public static final int[] SYSUtil_HorizontalListView = {16842976, 16843049, 16843685, 2130969110};
    public static final int SYSUtil_HorizontalListView_android_divider = 1;
    public static final int SYSUtil_HorizontalListView_android_fadingEdgeLength = 0;
    public static final int SYSUtil_HorizontalListView_android_requiresFadingEdge = 2;
    public static final int SYSUtil_HorizontalListView_sysutil_dividerWidth = 3;

    private R$styleable() {
    }
}
