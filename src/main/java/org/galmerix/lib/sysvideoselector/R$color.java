/*
 * Int IDs of colour resources, declared in alphabetical order; the private constructor keeps the
 * class from being instantiated. The brown, fresh and purple groups each run from 1 to 6. The
 * constant values are not always consecutive, so an ID cannot be found by adding an offset to
 * another. For example, bg_fresh1 + 1 is 2131099701, while bg_fresh2 is 2131099703. The brown and
 * purple values happen to be consecutive.
 */
package org.galmerix.lib.sysvideoselector;

public final class R$color {
    public static final int album_bar_color = 2131099675;
    public static final int album_bar_text_color = 2131099676;
    public static final int album_confirm_button_color = 2131099677;
    public static final int album_confirm_button_dn_color = 2131099678;
    public static final int album_list_bg_color = 2131099680;
    public static final int album_list_divid_color = 2131099681;
    public static final int album_list_text_color = 2131099682;
    public static final int bg_bg_color = 2131099691;
    public static final int bg_bg_sel_color = 2131099692;
    public static final int bg_brown1 = 2131099693;
    public static final int bg_brown2 = 2131099694;
    public static final int bg_brown3 = 2131099695;
    public static final int bg_brown4 = 2131099696;
    public static final int bg_brown5 = 2131099697;
    public static final int bg_brown6 = 2131099698;
    /**
     * bg_fresh1 stands two below the rest of its group, unlike bg_brown1 and bg_purple1.
     */
    public static final int bg_fresh1 = 2131099700;
    public static final int bg_fresh2 = 2131099703;
    public static final int bg_fresh3 = 2131099704;
    public static final int bg_fresh4 = 2131099705;
    public static final int bg_fresh5 = 2131099706;
    public static final int bg_fresh6 = 2131099707;
    public static final int bg_purple1 = 2131099713;
    public static final int bg_purple2 = 2131099714;
    public static final int bg_purple3 = 2131099715;
    public static final int bg_purple4 = 2131099716;
    public static final int bg_purple5 = 2131099717;
    public static final int bg_purple6 = 2131099718;
    public static final int black = 2131099720;
    public static final int bottom_green = 2131099727;
    public static final int color_text = 2131099772;
    public static final int contact_nopressed = 2131099784;
    public static final int contact_pressed = 2131099785;
    public static final int followme_nopressed = 2131099823;
    public static final int followme_pressed = 2131099824;
    public static final int ftresizebar_text = 2131099836;
    public static final int grey = 2131099839;
    public static final int main_bg = 2131099857;
    public static final int main_text = 2131099861;
    public static final int setting_nopressed = 2131099940;
    public static final int setting_pressed = 2131099941;
    public static final int share_bg = 2131099943;
    public static final int size_nopressed = 2131099951;
    public static final int size_pressed = 2131099952;
    public static final int top_gray = 2131100018;
    public static final int translucent = 2131100019;
    public static final int transparent = 2131100020;
    public static final int white = 2131100041;

    private R$color() {
    }
}
