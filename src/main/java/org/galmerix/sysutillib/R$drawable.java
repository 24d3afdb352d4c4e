/*
 * Holds int resource IDs for drawables, and the private constructor blocks instantiation. The
 * numbered icon constants are listed in text order 0, 1, 10, 11, 2 to 9, and their values rise in
 * that listed order. So icon_10 is 2131230989, right after icon_1, not after icon_9.
 */
package org.galmerix.sysutillib;

public final class R$drawable {
    public static final int bm_process_dlg_anim = 2131230986;
    public static final int bm_process_dlg_icon_0 = 2131230987;
    public static final int bm_process_dlg_icon_1 = 2131230988;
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

    private R$drawable() {
    }
}
