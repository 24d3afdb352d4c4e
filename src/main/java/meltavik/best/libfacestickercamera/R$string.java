/*
 * Maps string resource names to fixed int identifiers, one public static final field per resource,
 * and holds nothing else. Most fields get their value in the declaration, so they are compile-time
 * constants that javac copies into each class that reads them. The rest are declared blank and get
 * their values in the static initializer at the end, so they are read from this class at run time.
 * Fields are ordered by name in character order: digits, then uppercase letters, then underscore,
 * then lowercase. The values rise in that same order.
 */
package meltavik.best.libfacestickercamera;

/**
 * Final and holding only static fields, the class is used through its name, as in
 * R$string.app_name, with no instance state to create or share.
 */
public final class R$string
{
    /**
     * Private, so no code outside the class can create an instance; an instance would carry
     * nothing, since every field is static.
     */
    private R$string()
    {
    }

    /**
     * Abao holds the smallest value here, 2131755008; Angel and B_W follow at 2131755009 and
     * 2131755010, so along a run of adjacent names each ID is one above the previous one.
     */
    public static final int Abao = 2131755008;

    public static final int Angel = 2131755009;

    /**
     * B_W sorts before Bling because the underscore after B compares below the lowercase l, which
     * is why its value, 2131755010, is the lower of the two.
     */
    public static final int B_W = 2131755010;

    public static final int Bling = 2131755011;

    public static final int Candy = 2131755012;

    public static final int Cherry = 2131755013;

    public static final int Chocolate = 2131755014;

    public static final int Clear = 2131755015;

    public static final int Cloudy = 2131755016;

    public static final int Cocoa = 2131755017;

    public static final int Cool = 2131755018;

    public static final int Darken = 2131755019;

    public static final int Dazzle = 2131755020;

    public static final int Dream = 2131755021;

    public static final int Elegant = 2131755022;

    public static final int Fade = 2131755023;

    public static final int Fashion = 2131755024;

    public static final int Film = 2131755025;

    public static final int Flare = 2131755026;

    public static final int Glitter = 2131755027;

    /**
     * Kelvin is 2131755030 while Glitter just above is 2131755027, a step of three rather than
     * one, so an ID cannot be computed as Abao plus a field's position; read each value by name.
     */
    public static final int Kelvin = 2131755030;

    public static final int Light = 2131755031;

    public static final int Lzu = 2131755032;

    public static final int Manhattan = 2131755033;

    public static final int Memory = 2131755034;

    public static final int Nashville = 2131755035;

    public static final int Ornament = 2131755036;

    public static final int Paris = 2131755037;

    public static final int Pink = 2131755038;

    public static final int Princess = 2131755039;

    public static final int Queen = 2131755040;

    public static final int Retro = 2131755041;

    public static final int Romance = 2131755042;

    public static final int Snata = 2131755043;

    public static final int Sofina = 2131755044;

    public static final int Spring = 2131755045;

    public static final int Sunshine = 2131755046;

    /**
     * Travel, 2131755048, is two above Sunshine, 2131755046, another place where consecutive
     * declarations do not hold consecutive values.
     */
    public static final int Travel = 2131755048;

    /**
     * UMAppUpdate through UMUpdateTitle hold fourteen consecutive values, 2131755049 to
     * 2131755062, and sort between Travel and Warm because T, U and W compare in that order; the
     * lowercase umeng_ names come much later in the class, with values from 2131755804.
     */
    public static final int UMAppUpdate = 2131755049;

    public static final int UMBreak_Network = 2131755050;

    public static final int UMDialog_InstallAPK = 2131755051;

    public static final int UMGprsCondition = 2131755052;

    public static final int UMIgnore = 2131755053;

    public static final int UMNewVersion = 2131755054;

    public static final int UMNotNow = 2131755055;

    public static final int UMTargetSize = 2131755056;

    public static final int UMToast_IsUpdating = 2131755057;

    public static final int UMUpdateCheck = 2131755058;

    public static final int UMUpdateContent = 2131755059;

    public static final int UMUpdateNow = 2131755060;

    public static final int UMUpdateSize = 2131755061;

