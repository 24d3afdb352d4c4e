/*
 * Int IDs of views, in two runs that are each alphabetical. The activities and listeners pass
 * these to findViewById and then cast the result, so each ID must name a view of the cast type in
 * the inflated layout.
 */
package org.galmerix.lib.sysvideoselector;

public final class R$id {
    public static final int message = 2131297099;
    public static final int spinnerImageView = 2131297477;
    public static final int video_sel_FrameLayout1 = 2131297730;
    public static final int video_sel_btNext = 2131297732;
    public static final int video_sel_btRight = 2131297734;
    public static final int video_sel_layout_bottom = 2131297743;
    public static final int video_sel_linearLayout1 = 2131297744;
    public static final int video_sel_middlelayout = 2131297746;
    public static final int video_sel_piccontainer = 2131297747;
    public static final int video_sel_selectDoc = 2131297748;
    public static final int video_sel_single_select_tools_bar = 2131297749;
    public static final int video_sel_topbar = 2131297753;
    /**
     * Cast to VideoChooseBarView in the multi-select activity, which registers itself as its
     * choose-click listener.
     */
    public static final int video_sel_ChooseBarView1 = 2131297728;
    public static final int video_sel_ChooseScrollView1 = 2131297729;
    public static final int video_sel_btBack = 2131297731;
    public static final int video_sel_btOK = 2131297733;
    public static final int video_sel_checkBox1 = 2131297735;
    /**
     * BMSingleVideoSelectorActivity adds the grid fragment into this view in setupViews.
     */
    public static final int video_sel_container = 2131297736;
    public static final int video_sel_delete_icon = 2131297737;
    public static final int video_sel_gridView = 2131297738;
    public static final int video_sel_img = 2131297739;
    public static final int video_sel_imgView = 2131297740;
    public static final int video_sel_info = 2131297741;
    public static final int video_sel_item_icon = 2131297742;
    /**
     * Both activities look up this ID as a ListView. BackClickListener reads its visibility and
     * sets it to decide whether back finishes the activity.
     */
    public static final int video_sel_listView1 = 2131297745;
    public static final int video_sel_single_selector_camera = 2131297750;
    public static final int video_sel_single_selector_gallery = 2131297751;
    public static final int video_sel_title = 2131297752;
    public static final int video_sel_tx_middle = 2131297754;
    public static final int video_sel_tx_title = 2131297755;
    public static final int video_sel_video_img = 2131297756;

    private R$id() {
    }
}
