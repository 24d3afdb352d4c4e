/*
 * Int IDs of drawable resources, with a private constructor. The twelve bm_process_dlg_icon
 * constants, numbered 0 to 11, are sorted by name as text. As a result, their values follow that
 * order rather than the numeric one: icon_0 is 2131230987, icon_1 is 2131230988, and icon_10 is
 * 2131230989. Code that walks these icons in numeric order must not assume that the values
 * increase with the number.
 */
package org.galmerix.lib.sysvideoselector;

public final class R$drawable {
    public static final int bm_process_dlg_anim = 2131230986;
    public static final int bm_process_dlg_icon_0 = 2131230987;
    public static final int bm_process_dlg_icon_1 = 2131230988;
    /**
     * icon_10 and icon_11 come between icon_1 and icon_2 here; sorting by name puts them there.
     */
    public static final int bm_process_dlg_icon_10 = 2131230989;
    public static final int bm_process_dlg_icon_11 = 2131230990;
    public static final int bm_process_dlg_icon_2 = 2131230991;
    public static final int bm_process_dlg_icon_3 = 2131230992;
    public static final int bm_process_dlg_icon_4 = 2131230993;
    public static final int bm_process_dlg_icon_5 = 2131230994;
    public static final int bm_process_dlg_icon_6 = 2131230995;
    public static final int bm_process_dlg_icon_7 = 2131230996;
    public static final int bm_process_dlg_icon_8 = 2131230997;
    public static final int bm_process_dlg_icon_9 = 2131230998;
    public static final int bm_progress_custom_bg = 2131230999;
    public static final int bm_video_album_list_divider = 2131231087;
    public static final int bm_video_btn_single_picture_select_camera = 2131231088;
    public static final int bm_video_btn_single_picture_select_gallery = 2131231089;
    public static final int bm_video_confirm_btn_color = 2131231090;
    public static final int bm_video_del = 2131231091;
    public static final int bm_video_ic_action_previous_item = 2131231092;
    public static final int bm_video_ic_select_dir = 2131231093;
    public static final int bm_video_list_item = 2131231094;
    public static final int bm_video_pic_thumb = 2131231095;
    public static final int bm_video_selected_border = 2131231096;
    public static final int bm_video_single_picture_selector_camera = 2131231097;
    public static final int bm_video_single_picture_selector_camera_press = 2131231098;
    public static final int bm_video_single_picture_selector_gallery = 2131231099;
    public static final int bm_video_single_picture_selector_gallery_press = 2131231100;
    public static final int bm_video_video = 2131231101;

    private R$drawable() {
    }
}