    public static final int UMUpdateTitle = 2131755062;

    /**
     * Warm continues at 2131755063, one past UMUpdateTitle, and Young at 2131755066 closes the
     * names that begin with an uppercase letter.
     */
    public static final int Warm = 2131755063;

    public static final int Whiten = 2131755064;

    public static final int XPRO = 2131755065;

    public static final int Young = 2131755066;

    /**
     * First name starting with a lowercase letter; every uppercase letter compares below every
     * lowercase one, so this field follows Young, and its value 2131755076 is ten above Young's
     * 2131755066 rather than one.
     */
    public static final int abc_action_bar_home_description = 2131755076;

    public static final int abc_action_bar_up_description = 2131755077;

    public static final int abc_action_menu_overflow_description = 2131755078;

    public static final int abc_action_mode_done = 2131755079;

    public static final int abc_activity_chooser_view_see_all = 2131755080;

    public static final int abc_activitychooserview_choose_application = 2131755081;

    public static final int abc_capital_off = 2131755082;

    public static final int abc_capital_on = 2131755083;

    /**
     * The twelve abc_font_family_ fields take consecutive values 2131755084 to 2131755095 in name
     * order, body_1 first and title last.
     */
    public static final int abc_font_family_body_1_material = 2131755084;

    public static final int abc_font_family_body_2_material = 2131755085;

    public static final int abc_font_family_button_material = 2131755086;

    public static final int abc_font_family_caption_material = 2131755087;

    public static final int abc_font_family_display_1_material = 2131755088;

    public static final int abc_font_family_display_2_material = 2131755089;

    public static final int abc_font_family_display_3_material = 2131755090;

    public static final int abc_font_family_display_4_material = 2131755091;

    public static final int abc_font_family_headline_material = 2131755092;

    public static final int abc_font_family_menu_material = 2131755093;

    public static final int abc_font_family_subhead_material = 2131755094;

    public static final int abc_font_family_title_material = 2131755095;

    /**
     * The nine abc_menu_*_shortcut_label fields run from 2131755096 to 2131755104, and
     * abc_prepend_shortcut_label continues the run at 2131755105 because menu compares below
     * prepend.
     */
    public static final int abc_menu_alt_shortcut_label = 2131755096;

    public static final int abc_menu_ctrl_shortcut_label = 2131755097;

    public static final int abc_menu_delete_shortcut_label = 2131755098;

    public static final int abc_menu_enter_shortcut_label = 2131755099;

    public static final int abc_menu_function_shortcut_label = 2131755100;

    public static final int abc_menu_meta_shortcut_label = 2131755101;

    public static final int abc_menu_shift_shortcut_label = 2131755102;

    public static final int abc_menu_space_shortcut_label = 2131755103;

    public static final int abc_menu_sym_shortcut_label = 2131755104;

    public static final int abc_prepend_shortcut_label = 2131755105;

    public static final int abc_search_hint = 2131755106;

    public static final int abc_searchview_description_clear = 2131755107;

    public static final int abc_searchview_description_query = 2131755108;

    public static final int abc_searchview_description_search = 2131755109;

    public static final int abc_searchview_description_submit = 2131755110;

    public static final int abc_searchview_description_voice = 2131755111;

    public static final int abc_shareactionprovider_share_with = 2131755112;

    public static final int abc_shareactionprovider_share_with_application = 2131755113;

    public static final int abc_toolbar_collapse_description = 2131755114;

    public static final int action_settings = 2131755115;

    public static final int activity_content = 2131755116;

    public static final int ad_bg_content = 2131755117;

    /**
     * ad_sponsored is 2131755119, two above ad_bg_content at 2131755117, so the values step by two
     * here.
     */
    public static final int ad_sponsored = 2131755119;

    public static final int after = 2131755120;

    public static final int alert_dialog_cancel = 2131755121;

    public static final int alert_dialog_ok = 2131755122;

    /**
     * Declared without a value, so this is a blank final that the static initializer sets to
     * 2131755124, between alert_dialog_ok at 2131755122 and before at 2131755142. Unlike the
     * initialized fields it is not a compile-time constant, so it cannot serve as a switch case
     * label. Each read goes to this class and, the first time, triggers its initialization.
     */
    public static final int app_name;

