/*
 * Holds integer identifiers for drawable resources as public static final int constants, so that
 * code can name an image, shape or selector with a field checked at compile time instead of a bare
 * number. Callers pass a constant to Android lookups such as Resources.getDrawable(int),
 * ImageView.setImageResource(int) or View.setBackgroundResource(int), which resolve it against the
 * app's packaged resources. The class holds no state and has no behaviour beyond these values, and
 * its private constructor leaves static field access as its only use. Each field is a constant
 * variable, so javac copies its value into every class that reads it instead of reading this class
 * at run time.
 */
package meltavik.best.libfacestickercamera;

/**
 * The class is final and its only constructor is private, so it can be neither subclassed nor
 * instantiated. The '$' is an ordinary Java identifier character here, so references must spell it
 * as R$drawable.abc_vector_test, not with a dot.
 */
public final class R$drawable {
    /**
     * Each value is an opaque handle that only has meaning to the resource lookup. Passing an int
     * that the running app's resources do not contain makes Resources.getDrawable throw
     * Resources.NotFoundException, so ids should always come from these fields and never be typed
     * in as literals.
     */
    public static final int abc_ab_share_pack_mtrl_alpha = 2131230727;
    /**
     * Within this block the ids rise by one per entry, for example 2131230727, 2131230728,
     * 2131230729. Code should still take each id from its own field, because the sequence is
     * broken further down the list.
     */
    public static final int abc_action_bar_item_background_material = 2131230728;
    public static final int abc_btn_borderless_material = 2131230729;
    public static final int abc_btn_check_material = 2131230730;
    public static final int abc_btn_check_to_on_mtrl_000 = 2131230731;
    public static final int abc_btn_check_to_on_mtrl_015 = 2131230732;
    public static final int abc_btn_colored_material = 2131230733;
    public static final int abc_btn_default_mtrl_shape = 2131230734;
    public static final int abc_btn_radio_material = 2131230735;
    public static final int abc_btn_radio_to_on_mtrl_000 = 2131230736;
    public static final int abc_btn_radio_to_on_mtrl_015 = 2131230737;
    public static final int abc_btn_switch_to_on_mtrl_00001 = 2131230738;
    public static final int abc_btn_switch_to_on_mtrl_00012 = 2131230739;
    public static final int abc_cab_background_internal_bg = 2131230740;
    public static final int abc_cab_background_top_material = 2131230741;
    public static final int abc_cab_background_top_mtrl_alpha = 2131230742;
    public static final int abc_control_background_material = 2131230743;
    public static final int abc_dialog_material_background = 2131230744;
    public static final int abc_edit_text_material = 2131230745;
    public static final int abc_ic_ab_back_material = 2131230746;
    public static final int abc_ic_arrow_drop_right_black_24dp = 2131230747;
    public static final int abc_ic_clear_material = 2131230748;
    public static final int abc_ic_commit_search_api_mtrl_alpha = 2131230749;
    public static final int abc_ic_go_search_api_material = 2131230750;
    public static final int abc_ic_menu_copy_mtrl_am_alpha = 2131230751;
    public static final int abc_ic_menu_cut_mtrl_alpha = 2131230752;
    public static final int abc_ic_menu_overflow_material = 2131230753;
    public static final int abc_ic_menu_paste_mtrl_am_alpha = 2131230754;
    public static final int abc_ic_menu_selectall_mtrl_alpha = 2131230755;
    public static final int abc_ic_menu_share_mtrl_alpha = 2131230756;
    public static final int abc_ic_search_api_material = 2131230757;
    public static final int abc_ic_star_black_16dp = 2131230758;
    public static final int abc_ic_star_black_36dp = 2131230759;
    public static final int abc_ic_star_black_48dp = 2131230760;
    public static final int abc_ic_star_half_black_16dp = 2131230761;
    public static final int abc_ic_star_half_black_36dp = 2131230762;
    public static final int abc_ic_star_half_black_48dp = 2131230763;
    public static final int abc_ic_voice_search_api_material = 2131230764;
    public static final int abc_item_background_holo_dark = 2131230765;
    public static final int abc_item_background_holo_light = 2131230766;
    public static final int abc_list_divider_material = 2131230767;
    public static final int abc_list_divider_mtrl_alpha = 2131230768;
    public static final int abc_list_focused_holo = 2131230769;
    public static final int abc_list_longpressed_holo = 2131230770;
    public static final int abc_list_pressed_holo_dark = 2131230771;
    public static final int abc_list_pressed_holo_light = 2131230772;
    public static final int abc_list_selector_background_transition_holo_dark = 2131230773;
    public static final int abc_list_selector_background_transition_holo_light = 2131230774;
    public static final int abc_list_selector_disabled_holo_dark = 2131230775;
    public static final int abc_list_selector_disabled_holo_light = 2131230776;
    public static final int abc_list_selector_holo_dark = 2131230777;
    public static final int abc_list_selector_holo_light = 2131230778;
    public static final int abc_menu_hardkey_panel_mtrl_mult = 2131230779;
    public static final int abc_popup_background_mtrl_mult = 2131230780;
    public static final int abc_ratingbar_indicator_material = 2131230781;
    public static final int abc_ratingbar_material = 2131230782;
    public static final int abc_ratingbar_small_material = 2131230783;
    public static final int abc_scrubber_control_off_mtrl_alpha = 2131230784;
    public static final int abc_scrubber_control_to_pressed_mtrl_000 = 2131230785;
    public static final int abc_scrubber_control_to_pressed_mtrl_005 = 2131230786;
    public static final int abc_scrubber_primary_mtrl_alpha = 2131230787;
    public static final int abc_scrubber_track_mtrl_alpha = 2131230788;
    public static final int abc_seekbar_thumb_material = 2131230789;
    public static final int abc_seekbar_tick_mark_material = 2131230790;
    public static final int abc_seekbar_track_material = 2131230791;
    public static final int abc_spinner_mtrl_am_alpha = 2131230792;
    public static final int abc_spinner_textfield_background_material = 2131230793;
    public static final int abc_switch_thumb_material = 2131230794;
    public static final int abc_switch_track_mtrl_alpha = 2131230795;
    public static final int abc_tab_indicator_material = 2131230796;
    public static final int abc_tab_indicator_mtrl_alpha = 2131230797;
    public static final int abc_text_cursor_material = 2131230798;
    public static final int abc_text_select_handle_left_mtrl_dark = 2131230799;
    public static final int abc_text_select_handle_left_mtrl_light = 2131230800;
    public static final int abc_text_select_handle_middle_mtrl_dark = 2131230801;
    public static final int abc_text_select_handle_middle_mtrl_light = 2131230802;
    public static final int abc_text_select_handle_right_mtrl_dark = 2131230803;
    public static final int abc_text_select_handle_right_mtrl_light = 2131230804;
    public static final int abc_textfield_activated_mtrl_alpha = 2131230805;
    public static final int abc_textfield_default_mtrl_alpha = 2131230806;
    public static final int abc_textfield_search_activated_mtrl_alpha = 2131230807;
    public static final int abc_textfield_search_default_mtrl_alpha = 2131230808;
    public static final int abc_textfield_search_material = 2131230809;
    public static final int abc_vector_test = 2131230810;
    public static final int ad_tag_bg = 2131230811;
    public static final int ad_topic_item_bg = 2131230812;
    /**
     * The value jumps from 2131230812 on the previous entry to 2131230823 here, a step of 11. An
     * id therefore cannot be derived from its neighbour by adding one.
     */
    public static final int back_new_version = 2131230823;
    public static final int back_new_version_press = 2131230824;
    public static final int back_normal = 2131230825;
    public static final int back_pressed = 2131230826;
    public static final int bg_button0_select = 2131230830;
    public static final int bg_edittext = 2131230831;
    public static final int bg_edittext_focused = 2131230832;
    public static final int bg_edittext_normal = 2131230833;
    /**
     * Another break in the sequence: bg_edittext_normal is 2131230833 and this entry is
     * 2131230856, a step of 23.
     */
    public static final int bg_text = 2131230856;
    public static final int blackimg = 2131230863;
    public static final int bm_album_com_top_back = 2131230864;
    public static final int bm_album_list_divider = 2131230865;
    public static final int bm_back_new_version_new = 2131230866;
    public static final int bm_back_new_version_press_new = 2131230867;
    public static final int bm_btn_back_card_recommend = 2131230871;
    public static final int bm_btn_back_new_version = 2131230872;
    public static final int bm_btn_gift_color = 2131230874;
    public static final int bm_btn_single_picture_select_camera = 2131230878;
    public static final int bm_btn_single_picture_select_gallery = 2131230879;
    public static final int bm_confirm_btn_color = 2131230884;
    public static final int bm_del = 2131230893;
    public static final int bm_download = 2131230894;
    public static final int bm_fivestars = 2131230896;
    public static final int bm_heart_rate = 2131230897;
    public static final int bm_heartbreak_rate = 2131230898;
    public static final int bm_ic_action_previous_item = 2131230899;
    public static final int bm_ic_select_dir = 2131230900;
    public static final int bm_ic_select_dir_hide = 2131230901;
    public static final int bm_img_camera = 2131230904;
    public static final int bm_img_confirm_bg = 2131230905;
    public static final int bm_img_item_override_select = 2131230906;
    public static final int bm_img_item_select = 2131230907;
    public static final int bm_img_photoselector_common_camera = 2131230936;
    public static final int bm_img_photoselector_common_camera_press = 2131230937;
    public static final int bm_img_photoselector_common_deleteitem = 2131230938;
    public static final int bm_img_photoselector_common_deleteitem_press = 2131230939;
    public static final int bm_img_photoselector_common_go = 2131230940;
    public static final int bm_img_photoselector_common_go_press = 2131230941;
    public static final int bm_img_photoselector_common_remove = 2131230942;
    public static final int bm_img_photoselector_common_remove_press = 2131230943;
    public static final int bm_img_photoselector_common_selected_corner = 2131230944;
    public static final int bm_img_photoselector_common_top_bg = 2131230945;
    public static final int bm_imglike = 2131230953;
    public static final int bm_imgnew = 2131230954;
    public static final int bm_kiss = 2131230957;
    public static final int bm_like = 2131230963;
    public static final int bm_list_item = 2131230964;
    public static final int bm_mutil_picture_selector_mark = 2131230966;
    public static final int bm_photoselector_common_back = 2131230982;
    public static final int bm_photoselector_common_back_press = 2131230983;
    public static final int bm_photoselector_common_line = 2131230984;
    public static final int bm_pic_thumb = 2131230985;
    /**
     * The frame constants that follow are in text order of their names, so suffixes 10 and 11 come
     * between 1 and 2. As a result icon_0 is 2131230987, icon_1 is 2131230988, icon_10 is
     * 2131230989, icon_11 is 2131230990 and icon_2 is 2131230991.
     */
    public static final int bm_process_dlg_anim = 2131230986;
    /**
     * Because of that ordering, a loop computing bm_process_dlg_icon_0 + i would load icon_10 when
     * i is 2. An explicit int array listing icon_0, icon_1, icon_2 and so on by name keeps the
     * frames in numeric suffix order.
     */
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
    public static final int bm_ps_ic_select_dir = 2131231000;
    public static final int bm_ps_ic_select_dir_hide = 2131231001;
    public static final int bm_psts_background_tab = 2131231002;
    public static final int bm_res_tranparent = 2131231003;
    public static final int bm_selected_border = 2131231006;
    public static final int bm_share_item_color = 2131231010;
    public static final int bm_single_picture_selector_camera = 2131231011;
    public static final int bm_single_picture_selector_camera_press = 2131231012;
    public static final int bm_single_picture_selector_gallery = 2131231013;
    public static final int bm_single_picture_selector_gallery_press = 2131231014;
    public static final int bm_sorry = 2131231015;
    public static final int bm_textcolorbg = 2131231026;
    public static final int bm_umeng_common_gradient_green = 2131231027;
    public static final int bm_umeng_common_gradient_orange = 2131231028;
    public static final int bm_umeng_common_gradient_red = 2131231029;
    public static final int bm_umeng_fb_arrow_right = 2131231030;
    public static final int bm_umeng_fb_back_normal = 2131231031;
    public static final int bm_umeng_fb_back_selected = 2131231032;
    public static final int bm_umeng_fb_back_selector = 2131231033;
    public static final int bm_umeng_fb_bar_bg = 2131231034;
    public static final int bm_umeng_fb_btn_bg_selector = 2131231035;
    public static final int bm_umeng_fb_conversation_bg = 2131231036;
    public static final int bm_umeng_fb_gradient_green = 2131231037;
    public static final int bm_umeng_fb_gradient_orange = 2131231038;
    public static final int bm_umeng_fb_gray_frame = 2131231039;
    public static final int bm_umeng_fb_list_item = 2131231040;
    public static final int bm_umeng_fb_list_item_pressed = 2131231041;
    public static final int bm_umeng_fb_list_item_selector = 2131231042;
    public static final int bm_umeng_fb_logo = 2131231043;
    public static final int bm_umeng_fb_point_new = 2131231044;
    public static final int bm_umeng_fb_point_normal = 2131231045;
    public static final int bm_umeng_fb_reply_left_bg = 2131231046;
    public static final int bm_umeng_fb_reply_right_bg = 2131231047;
    public static final int bm_umeng_fb_see_list_normal = 2131231048;
    public static final int bm_umeng_fb_see_list_pressed = 2131231049;
    public static final int bm_umeng_fb_see_list_selector = 2131231050;
    public static final int bm_umeng_fb_statusbar_icon = 2131231051;
    public static final int bm_umeng_fb_submit_selector = 2131231052;
    public static final int bm_umeng_fb_tick_normal = 2131231053;
    public static final int bm_umeng_fb_tick_selected = 2131231054;
    public static final int bm_umeng_fb_tick_selector = 2131231055;
    public static final int bm_umeng_fb_top_banner = 2131231056;
    public static final int bm_umeng_fb_user_bubble = 2131231057;
    public static final int bm_umeng_fb_write_normal = 2131231058;
    public static final int bm_umeng_fb_write_pressed = 2131231059;
    public static final int bm_umeng_fb_write_selector = 2131231060;
    public static final int bm_umeng_update_btn_check_off_focused_holo_light = 2131231061;
    public static final int bm_umeng_update_btn_check_off_holo_light = 2131231062;
    public static final int bm_umeng_update_btn_check_off_pressed_holo_light = 2131231063;
    public static final int bm_umeng_update_btn_check_on_focused_holo_light = 2131231064;
    public static final int bm_umeng_update_btn_check_on_holo_light = 2131231065;
    public static final int bm_umeng_update_btn_check_on_pressed_holo_light = 2131231066;
    public static final int bm_umeng_update_button_cancel_bg_focused = 2131231067;
    public static final int bm_umeng_update_button_cancel_bg_normal = 2131231068;
    public static final int bm_umeng_update_button_cancel_bg_selector = 2131231069;
    public static final int bm_umeng_update_button_cancel_bg_tap = 2131231070;
    public static final int bm_umeng_update_button_check_selector = 2131231071;
    public static final int bm_umeng_update_button_close_bg_selector = 2131231072;
    public static final int bm_umeng_update_button_ok_bg_focused = 2131231073;
    public static final int bm_umeng_update_button_ok_bg_normal = 2131231074;
    public static final int bm_umeng_update_button_ok_bg_selector = 2131231075;
    public static final int bm_umeng_update_button_ok_bg_tap = 2131231076;
    public static final int bm_umeng_update_close_bg_normal = 2131231077;
    public static final int bm_umeng_update_close_bg_tap = 2131231078;
    public static final int bm_umeng_update_dialog_bg = 2131231079;
    public static final int bm_umeng_update_title_bg = 2131231080;
    public static final int bm_umeng_update_wifi_disable = 2131231081;
    public static final int bm_v_title_go = 2131231084;
    public static final int bm_v_title_like = 2131231085;
    public static final int bm_v_title_suggest = 2131231086;
    public static final int bm_xml_photoselector_common_back = 2131231109;
    public static final int bm_xml_photoselector_common_camera = 2131231110;
    public static final int bm_xml_photoselector_common_deleteitem = 2131231111;
    public static final int bm_xml_photoselector_common_go = 2131231112;
    public static final int bm_xml_photoselector_common_remove_all = 2131231113;
    /**
     * This name sorts after all the bm_ names because '_' comes before lowercase letters in
     * character order. That is why it and the next entry follow
     * bm_xml_photoselector_common_remove_all rather than sitting beside bm_back_new_version_new.
     */
    public static final int bmback_new_version = 2131231114;
    public static final int bmback_new_version_press = 2131231115;
    /**
     * The value steps from 2131231115 to 2131231119 here, so the ids of these button drawables are
     * not contiguous with the bm_ block above.
     */
    public static final int bt_capture = 2131231119;
    public static final int btn_ad_go = 2131231125;
    public static final int btn_back_new_version = 2131231126;
    public static final int btn_camera_beauty_selector = 2131231127;
    public static final int btn_camera_btn_change_selector = 2131231128;
    public static final int btn_camera_btn_delete_selector = 2131231129;
    public static final int btn_camera_btn_edit_selector = 2131231130;
    public static final int btn_camera_btn_editor_selector = 2131231131;
    public static final int btn_camera_btn_filterlike_selector = 2131231132;
    public static final int btn_camera_btn_save_selector = 2131231133;
    public static final int btn_camera_btn_share_selector = 2131231134;
    public static final int btn_camera_btn_wb_auto_selector = 2131231135;
    public static final int btn_camera_btn_wb_cloudy_selector = 2131231136;
    public static final int btn_camera_btn_wb_daylight_selector = 2131231137;
    public static final int btn_camera_btn_wb_fluorescent_selector = 2131231138;
    public static final int btn_camera_btn_wb_incandescent_selector = 2131231139;
    public static final int btn_camera_camera_lightflash_selector = 2131231140;
    public static final int btn_camera_camera_shoot_selector = 2131231141;
    public static final int btn_camera_frame = 2131231142;
    public static final int btn_camera_more_selector = 2131231143;
    public static final int btn_camera_music_cut_selector = 2131231144;
    public static final int btn_camera_record_selector = 2131231145;
    public static final int btn_camera_selectphoto_selector = 2131231146;
    /**
     * btn_camera_shuter, 2131231147, and btn_camera_shutter_selector, 2131231148, are separate
     * constants with separate values. Using one never loads the drawable of the other, so each
     * reference has to name the exact field.
     */
    public static final int btn_camera_shuter = 2131231147;
    public static final int btn_camera_shutter_selector = 2131231148;
    public static final int btn_camera_switch = 2131231149;
    public static final int btn_camera_timer = 2131231150;
    public static final int btn_change_music = 2131231151;
    public static final int btn_lightflash = 2131231165;
    public static final int btn_music_select = 2131231166;
    public static final int btn_star_4_selector = 2131231171;
    public static final int btn_star_off_selector = 2131231172;
    public static final int btn_star_other_selector = 2131231173;
    public static final int button_try_now = 2131231179;
    public static final int camera_adjust_seekbar_ball = 2131231180;
    public static final int camera_adjust_seekbar_front = 2131231181;
    public static final int camera_adjust_seekbar_primary = 2131231182;
    public static final int camera_back = 2131231183;
    public static final int camera_beauty_off = 2131231184;
    public static final int camera_beauty_on = 2131231185;
    public static final int camera_bottom_cut = 2131231186;
    public static final int camera_bottom_effect = 2131231187;
    public static final int camera_bottom_filter = 2131231188;
    public static final int camera_bottom_music = 2131231189;
    public static final int camera_bottom_star = 2131231190;
    public static final int camera_camera = 2131231191;
    public static final int camera_camera_unenable = 2131231192;
    public static final int camera_complete = 2131231193;
    public static final int camera_complete_unenable = 2131231194;
    /**
     * The five countdown digits happen to be consecutive, 2131231195 through 2131231199. That
     * holds only while no other name sorts between them, so mapping a digit n to
     * camera_count_down_num_1 + n - 1 would break as soon as such a name appears. A switch or
     * array over the named fields does not depend on that.
     */
    public static final int camera_count_down_num_1 = 2131231195;
    public static final int camera_count_down_num_2 = 2131231196;
    public static final int camera_count_down_num_3 = 2131231197;
    public static final int camera_count_down_num_4 = 2131231198;
    public static final int camera_count_down_num_5 = 2131231199;
    public static final int camera_cutmusic = 2131231200;
    public static final int camera_cutmusic_unenable = 2131231201;
    public static final int camera_delete = 2131231202;
    public static final int camera_filter = 2131231203;
    public static final int camera_filter_sample = 2131231204;
    public static final int camera_filter_selector = 2131231205;
    public static final int camera_filter_star = 2131231206;
    public static final int camera_four2three_ratio_selector = 2131231207;
    public static final int camera_frameborder = 2131231208;
    public static final int camera_frameborder_color_selector = 2131231209;
    public static final int camera_lens = 2131231210;
    public static final int camera_light_auto = 2131231211;
    public static final int camera_light_disable = 2131231212;
    public static final int camera_light_off = 2131231213;
    public static final int camera_light_on = 2131231214;
    public static final int camera_light_torch = 2131231215;
    public static final int camera_lightflash_auto_selector = 2131231216;
    public static final int camera_magic = 2131231217;
    public static final int camera_magic_no = 2131231218;
    public static final int camera_more = 2131231219;
    public static final int camera_more_selected = 2131231220;
    public static final int camera_music = 2131231221;
    public static final int camera_normal = 2131231222;
    public static final int camera_one2one_ratio_selector = 2131231223;
    public static final int camera_progress = 2131231224;
    public static final int camera_random_filter_selector = 2131231225;
    public static final int camera_share_back = 2131231226;
    public static final int camera_share_edit = 2131231227;
    public static final int camera_share_save = 2131231228;
    public static final int camera_share_share = 2131231229;
    public static final int camera_shut = 2131231230;
    public static final int camera_star = 2131231231;
    public static final int camera_start = 2131231232;
    public static final int camera_start_bg = 2131231233;
    public static final int camera_stop = 2131231234;
    public static final int camera_time_line = 2131231235;
    /**
     * Sorted by name, the suffix 10 comes right after 0. This gives timeoff_0 = 2131231236,
     * timeoff_10 = 2131231237, timeoff_3 = 2131231238, timeoff_5 = 2131231239 and timeoff_7 =
     * 2131231240. Code that picks an icon for a timer length in seconds should map each length to
     * its named field, not step through the values in order.
     */
    public static final int camera_timeoff_0 = 2131231236;
    public static final int camera_timeoff_10 = 2131231237;
    public static final int camera_timeoff_3 = 2131231238;
    public static final int camera_timeoff_5 = 2131231239;
    public static final int camera_timeoff_7 = 2131231240;
    public static final int camera_tips_left = 2131231241;
    public static final int camera_tips_right = 2131231242;
    public static final int camera_tips_swip = 2131231243;
    public static final int camera_tips_swip_left = 2131231244;
    public static final int camera_tips_swip_right = 2131231245;
    public static final int camera_top_close_selector = 2131231246;
    public static final int camerapreview_top_close_selector = 2131231247;
    public static final int card_bottom_corner = 2131231248;
    public static final int card_top = 2131231249;
    public static final int card_top_corner = 2131231250;
    public static final int circlepoint_shape_white = 2131231252;
    public static final int color_option_bg_shape = 2131231253;
    public static final int corners_bg = 2131231273;
    public static final int gradient_seekbar_btn_shape = 2131231334;
    public static final int gradient_seekbar_color = 2131231335;
    public static final int home_rec_card_shape = 2131231343;
    public static final int img_add = 2131231375;
    /**
     * The ids skip from 2131231375 for img_add to 2131231446 here, a step of 71, so range checks
     * such as "between img_add and music_view_back" do not describe a meaningful set of drawables.
     */
    public static final int music_item_cut = 2131231446;
    public static final int music_item_down = 2131231447;
    public static final int music_item_play = 2131231448;
    public static final int music_item_stop = 2131231449;
    public static final int music_item_time = 2131231450;
    public static final int music_item_up = 2131231451;
    public static final int music_view_back = 2131231456;
    public static final int native_ad_bg = 2131231458;
    public static final int notification_action_background = 2131231460;
    public static final int notification_bg = 2131231461;
    public static final int notification_bg_low = 2131231462;
    public static final int notification_bg_low_normal = 2131231463;
    public static final int notification_bg_low_pressed = 2131231464;
    public static final int notification_bg_normal = 2131231465;
    public static final int notification_bg_normal_pressed = 2131231466;
    public static final int notification_icon_background = 2131231467;
    public static final int notification_template_icon_bg = 2131231468;
    public static final int notification_template_icon_low_bg = 2131231469;
    public static final int notification_tile_bg = 2131231470;
    public static final int notify_panel_notification_icon_bg = 2131231471;
    public static final int plus_cameta_filter_item_bg = 2131231484;
    public static final int progress_horizontal = 2131231513;
    public static final int rec_func_shape = 2131231540;
    public static final int red_oval = 2131231541;
    public static final int res_item_download = 2131231545;
    public static final int res_item_music_none = 2131231546;
    public static final int res_rect_border = 2131231547;
    public static final int res_tiem_none = 2131231548;
    public static final int round_rect_bg = 2131231554;
    /**
     * round_rect_bg2 sits between round_rect_bg and round_rect_bg_left because '2' sorts before
     * '_'. Its value, 2131231555, lies between theirs, 2131231554 and 2131231556.
     */
    public static final int round_rect_bg2 = 2131231555;
    public static final int round_rect_bg_left = 2131231556;
    public static final int round_rect_bg_right = 2131231557;
    public static final int scrollbarline = 2131231560;
    public static final int seekpart = 2131231565;
    public static final int seekpoint = 2131231566;
    public static final int seektotal = 2131231567;
    public static final int selecter_savephoto_backcolor = 2131231568;
    public static final int selector_stickeritem_selected = 2131231569;
    public static final int setting_home_line = 2131231572;
    public static final int share_line = 2131231578;
    public static final int star_a_btn = 2131231621;
    public static final int star_b_btn = 2131231622;
    public static final int star_c_btn = 2131231623;
    public static final int star_d_btn = 2131231624;
    public static final int switch_btn = 2131231640;
    public static final int tab_btn_color = 2131231647;
    public static final int tag_edit_bg_gradient = 2131231648;
    public static final int text_join = 2131231649;
    public static final int toggle_btn = 2131231656;
    public static final int tooltip_frame_dark = 2131231657;
    public static final int tooltip_frame_light = 2131231658;
    public static final int v2_card_btn_bg = 2131231662;
    public static final int v2_facebook_card_badge = 2131231663;
    public static final int video_share_back_home = 2131231685;
    public static final int video_share_ins = 2131231686;
    public static final int video_share_more = 2131231687;
    public static final int video_share_whatsapp = 2131231688;
    public static final int video_share_youtube = 2131231689;
    public static final int xml_back_btn = 2131231698;
    public static final int xml_camera_mirror = 2131231699;
    public static final int xml_feedback = 2131231704;
    public static final int xml_follow = 2131231710;
    public static final int xml_gift = 2131231711;
    public static final int xml_local_dialog_bg = 2131231712;
    public static final int xml_local_dialog_btn_select_bg = 2131231713;
    public static final int xml_local_dialog_btn_selector = 2131231714;
    public static final int xml_seekbar = 2131231719;
    public static final int xml_seekbar_camera_adjust_style = 2131231720;
    public static final int xml_seekthumb = 2131231721;
    /**
     * As the last entry, this holds the largest value in the class, 2131231722. Changing any
     * number in this class does not update classes already compiled against the old one, because
     * javac inlines these constants, so this class and every class that reads it must be rebuilt
     * together.
     */
    public static final int xml_settings = 2131231722;

    /**
     * The private, empty constructor is the only one, so no instance can be made from outside.
     * Everything here is reached through the static fields.
     */
    private R$drawable() {
    }
}
