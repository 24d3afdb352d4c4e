/*
 * Int IDs of string resources, in two runs that are each alphabetical; the class cannot be
 * instantiated.
 */
package org.galmerix.lib.sysvideoselector;

public final class R$string {
    public static final int alert_dialog_cancel = 2131755121;
    public static final int alert_dialog_ok = 2131755122;
    public static final int dlg_processing = 2131755286;
    public static final int menu_settings = 2131755412;
    public static final int tag_made_with = 2131755630;
    public static final int video_lib_back = 2131755842;
    public static final int video_lib_confirm = 2131755843;
    public static final int video_lib_video = 2131755844;
    public static final int video_no_gallery = 2131755846;
    public static final int video_no_sd_card = 2131755847;
    public static final int video_select_pic_doc = 2131755853;
    public static final int warning_failed_connectnet = 2131755858;
    public static final int warning_failed_download = 2131755860;
    public static final int warning_failed_save = 2131755861;
    public static final int warning_failed_wallpaper = 2131755863;
    public static final int warning_no_camera = 2131755865;
    public static final int warning_no_gallery = 2131755866;
    public static final int warning_no_image = 2131755867;
    public static final int warning_no_installed = 2131755868;
    public static final int warning_no_memory = 2131755869;
    public static final int warning_no_sd = 2131755870;
    public static final int warning_no_sdmemory = 2131755871;
    public static final int warning_weichat_no_installed = 2131755872;
    public static final int tag_app_from = 2131755626;
    /**
     * Title that BackClickListener restores when it hides the grid and shows the album list again.
     */
    public static final int video_lib_album = 2131755841;
    /**
     * Format string given two ints, the chosen count and the maximum, in both hint updates of the
     * multi-select activity.
     */
    public static final int video_photo_selected = 2131755848;
    /**
     * Shown through onShowError in the camera branch of onActivityResult when the result has no
     * extras.
     */
    public static final int video_pic_not_exist = 2131755849;
    /**
     * Passed to onPickError when a gallery pick yields no URI, neither directly nor through the
     * resolver.
     */
    public static final int video_take_pic_fail = 2131755854;

    private R$string() {
    }
}