    /**
     * before's 2131755142 is eighteen above app_name's 2131755124, the largest step so far between
     * neighbouring names.
     */
    public static final int before = 2131755142;

    public static final int bg_bg = 2131755143;

    /**
     * The twelve bootom_ fields, from bootom_abjust to bootom_tag, hold consecutive values
     * 2131755144 to 2131755155.
     */
    public static final int bootom_abjust = 2131755144;

    public static final int bootom_blur = 2131755145;

    public static final int bootom_colorfilter = 2131755146;

    public static final int bootom_edit = 2131755147;

    public static final int bootom_filter = 2131755148;

    public static final int bootom_flare = 2131755149;

    public static final int bootom_lightleak = 2131755150;

    public static final int bootom_mirror = 2131755151;

    public static final int bootom_overlay = 2131755152;

    public static final int bootom_splash = 2131755153;

    public static final int bootom_square = 2131755154;

    public static final int bootom_tag = 2131755155;

    public static final int bordersbar_corner = 2131755156;

    public static final int bordersbar_inner = 2131755157;

    public static final int bordersbar_outer = 2131755158;

    public static final int bordersbar_rotation = 2131755159;

    public static final int bottom_stickers = 2131755161;

    public static final int bruce_tong = 2131755167;

    public static final int camera = 2131755171;

    public static final int camera_back = 2131755172;

    public static final int camera_beauty = 2131755173;

    public static final int camera_camera = 2131755174;

    /**
     * camera_change_filter, camera_delete_dialog and camera_delete_video are blank finals assigned
     * 2131755175 to 2131755177 in the static initializer. They fill the values between
     * camera_camera at 2131755174 and camera_effect at 2131755178, so the IDs in this class stay
     * distinct and ordered.
     */
    public static final int camera_change_filter;

    public static final int camera_delete_dialog;

    public static final int camera_delete_video;

    public static final int camera_effect = 2131755178;

    public static final int camera_filter = 2131755179;

    /**
     * The 26 camera_filter_name_ fields are all blank finals; the static initializer gives them
     * 2131755180 through 2131755205 in declaration order, so none of them can be a switch case
     * label or be inlined into other classes by the compiler.
     */
    public static final int camera_filter_name_Breeze;

    public static final int camera_filter_name_Charm;

    public static final int camera_filter_name_Cocoa;

    public static final int camera_filter_name_Cream;

    public static final int camera_filter_name_Dusk;

    public static final int camera_filter_name_Frozen;

    public static final int camera_filter_name_Glossy;

    public static final int camera_filter_name_Gorgeous;

    public static final int camera_filter_name_Kiss;

    public static final int camera_filter_name_Lovely;

    public static final int camera_filter_name_Luna;

    public static final int camera_filter_name_Marryme;

    public static final int camera_filter_name_Mellow;

    public static final int camera_filter_name_Milk;

    public static final int camera_filter_name_Natural;

    public static final int camera_filter_name_Noble;

    public static final int camera_filter_name_Noir;

    public static final int camera_filter_name_Original;

    public static final int camera_filter_name_Paris;

    public static final int camera_filter_name_Pink;

    public static final int camera_filter_name_Pure;

    public static final int camera_filter_name_Queen;

    public static final int camera_filter_name_Romantic;

    public static final int camera_filter_name_Sophie;

    public static final int camera_filter_name_Splendid;

    /**
     * camera_filter_name_lucid is last in its group, although it would fall between Lovely and
     * Luna if case were ignored, because its lowercase l compares above every uppercase initial;
     * its value, 2131755205, is the group's highest.
     */
    public static final int camera_filter_name_lucid;

    /**
     * camera_music and camera_music_cut hold 2131755206 and 2131755207; the next five names take
     * 2131755208 to 2131755212 from the static initializer, and camera_share resumes at
     * 2131755213.
     */
    public static final int camera_music = 2131755206;

    public static final int camera_music_cut = 2131755207;

    public static final int camera_no_cut_music;

    public static final int camera_no_cut_music_recording;

