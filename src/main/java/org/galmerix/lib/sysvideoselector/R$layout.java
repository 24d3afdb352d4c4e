/*
 * Int IDs of layout resources; the class cannot be instantiated.
 */
package org.galmerix.lib.sysvideoselector;

public final class R$layout {
    public static final int bm_progress_custom = 2131492964;
    /**
     * Inflated by BMMultiVideoSelectorActivity.onCreate.
     */
    public static final int bm_video_activity_ps_multi_selector = 2131493008;
    /**
     * Inflated by BMSingleVideoSelectorActivity.onCreate before setupViews looks up its views.
     */
    public static final int bm_video_activity_ps_single_selector = 2131493009;
    public static final int bm_video_mult_image_grid_fragment = 2131493010;
    public static final int bm_video_selector_bar_view = 2131493011;
    public static final int bm_video_selector_item_view = 2131493012;
    public static final int bm_video_single_image_grid_fragment = 2131493013;
    public static final int bm_video_view_list_bucket = 2131493014;
    public static final int bm_video_view_video_item = 2131493015;

    private R$layout() {
    }
}