    /**
     * camera_off at 2131755210 comes before camera_on at 2131755211 because f compares below n;
     * both are set in the static initializer.
     */
    public static final int camera_off;

    public static final int camera_on;

    public static final int camera_record_max_warning;

    public static final int camera_share = 2131755213;

    public static final int camera_share_more = 2131755214;

    public static final int camera_share_to = 2131755215;

    public static final int camera_star = 2131755216;

    public static final int camera_star_none = 2131755217;

    /**
     * camera_tap_add_effect and camera_tap_add_music are set to 2131755218 and 2131755219 in the
     * static initializer, one and two above camera_star_none's 2131755217.
     */
    public static final int camera_tap_add_effect;

    public static final int camera_tap_add_music;

    public static final int clipPhoto = 2131755224;

    /**
     * The five collage_ fields run 2131755225 to 2131755229, and collagetemplate follows at
     * 2131755230 because the underscore compares below t.
     */
    public static final int collage_fillet = 2131755225;

    public static final int collage_long_press_tip = 2131755226;

    public static final int collage_ratio = 2131755227;

    public static final int collage_shadow = 2131755228;

    public static final int collage_space = 2131755229;

    public static final int collagetemplate = 2131755230;

    public static final int color = 2131755231;

    public static final int contact_us = 2131755251;

    public static final int content_theme = 2131755253;

    /**
     * countdown and countdown_off are blank finals given 2131755254 and 2131755255, between
     * content_theme at 2131755253 and crop_free at 2131755256, so this stretch is contiguous even
     * though its values come from two places.
     */
    public static final int countdown;

    public static final int countdown_off;

    public static final int crop_free = 2131755256;

    public static final int crop_goldenratio = 2131755257;

    public static final int crop_origin = 2131755258;

    public static final int data_error = 2131755261;

    public static final int declaration = 2131755262;

    /**
     * The dialog_ fields span 2131755266 to 2131755282, with one step of two between
     * dialog_lock_message_ad at 2131755273 and dialog_ok at 2131755275. Eight of them are blank
     * finals set in the static initializer and eight carry their value inline, so both places must
     * be read to see the whole sequence.
     */
    public static final int dialog_cancel;

    public static final int dialog_delete_message;

    public static final int dialog_do_message = 2131755268;

    public static final int dialog_exit_message;

    public static final int dialog_lock_cancel = 2131755270;

    public static final int dialog_lock_confirm = 2131755271;

    public static final int dialog_lock_message = 2131755272;

    public static final int dialog_lock_message_ad = 2131755273;

    public static final int dialog_ok;

    public static final int dialog_photo_message;

    public static final int dialog_prompt = 2131755277;

    public static final int dialog_save_message;

    public static final int dialog_snap_message = 2131755279;

    public static final int dialog_tag_message = 2131755280;

    public static final int dialog_video_message;

    public static final int dialog_yes;

    /**
     * dialogexitask, 2131755283, comes after every dialog_ name because the underscore compares
     * below the lowercase e.
     */
    public static final int dialogexitask = 2131755283;

    public static final int dialogno = 2131755284;

    public static final int dialogyes = 2131755285;

    public static final int dlg_processing = 2131755286;

    public static final int double_click_enter_text = 2131755287;

    public static final int dummy_button = 2131755291;

    public static final int dummy_content = 2131755292;

    public static final int email = 2131755315;

    public static final int exchangeimage = 2131755320;

    public static final int facebook_Sponsored = 2131755325;

    /**
     * filter_1970 precedes filter_None, and filter_None precedes the filter_style_ names, because
     * digits compare below uppercase letters and uppercase below lowercase; their values,
     * 2131755330, 2131755331 and 2131755332, follow the same order.
     */
    public static final int filter_1970 = 2131755330;

    public static final int filter_None = 2131755331;

    public static final int filter_style_bw = 2131755332;

    public static final int filter_style_classic = 2131755333;

    public static final int filter_style_fade = 2131755334;

    public static final int filter_style_film = 2131755335;

    public static final int filter_style_food = 2131755336;

    public static final int filter_style_grad = 2131755337;

    public static final int filter_style_halo = 2131755338;

    public static final int filter_style_leaky = 2131755339;

    public static final int filter_style_lomo = 2131755340;

    public static final int filter_style_retro = 2131755341;

    public static final int filter_style_season = 2131755342;

    public static final int filter_style_sweet = 2131755343;

    public static final int filter_style_vintage = 2131755344;

    /**
     * The six flash_light_ fields hold 2131755345 to 2131755350 consecutively;
     * flash_light_fill_close sorts after flash_light_fill because a name that extends another
     * compares above it.
     */
    public static final int flash_light_auto = 2131755345;

    public static final int flash_light_fill = 2131755346;

    public static final int flash_light_fill_close = 2131755347;

    public static final int flash_light_off = 2131755348;

    public static final int flash_light_on = 2131755349;

    public static final int flash_light_torch = 2131755350;

    /**
     * format_jpeg and format_png take adjacent values 2131755351 and 2131755352, with j below p.
     */
    public static final int format_jpeg = 2131755351;

    public static final int format_png = 2131755352;

    public static final int ftresizebar_round = 2131755356;

    public static final int ftresizebar_scale = 2131755357;

    public static final int ftresizebar_size = 2131755358;

    public static final int func_title = 2131755359;

    public static final int hello_world = 2131755372;

    /**
     * The home_ fields run consecutively from 2131755376 to 2131755383, and home_select_string
     * steps by two to 2131755385.
     */
    public static final int home_camera = 2131755376;

    public static final int home_collage = 2131755377;

    public static final int home_follow = 2131755378;

    public static final int home_gallery = 2131755379;

    public static final int home_rate = 2131755380;

    public static final int home_rec_card_auther = 2131755381;

    public static final int home_rec_card_sentece = 2131755382;

    public static final int home_recommend = 2131755383;

    public static final int home_select_string = 2131755385;

    public static final int home_share_introduce = 2131755386;

    public static final int home_share_url = 2131755387;

    public static final int hot_comments = 2131755388;

    public static final int icon_desc = 2131755389;

    public static final int image_desc = 2131755390;

    public static final int imagequality = 2131755391;

    public static final int interval = 2131755393;

    public static final int lens = 2131755396;

    public static final int lens_blur_fragment_shader = 2131755397;

    public static final int lens_blur_vertex_shader = 2131755398;

    public static final int lens_fisheye = 2131755399;

    public static final int lens_mirror = 2131755400;

    public static final int lens_square = 2131755401;

    public static final int lib_album = 2131755402;

    public static final int lib_back = 2131755403;

    public static final int lib_confirm = 2131755404;

    public static final int load = 2131755405;

    public static final int loadPicFailure = 2131755406;

    public static final int manual = 2131755408;

    public static final int max_sticker_toast = 2131755410;

    public static final int menu_settings = 2131755412;

    public static final int mirror_rec = 2131755413;

    public static final int mirror_rec_cancel = 2131755414;

    public static final int mirror_rec_download = 2131755415;

    public static final int mirror_rec_word = 2131755416;

    public static final int moments = 2131755417;

    public static final int more = 2131755418;

    public static final int more_comments = 2131755419;

    public static final int more_sharestyle = 2131755420;

    public static final int move = 2131755421;

    public static final int movethebottom = 2131755422;

    public static final int movetheleft = 2131755423;

    public static final int movetheright = 2131755424;

    public static final int movethetop = 2131755425;

    public static final int mult_pics = 2131755427;

    /**
     * The nine need_ fields run from 2131755447 to 2131755455 in name order, with need_whatsApp
     * last because h compares above the e in wechat and weibo.
     */
    public static final int need_facebook = 2131755447;

    public static final int need_instagram = 2131755448;

    public static final int need_line = 2131755449;

    public static final int need_qq = 2131755450;

    public static final int need_tumblr = 2131755451;

    public static final int need_twitter = 2131755452;

    public static final int need_wechat = 2131755453;

    public static final int need_weibo = 2131755454;

    public static final int need_whatsApp = 2131755455;

    public static final int no_gallery = 2131755458;

    public static final int no_image = 2131755459;

    public static final int no_more_data = 2131755460;

    public static final int no_sd_card = 2131755464;

    public static final int no_support = 2131755465;

    public static final int no_watermark = 2131755466;

    public static final int opeartion_control = 2131755467;

    public static final int output_format = 2131755469;

    public static final int output_quarlity = 2131755470;

    public static final int photo_selected = 2131755479;

    public static final int photos = 2131755480;

    /**
     * The five photoselector_common_ fields hold consecutive values 2131755481 to 2131755485.
     */
    public static final int photoselector_common_photo_atleast = 2131755481;

    public static final int photoselector_common_photo_deleteall = 2131755482;

    public static final int photoselector_common_photo_max_number = 2131755483;

    public static final int photoselector_common_photo_selected_number = 2131755484;

    public static final int photoselector_common_select_photos = 2131755485;

    /**
     * pic_not_exist is a blank final set to 2131755486, between photoselector_common_select_photos
     * at 2131755485 and pick_image at 2131755487; pic_ sorts before pick because the underscore
     * compares below k.
     */
    public static final int pic_not_exist;

    public static final int pick_image = 2131755487;

    public static final int place_select_music = 2131755488;

    public static final int pleaseinput = 2131755490;

    public static final int processing = 2131755509;

    public static final int prompt = 2131755511;

    /**
     * Blank final given 2131755512 in the static initializer, one below prompt_max_photo_count's
     * 2131755513.
     */
    public static final int prompt_camera_permission;

    public static final int prompt_max_photo_count = 2131755513;

    public static final int prompt_writesd_permission = 2131755514;

    public static final int pull_up = 2131755515;

    /**
     * The three quarlity_ fields take 2131755516 to 2131755518 in the order high, lower, middle.
     */
    public static final int quarlity_high = 2131755516;

    public static final int quarlity_lower = 2131755517;

    public static final int quarlity_middle = 2131755518;

    public static final int qzone = 2131755521;

    /**
     * The four rate_5stars fields run from 2131755522 to 2131755525, with rate_5stars_2 before
     * rate_5stars_left because the digit 2 compares below l.
     */
    public static final int rate_5stars = 2131755522;

    public static final int rate_5stars_2 = 2131755523;

    public static final int rate_5stars_left = 2131755524;

    public static final int rate_5stars_right = 2131755525;

    public static final int rate_dismiss = 2131755527;

    public static final int rate_like = 2131755528;

    public static final int rate_msg = 2131755530;

    public static final int rate_now = 2131755531;

    public static final int rate_ok = 2131755532;

    public static final int rate_suggest = 2131755533;

    public static final int rate_suggest_left = 2131755534;

    public static final int rate_suggest_right = 2131755535;

    public static final int rate_title = 2131755536;

    public static final int rate_us = 2131755537;

    public static final int rec_accept = 2131755540;

    public static final int rec_desc = 2131755541;

    public static final int rec_give_up = 2131755542;

    public static final int recommend_back = 2131755543;

    public static final int recommend_blendpic = 2131755544;

    public static final int recommend_instabox = 2131755546;

    public static final int recommend_install = 2131755547;

    public static final int recommend_instasquare = 2131755548;

    public static final int recommend_lidow = 2131755549;

    public static final int recommend_open = 2131755550;

    public static final int recommend_photomirror = 2131755551;

    public static final int recommend_title = 2131755552;

    /**
     * Blank final set to 2131755553, just below remove's 2131755554.
     */
    public static final int record_time_warning;

    public static final int remove = 2131755554;

    public static final int resize_cornor = 2131755555;

    public static final int resize_rotate = 2131755556;

    public static final int resize_scale = 2131755557;

    public static final int reward = 2131755558;

    public static final int save = 2131755559;

    public static final int save_path = 2131755560;

    public static final int save_photo = 2131755561;

    public static final int save_to = 2131755562;

    public static final int search_menu_title = 2131755574;

    public static final int select_pic_doc = 2131755579;

    public static final int setting = 2131755587;

    public static final int setting_rotation = 2131755590;

    public static final int setting_scale = 2131755591;

    public static final int share_also = 2131755594;

    public static final int share_app = 2131755595;

    public static final int share_no_flow = 2131755600;

    public static final int share_no_watermark = 2131755601;

    public static final int share_prompt = 2131755602;

    public static final int share_success = 2131755605;

    public static final int shareapp = 2131755608;

    public static final int size = 2131755610;

    public static final int slide_to_clip_music = 2131755611;

    public static final int splash_rec = 2131755612;

    public static final int splash_rec_word = 2131755613;

    public static final int status_bar_notification_info_overflow = 2131755616;

    public static final int style = 2131755618;

    public static final int sug_mail_not_empty = 2131755619;

    public static final int sug_msg_not_empty = 2131755620;

    public static final int sug_thks = 2131755621;

    public static final int suggestion = 2131755622;

    /**
     * The tag_ fields hold consecutive values 2131755626 to 2131755630.
     */
    public static final int tag_app_from = 2131755626;

    public static final int tag_bottom_text1 = 2131755627;

    public static final int tag_bottom_text2 = 2131755628;

    public static final int tag_bottom_text3 = 2131755629;

    public static final int tag_made_with = 2131755630;

    /**
     * take_pic_fail is a blank final set to 2131755631, one below take_pic_hint's 2131755632.
     */
    public static final int take_pic_fail;

    public static final int take_pic_hint = 2131755632;

    public static final int text_camera_photo = 2131755633;

    public static final int text_camera_video = 2131755634;

    /**
     * time_S, a blank final set to 2131755650, sits directly before times at 2131755651 because
     * the underscore compares below s.
     */
    public static final int time_S;

    public static final int times = 2131755651;

    public static final int title_activity_template_camera_setting = 2131755654;

    public static final int title_crop = 2131755657;

    public static final int title_edit = 2131755658;

    public static final int title_scale = 2131755660;

    public static final int title_style = 2131755663;

    /**
     * try_func's 2131755800 is 137 above title_style's 2131755663, the largest step between
     * neighbouring names in this class.
     */
    public static final int try_func = 2131755800;

    public static final int trytomoveimage = 2131755801;

    public static final int tumblr = 2131755802;

    /**
     * umeng_common_action_cancel starts 29 consecutive umeng_ values, 2131755804 to 2131755832,
     * covering every umeng_common_ and umeng_fb_ field; version follows at 2131755833.
     */
    public static final int umeng_common_action_cancel = 2131755804;

    public static final int umeng_common_action_continue = 2131755805;

    public static final int umeng_common_action_info_exist = 2131755806;

    public static final int umeng_common_action_pause = 2131755807;

    public static final int umeng_common_download_failed = 2131755808;

    public static final int umeng_common_download_finish = 2131755809;

    public static final int umeng_common_download_notification_prefix = 2131755810;

    public static final int umeng_common_icon = 2131755811;

    public static final int umeng_common_info_interrupt = 2131755812;

    public static final int umeng_common_network_break_alert = 2131755813;

    public static final int umeng_common_patch_finish = 2131755814;

    public static final int umeng_common_pause_notification_prefix = 2131755815;

    public static final int umeng_common_silent_download_finish = 2131755816;

    public static final int umeng_common_start_download_notification = 2131755817;

    public static final int umeng_common_start_patch_notification = 2131755818;

    public static final int umeng_fb_back = 2131755819;

    public static final int umeng_fb_contact_info = 2131755820;

    public static final int umeng_fb_contact_info_hint = 2131755821;

    public static final int umeng_fb_contact_title = 2131755822;

    public static final int umeng_fb_contact_update_at = 2131755823;

    public static final int umeng_fb_notification_content_formatter_multiple_msg = 2131755824;

    public static final int umeng_fb_notification_content_formatter_single_msg = 2131755825;

    public static final int umeng_fb_notification_ticker_text = 2131755826;

    public static final int umeng_fb_powered_by = 2131755827;

    public static final int umeng_fb_reply_content_default = 2131755828;

    public static final int umeng_fb_reply_content_hint = 2131755829;

    public static final int umeng_fb_reply_date_default = 2131755830;

    public static final int umeng_fb_send = 2131755831;

    public static final int umeng_fb_title = 2131755832;

    public static final int version = 2131755833;

    /**
     * The warning_ fields hold 2131755857 to 2131755863 and then 2131755865 to 2131755872,
     * stepping over 2131755864 between warning_failed_wallpaper and warning_no_camera.
     */
    public static final int warning_failed_bluetooth = 2131755857;

    public static final int warning_failed_connectnet = 2131755858;

    public static final int warning_failed_connectnet_new = 2131755859;

    public static final int warning_failed_download = 2131755860;

    public static final int warning_failed_save = 2131755861;

    public static final int warning_failed_share = 2131755862;

    public static final int warning_failed_wallpaper = 2131755863;

    public static final int warning_no_camera = 2131755865;

    public static final int warning_no_gallery = 2131755866;

    public static final int warning_no_image = 2131755867;

    public static final int warning_no_installed = 2131755868;

    public static final int warning_no_memory = 2131755869;

    public static final int warning_no_sd = 2131755870;

    public static final int warning_no_sdmemory = 2131755871;

    public static final int warning_weichat_no_installed = 2131755872;

    public static final int watermark = 2131755873;

    public static final int wechat = 2131755874;

    /**
     * weibo holds the highest value in the class, 2131755875.
     */
    public static final int weibo = 2131755875;

    /**
     * Runs once, when the class is first initialized, and assigns each blank final declared above.
     * Java requires every such field to be assigned exactly once here, so dropping a line fails to
     * compile, as does declaring a new field without a value and without a line here. Reading any
     * of these blank finals triggers this block first.
     */
    static
    {
        // Assignments follow declaration order, app_name first; the order has no effect on the
        // values, since each line assigns a plain literal.
        app_name = 2131755124;
        camera_change_filter = 2131755175;
        camera_delete_dialog = 2131755176;
        camera_delete_video = 2131755177;
        camera_filter_name_Breeze = 2131755180;
        camera_filter_name_Charm = 2131755181;
        camera_filter_name_Cocoa = 2131755182;
        camera_filter_name_Cream = 2131755183;
        camera_filter_name_Dusk = 2131755184;
        camera_filter_name_Frozen = 2131755185;
        camera_filter_name_Glossy = 2131755186;
        camera_filter_name_Gorgeous = 2131755187;
        camera_filter_name_Kiss = 2131755188;
        camera_filter_name_Lovely = 2131755189;
        camera_filter_name_Luna = 2131755190;
        camera_filter_name_Marryme = 2131755191;
        camera_filter_name_Mellow = 2131755192;
        camera_filter_name_Milk = 2131755193;
        camera_filter_name_Natural = 2131755194;
        camera_filter_name_Noble = 2131755195;
        camera_filter_name_Noir = 2131755196;
        camera_filter_name_Original = 2131755197;
        camera_filter_name_Paris = 2131755198;
        camera_filter_name_Pink = 2131755199;
        camera_filter_name_Pure = 2131755200;
        camera_filter_name_Queen = 2131755201;
        camera_filter_name_Romantic = 2131755202;
        camera_filter_name_Sophie = 2131755203;
        camera_filter_name_Splendid = 2131755204;
        // lucid takes the last filter value, 2131755205, matching its place at the end of the
        // declared group.
        camera_filter_name_lucid = 2131755205;
        camera_no_cut_music = 2131755208;
        camera_no_cut_music_recording = 2131755209;
        camera_off = 2131755210;
        camera_on = 2131755211;
        camera_record_max_warning = 2131755212;
        camera_tap_add_effect = 2131755218;
        camera_tap_add_music = 2131755219;
        countdown = 2131755254;
        countdown_off = 2131755255;
        dialog_cancel = 2131755266;
        dialog_delete_message = 2131755267;
        dialog_exit_message = 2131755269;
        dialog_ok = 2131755275;
        dialog_photo_message = 2131755276;
        dialog_save_message = 2131755278;
        dialog_video_message = 2131755281;
        dialog_yes = 2131755282;
        // pic_not_exist receives the value that slots it between
        // photoselector_common_select_photos and pick_image.
        pic_not_exist = 2131755486;
        prompt_camera_permission = 2131755512;
        record_time_warning = 2131755553;
        take_pic_fail = 2131755631;
        time_S = 2131755650;
    }
}
