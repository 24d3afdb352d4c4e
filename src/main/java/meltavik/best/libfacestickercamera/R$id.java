/*
 * Holds integer identifiers, one public static final int per named entry, so other code can refer
 * to an element by a Java name instead of a literal number. The class has no behavior and no
 * mutable state: every member is a constant, and the only constructor is private. Fields are
 * declared in case-sensitive ASCII order of their names, with uppercase-initial names first. Their
 * values rise strictly from the first field to the last, so every value is distinct. Each field is
 * a constant variable, so referencing code may copy the number in at compile time rather than read
 * this class at run time.
 */
package meltavik.best.libfacestickercamera;

/**
 * Declared final, so it cannot be subclassed; together with the private constructor, this keeps
 * the class a plain namespace of constants. A name such as R$id.camera_shutter resolves to the int
 * stored in the field. Because each value is a compile-time constant expression, it can also serve
 * as a case label in a switch.
 */
public final class R$id {
  /**
   * The four uppercase-initial names come before action0 because uppercase letters sort ahead of
   * lowercase in ASCII. Their values follow that same order, from 2131296260 up to 2131296276,
   * before action0 at 2131296293.
   */
  public static final int CollageLayout = 2131296260;
  
  /**
   * FrameLayout1 and FrameLayout1_share hold consecutive values, 2131296270 and 2131296271. The
   * shorter name sorts first because it is a prefix of the longer one.
   */
  public static final int FrameLayout1 = 2131296270;
  
  public static final int FrameLayout1_share = 2131296271;
  
  /**
   * ImageLayout is a separate field from imageLayout further down, since Java names are
   * case-sensitive. This one holds 2131296276 and the other holds 2131296777, so mixing them up
   * still compiles but names a different id.
   */
  public static final int ImageLayout = 2131296276;
  
  /**
   * The fields from action0 through actions take every value from 2131296293 to 2131296312 with no
   * gap. The jump to 2131296315 right after them shows that values are not contiguous across the
   * whole class.
   */
  public static final int action0 = 2131296293;
  
  public static final int action_bar = 2131296294;
  
  public static final int action_bar_activity_content = 2131296295;
  
  public static final int action_bar_container = 2131296296;
  
  public static final int action_bar_root = 2131296297;
  
  public static final int action_bar_spinner = 2131296298;
  
  public static final int action_bar_subtitle = 2131296299;
  
  public static final int action_bar_title = 2131296300;
  
  public static final int action_container = 2131296301;
  
  public static final int action_context_bar = 2131296302;
  
  public static final int action_divider = 2131296303;
  
  public static final int action_image = 2131296304;
  
  public static final int action_menu_divider = 2131296305;
  
  public static final int action_menu_presenter = 2131296306;
  
  public static final int action_mode_bar = 2131296307;
  
  public static final int action_mode_bar_stub = 2131296308;
  
  public static final int action_mode_close_button = 2131296309;
  
  public static final int action_settings = 2131296310;
  
  public static final int action_text = 2131296311;
  
  public static final int actions = 2131296312;
  
  public static final int activity_chooser_view_content = 2131296315;
  
  public static final int activity_preview = 2131296318;
  
  public static final int activity_record = 2131296319;
  
  public static final int activity_template_pic = 2131296328;
  
  /**
   * adUnit (2131296330) comes before ad_container (2131296332) because uppercase U sorts ahead of
   * the underscore in ASCII. The underscore in turn sorts ahead of lowercase letters, which is why
   * ad_delete (2131296333) precedes add (2131296335).
   */
  public static final int adUnit = 2131296330;
  
  public static final int ad_container = 2131296332;
  
  public static final int ad_delete = 2131296333;
  
  public static final int add = 2131296335;
  
  public static final int adjust_camera_expo_txt = 2131296342;
  
  /**
   * Nine fields share the adjust_camera_iso_ prefix and take every value from 2131296343 to
   * 2131296351. They sort as text, not by number: iso_100 holds 2131296343, iso_1600 holds
   * 2131296344 and iso_200 holds 2131296345. The order of the values therefore does not follow the
   * numeric order of the suffixes.
   */
  public static final int adjust_camera_iso_100 = 2131296343;
  
  public static final int adjust_camera_iso_1600 = 2131296344;
  
  public static final int adjust_camera_iso_200 = 2131296345;
  
  public static final int adjust_camera_iso_3200 = 2131296346;
  
  public static final int adjust_camera_iso_400 = 2131296347;
  
  public static final int adjust_camera_iso_800 = 2131296348;
  
  public static final int adjust_camera_iso_auto = 2131296349;
  
  public static final int adjust_camera_iso_icon_ly = 2131296350;
  
  public static final int adjust_camera_iso_txt = 2131296351;
  
  /**
   * Nine fields share the adjust_camera_wb_ prefix and take every value from 2131296352 to
   * 2131296360. Text ordering puts adjust_camera_wb_txt (2131296359) between the twilight entry
   * (2131296358) and warm_fluorescent (2131296360), so the group is not split by kind of name.
   */
  public static final int adjust_camera_wb_auto = 2131296352;
  
  public static final int adjust_camera_wb_cloudy_daylight = 2131296353;
  
  public static final int adjust_camera_wb_daylight = 2131296354;
  
  public static final int adjust_camera_wb_fluorescent = 2131296355;
  
  public static final int adjust_camera_wb_incandescent = 2131296356;
  
  public static final int adjust_camera_wb_shade = 2131296357;
  
  public static final int adjust_camera_wb_twilight = 2131296358;
  
  public static final int adjust_camera_wb_txt = 2131296359;
  
  public static final int adjust_camera_wb_warm_fluorescent = 2131296360;
  
  public static final int album_back = 2131296363;
  
  public static final int alertTitle = 2131296364;
  
  public static final int always = 2131296366;
  
  public static final int appName = 2131296370;
  
  public static final int arrorImgView = 2131296374;
  
  public static final int arrorImgView2 = 2131296375;
  
  public static final int async = 2131296376;
  
  public static final int audio_wav_container = 2131296381;
  
  public static final int audio_wav_view = 2131296382;
  
  public static final int back = 2131296384;
  
  public static final int backImg = 2131296385;
  
  public static final int back_container = 2131296386;
  
  public static final int beginning = 2131296407;
  
  /**
   * bg_fisheye1 to bg_fisheye4 run from 2131296408 to 2131296411. Here the value order matches the
   * digit suffix only because each suffix is a single digit. The ly_fisheye1 to ly_fisheye4 fields
   * further down follow the same pattern.
   */
  public static final int bg_fisheye1 = 2131296408;
  
  public static final int bg_fisheye2 = 2131296409;
  
  public static final int bg_fisheye3 = 2131296410;
  
  public static final int bg_fisheye4 = 2131296411;
  
  public static final int bg_function_area = 2131296412;
  
  public static final int big_ad = 2131296418;
  
  public static final int blocking = 2131296420;
  
  public static final int blurSeekBar = 2131296421;
  
  public static final int blur_view = 2131296423;
  
  public static final int bold = 2131296424;
  
  public static final int bottom = 2131296425;
  
  public static final int bottomImageLayout = 2131296426;
  
  public static final int bottom_bar = 2131296429;
  
  public static final int bottom_shade = 2131296438;
  
  public static final int bottom_tool = 2131296439;
  
  public static final int bottom_tool_parent = 2131296440;
  
  public static final int bottombar = 2131296442;
  
  public static final int btBack = 2131296443;
  
  public static final int btCamera = 2131296444;
  
  public static final int btNext = 2131296445;
  
  public static final int btOK = 2131296446;
  
  public static final int btRight = 2131296447;
  
  public static final int btn_dialog_cancel = 2131296450;
  
  public static final int btn_dialog_ok = 2131296451;
  
  /**
   * btn_mirror_1, btn_mirror_2 and btn_mirror_3 hold 2131296461 to 2131296463, one apart each.
   */
  public static final int btn_mirror_1 = 2131296461;
  
  public static final int btn_mirror_2 = 2131296462;
  
  public static final int btn_mirror_3 = 2131296463;
  
  public static final int buttonPanel = 2131296475;
  
  public static final int buttonsLayout = 2131296495;
  
  public static final int buttonsSplit = 2131296496;
  
  public static final int camera_adjust_seekbar = 2131296499;
  
  public static final int camera_back = 2131296500;
  
  public static final int camera_content = 2131296501;
  
  public static final int camera_effect = 2131296502;
  
  public static final int camera_effect_container = 2131296503;
  
  public static final int camera_filter = 2131296504;
  
  public static final int camera_filter_container = 2131296505;
  
  public static final int camera_filter_layout = 2131296506;
  
  public static final int camera_four2three_ratio_layout = 2131296507;
  
  public static final int camera_frame_image = 2131296508;
  
  public static final int camera_frame_layout = 2131296509;
  
  /**
   * The four camera_grid_ fields sort by letter first and then by word: h_one 2131296510, h_two
   * 2131296511, v_one 2131296512, v_two 2131296513.
   */
  public static final int camera_grid_h_one = 2131296510;
  
  public static final int camera_grid_h_two = 2131296511;
  
  public static final int camera_grid_v_one = 2131296512;
  
  public static final int camera_grid_v_two = 2131296513;
  
  public static final int camera_interval_image = 2131296514;
  
  public static final int camera_interval_layout = 2131296515;
  
  public static final int camera_iso_layout = 2131296516;
  
  public static final int camera_one2one_ratio_layout = 2131296517;
  
  public static final int camera_preview = 2131296518;
  
  public static final int camera_pull_down_img = 2131296519;
  
  public static final int camera_pull_down_ly = 2131296520;
  
  public static final int camera_setting_back = 2131296521;
  
  /**
   * camera_shutter (2131296522) precedes camera_shutter2 (2131296523), which precedes
   * camera_shutter_bg (2131296524). The digit 2 sorts ahead of the underscore, so the bare name,
   * the digit form and the suffixed forms come in that order.
   */
  public static final int camera_shutter = 2131296522;
  
  public static final int camera_shutter2 = 2131296523;
  
  public static final int camera_shutter_bg = 2131296524;
  
  public static final int camera_shutter_filter_img = 2131296525;
  
  public static final int camera_shutter_filter_ly = 2131296526;
  
  public static final int camera_switch = 2131296527;
  
  /**
   * The camera_top_timeView family takes 2131296528 to 2131296531. The _3s suffix lands before _bg
   * and _container because a digit sorts ahead of lowercase letters.
   */
  public static final int camera_top_timeView = 2131296528;
  
  public static final int camera_top_timeView_3s = 2131296529;
  
  public static final int camera_top_timeView_bg = 2131296530;
  
  public static final int camera_top_timeView_container = 2131296531;
  
  public static final int camera_wb_layout = 2131296532;
  
  public static final int cameralist_item_nameText = 2131296533;
  
  public static final int cancel_action = 2131296534;
  
  /**
   * card__des keeps its double underscore as written. It sorts before card_btn because the second
   * underscore comes ahead of the letter b, giving 2131296536 against 2131296537.
   */
  public static final int card__des = 2131296536;
  
  public static final int card_btn = 2131296537;
  
  public static final int card_icon = 2131296538;
  
  public static final int card_image = 2131296539;
  
  public static final int card_label = 2131296540;
  
  public static final int card_name = 2131296541;
  
  /**
   * checkBox1 (2131296550) and checkbox (2131296551) are two distinct fields that differ in one
   * letter's case and a trailing digit. Writing either one in place of the other compiles and
   * silently selects the other value.
   */
  public static final int checkBox1 = 2131296550;
  
  public static final int checkbox = 2131296551;
  
  public static final int chronometer = 2131296553;
  
  public static final int circle = 2131296554;
  
  public static final int circleTimer = 2131296555;
  
  public static final int collapseActionView = 2131296560;
  
  public static final int color_option_img = 2131296568;
  
  public static final int comment_now = 2131296570;
  
  public static final int config_set_container = 2131296571;
  
  public static final int container = 2131296573;
  
  public static final int content = 2131296574;
  
  public static final int contentPanel = 2131296575;
  
  public static final int countDownView = 2131296582;
  
  public static final int count_down = 2131296583;
  
  public static final int custom = 2131296587;
  
  public static final int customPanel = 2131296588;
  
  public static final int dark_view = 2131296600;
  
  public static final int decor_content_parent = 2131296601;
  
  public static final int default_activity_button = 2131296602;
  
  public static final int delete_icon = 2131296604;
  
  public static final int dialog_container = 2131296610;
  
  public static final int dialog_content = 2131296611;
  
  public static final int dialog_message = 2131296612;
  
  public static final int dialog_title = 2131296614;
  
  public static final int disableHome = 2131296617;
  
  public static final int download_cursor = 2131296622;
  
  public static final int download_view = 2131296624;
  
  public static final int draw_view_id = 2131296632;
  
  public static final int edit_query = 2131296641;
  
  public static final int end = 2131296658;
  
  public static final int end_padder = 2131296659;
  
  public static final int expand_activities_button = 2131296664;
  
  public static final int expanded_menu = 2131296665;
  
  public static final int faimageview1 = 2131296667;
  
  public static final int fb_header = 2131296669;
  
  public static final int fb_image = 2131296670;
  
  public static final int filletImg = 2131296680;
  
  public static final int filletTxt = 2131296681;
  
  public static final int filter_function_layout = 2131296684;
  
  public static final int filter_like_divide_line = 2131296687;
  
  public static final int filter_name = 2131296688;
  
  public static final int filter_prompt_imgView = 2131296690;
  
  public static final int fl_main = 2131296698;
  
  public static final int forever = 2131296707;
  
  public static final int four2three_id_icon = 2131296708;
  
  public static final int fr_1 = 2131296709;
  
  public static final int fr_2 = 2131296710;
  
  public static final int fr_3 = 2131296711;
  
  public static final int frameTable = 2131296713;
  
  public static final int frm_container = 2131296718;
  
  public static final int full_tool = 2131296719;
  
  public static final int gpu_image = 2131296742;
  
  public static final int gridView = 2131296746;
  
  public static final int grid_line_layout = 2131296747;
  
  public static final int group_divider = 2131296748;
  
  public static final int hint_ball = 2131296755;
  
  public static final int hint_touch = 2131296756;
  
  public static final int home = 2131296757;
  
  public static final int homeAsUp = 2131296758;
  
  public static final int horizontalListView2 = 2131296764;
  
  public static final int icon = 2131296766;
  
  public static final int icon_group = 2131296768;
  
  public static final int id_index_gallery_item_image = 2131296770;
  
  public static final int id_recyclerview_horizontal = 2131296771;
  
  public static final int ifRoom = 2131296772;
  
  public static final int image = 2131296773;
  
  public static final int imageBackGround = 2131296774;
  
  public static final int imageDownload = 2131296775;
  
  public static final int imageIcon = 2131296776;
  
  /**
   * imageLayout differs from ImageLayout only in the case of its first letter. The eight fields
   * from image through imageOverrideSelect take every value from 2131296773 to 2131296780.
   * image_main then jumps to 2131296795, because the underscore sorts after every uppercase-letter
   * suffix.
   */
  public static final int imageLayout = 2131296777;
  
  public static final int imageLike = 2131296778;
  
  public static final int imageNew = 2131296779;
  
  public static final int imageOverrideSelect = 2131296780;
  
  public static final int image_main = 2131296795;
  
  public static final int img = 2131296800;
  
  public static final int imgItemSelect = 2131296801;
  
  public static final int imgNativeView = 2131296803;
  
  public static final int imgSelectView = 2131296804;
  
  public static final int imgTitle = 2131296805;
  
  public static final int imgView = 2131296807;
  
  /**
   * img_1, img_2 and img_3 hold 2131296809 to 2131296811. The digits sort ahead of the
   * letter-suffixed img_back at 2131296819.
   */
  public static final int img_1 = 2131296809;
  
  public static final int img_2 = 2131296810;
  
  public static final int img_3 = 2131296811;
  
  public static final int img_back = 2131296819;
  
  public static final int img_beauty = 2131296820;
  
  public static final int img_bg = 2131296821;
  
  /**
   * The seven img_camera_ fields take every value from 2131296823 to 2131296829. img_camera_tb
   * (2131296827) precedes img_camera_tb_inverted (2131296828), which precedes img_camera_three
   * (2131296829). A name sorts before any longer name it prefixes, and the underscore sorts ahead
   * of the letter h.
   */
  public static final int img_camera_four = 2131296823;
  
  public static final int img_camera_lr = 2131296824;
  
  public static final int img_camera_lr_thin = 2131296825;
  
  public static final int img_camera_mirror = 2131296826;
  
  public static final int img_camera_tb = 2131296827;
  
  public static final int img_camera_tb_inverted = 2131296828;
  
  public static final int img_camera_three = 2131296829;
  
  public static final int img_change_music = 2131296830;
  
  public static final int img_delete = 2131296831;
  
  public static final int img_delete_cur_video = 2131296832;
  
  public static final int img_editor = 2131296833;
  
  public static final int img_facebook = 2131296834;
  
  public static final int img_fg = 2131296835;
  
  public static final int img_hint = 2131296839;
  
  public static final int img_icon = 2131296841;
  
  public static final int img_instagram = 2131296842;
  
  public static final int img_item = 2131296843;
  
  public static final int img_lightflash = 2131296845;
  
  public static final int img_like = 2131296846;
  
  public static final int img_main = 2131296848;
  
  public static final int img_mask = 2131296849;
  
  public static final int img_more = 2131296850;
  
  public static final int img_photoselector_common_bottom_bg = 2131296853;
  
  public static final int img_photoselector_common_top_bg = 2131296854;
  
  public static final int img_pointer = 2131296855;
  
  public static final int img_preview = 2131296856;
  
  public static final int img_qq = 2131296857;
  
  public static final int img_qqzone = 2131296858;
  
  public static final int img_ratio = 2131296859;
  
  public static final int img_rec = 2131296860;
  
  public static final int img_save = 2131296861;
  
  public static final int img_select_music = 2131296862;
  
  public static final int img_share = 2131296865;
  
  public static final int img_star = 2131296866;
  
  public static final int img_sticker_item = 2131296867;
  
  public static final int img_tmp = 2131296872;
  
  public static final int img_twitter = 2131296873;
  
  public static final int img_weibo = 2131296874;
  
  public static final int imgshot = 2131296875;
  
  public static final int imgvwlayout = 2131296876;
  
  public static final int info = 2131296878;
  
  public static final int install_btn = 2131296882;
  
  public static final int italic = 2131296884;
  
  public static final int item = 2131296885;
  
  public static final int itemList = 2131296887;
  
  public static final int item_icon = 2131296891;
  
  public static final int item_image = 2131296894;
  
  public static final int item_layout = 2131296895;
  
  public static final int item_name = 2131296897;
  
  public static final int item_text = 2131296898;
  
  public static final int item_touch_helper_previous_elevation = 2131296899;
  
  /**
   * The iv_*_star fields sort by the spelled word, not by the count it names: four 2131296901, one
   * 2131296904, three 2131296911, two 2131296914. Code that needs them in count order has to list
   * them explicitly rather than rely on value order.
   */
  public static final int iv_four_star = 2131296901;
  
  public static final int iv_one_star = 2131296904;
  
  public static final int iv_three_star = 2131296911;
  
  public static final int iv_two_star = 2131296914;
  
  public static final int layout_bottom = 2131296930;
  
  public static final int layout_filter_container = 2131296932;
  
  public static final int layout_pager = 2131296935;
  
  public static final int left = 2131296938;
  
  public static final int left_rightImg = 2131296943;
  
  public static final int left_shade = 2131296944;
  
  public static final int leftbutton = 2131296945;
  
  public static final int leftbuttonImage = 2131296946;
  
  public static final int leftbuttonText = 2131296947;
  
  public static final int lightView = 2131296949;
  
  public static final int line1 = 2131296950;
  
  public static final int line3 = 2131296951;
  
  public static final int linearLayout1 = 2131296952;
  
  public static final int listMode = 2131296954;
  
  public static final int listView1 = 2131296955;
  
  public static final int list_item = 2131296956;
  
  /**
   * The eighteen load_layout_ fields take every value from 2131296960 to 2131296977. TopDetectBtn
   * comes first because its uppercase T sorts ahead of the lowercase c in cameraBtn.
   * load_layout_pointNumBtnBtn keeps its doubled Btn as written.
   */
  public static final int load_layout_TopDetectBtn = 2131296960;
  
  public static final int load_layout_TopDetectBtnLinear = 2131296961;
  
  public static final int load_layout_cameraBtn = 2131296962;
  
  public static final int load_layout_cameraBtnLinear = 2131296963;
  
  public static final int load_layout_debugBtn = 2131296964;
  
  public static final int load_layout_debugBtnLinear = 2131296965;
  
  public static final int load_layout_faceSizeEdit = 2131296966;
  
  public static final int load_layout_faceSizeLinear = 2131296967;
  
  public static final int load_layout_intervalEdit = 2131296968;
  
  public static final int load_layout_intervalLinear = 2131296969;
  
  public static final int load_layout_intoBtn = 2131296970;
  
  public static final int load_layout_intoPictureBtn = 2131296971;
  
  public static final int load_layout_pointNumBtnBtn = 2131296972;
  
  public static final int load_layout_pointNumBtnLinear = 2131296973;
  
  public static final int load_layout_recorderBtn = 2131296974;
  
  public static final int load_layout_recorderBtnLinear = 2131296975;
  
  public static final int load_layout_resolutionEdit = 2131296976;
  
  public static final int load_layout_resolutionLinear = 2131296977;
  
  /**
   * The nine loading_layout_ fields take every value from 2131296979 to 2131296987. Because
   * loading sorts after load_layout, they begin just past that group, with only 2131296978 unused
   * between them.
   */
  public static final int loading_layout_WarrantyBar = 2131296979;
  
  public static final int loading_layout_WarrantyText = 2131296980;
  
  public static final int loading_layout_againWarrantyBtn = 2131296981;
  
  public static final int loading_layout_barLinear = 2131296982;
  
  public static final int loading_layout_contentRel = 2131296983;
  
  public static final int loading_layout_list = 2131296984;
  
  public static final int loading_layout_listRel = 2131296985;
  
  public static final int loading_layout_rootRel = 2131296986;
  
  public static final int loading_layout_versionText = 2131296987;
  
  public static final int loadingview = 2131296988;
  
  public static final int lock = 2131296990;
  
  public static final int ly_back = 2131296994;
  
  public static final int ly_beauty = 2131296996;
  
  public static final int ly_camera_shutter = 2131296999;
  
  public static final int ly_card = 2131297000;
  
  public static final int ly_change_music = 2131297003;
  
  public static final int ly_comment = 2131297005;
  
  public static final int ly_corner = 2131297006;
  
  public static final int ly_countdown = 2131297007;
  
  public static final int ly_delete = 2131297008;
  
  public static final int ly_delete_cur_video = 2131297009;
  
  public static final int ly_download = 2131297010;
  
  public static final int ly_editor = 2131297011;
  
  public static final int ly_filter_style = 2131297012;
  
  public static final int ly_fisheye1 = 2131297013;
  
  public static final int ly_fisheye2 = 2131297014;
  
  public static final int ly_fisheye3 = 2131297015;
  
  public static final int ly_fisheye4 = 2131297016;
  
  public static final int ly_flashlight = 2131297018;
  
  public static final int ly_grid = 2131297020;
  
  public static final int ly_hint = 2131297021;
  
  public static final int ly_hint_area = 2131297022;
  
  public static final int ly_image = 2131297024;
  
  public static final int ly_instagram = 2131297026;
  
  public static final int ly_item = 2131297027;
  
  public static final int ly_item_view = 2131297028;
  
  public static final int ly_lock = 2131297030;
  
  public static final int ly_main = 2131297031;
  
  public static final int ly_more = 2131297033;
  
  public static final int ly_native = 2131297034;
  
  public static final int ly_qq = 2131297037;
  
  public static final int ly_qzone = 2131297038;
  
  public static final int ly_rec_card_like = 2131297039;
  
  public static final int ly_rec_download = 2131297040;
  
  public static final int ly_recommend = 2131297041;
  
  public static final int ly_removeall = 2131297042;
  
  public static final int ly_save = 2131297043;
  
  public static final int ly_seek_value = 2131297044;
  
  public static final int ly_select_music = 2131297045;
  
  public static final int ly_selected_cover = 2131297046;
  
  public static final int ly_share = 2131297049;
  
  public static final int ly_star = 2131297050;
  
  public static final int ly_switch = 2131297054;
  
  public static final int ly_tx_remove_all = 2131297057;
  
  public static final int ly_vShot = 2131297058;
  
  public static final int ly_vp = 2131297060;
  
  public static final int ly_weibo = 2131297061;
  
  /**
   * The three mSlideSwitchView_ fields hold 2131297063 to 2131297065. They follow ly_weibo
   * (2131297061) because the lowercase s in mSlide sorts ahead of the a in mainview, which only
   * comes at 2131297087.
   */
  public static final int mSlideSwitchView_frontmirror = 2131297063;
  
  public static final int mSlideSwitchView_sound = 2131297064;
  
  public static final int mSlideSwitchView_time = 2131297065;
  
  public static final int mainview = 2131297087;
  
  public static final int maskView = 2131297088;
  
  public static final int media_actions = 2131297095;
  
  public static final int menu_settings = 2131297097;
  
  public static final int message = 2131297099;
  
  public static final int middle = 2131297101;
  
  public static final int middlelayout = 2131297102;
  
  public static final int move_img_view = 2131297106;
  
  public static final int multiply = 2131297116;
  
  public static final int music_wave_bg = 2131297159;
  
  public static final int music_wave_fg = 2131297160;
  
  public static final int music_wave_fg_container = 2131297161;
  
  public static final int my_top = 2131297163;
  
  /**
   * nativeAdBody through nativeAdTitle take every value from 2131297168 to 2131297174. nativeView
   * (2131297175) comes next because uppercase V sorts ahead of the underscore that starts the
   * native_ names.
   */
  public static final int nativeAdBody = 2131297168;
  
  public static final int nativeAdCallToAction = 2131297169;
  
  public static final int nativeAdIcon = 2131297170;
  
  public static final int nativeAdImage = 2131297171;
  
  public static final int nativeAdSocialContext = 2131297172;
  
  public static final int nativeAdStarRating = 2131297173;
  
  public static final int nativeAdTitle = 2131297174;
  
  public static final int nativeView = 2131297175;
  
  public static final int native_cta = 2131297176;
  
  public static final int native_icon_image = 2131297177;
  
  public static final int native_main_image = 2131297179;
  
  public static final int native_outer_view = 2131297180;
  
  public static final int native_text = 2131297181;
  
  public static final int native_title = 2131297182;
  
  public static final int never = 2131297189;
  
  public static final int new_func_recommend = 2131297191;
  
  public static final int none = 2131297195;
  
  public static final int none_star = 2131297200;
  
  public static final int none_star_text = 2131297201;
  
  public static final int normal = 2131297202;
  
  public static final int notification_background = 2131297203;
  
  public static final int notification_main_column = 2131297204;
  
  public static final int notification_main_column_container = 2131297205;
  
  public static final int num_tv = 2131297206;
  
  public static final int one2one_id_icon = 2131297209;
  
  public static final int opengl_image = 2131297214;
  
  public static final int opengl_layout_debugInfotext = 2131297215;
  
  public static final int opengl_layout_debugPrinttext = 2131297216;
  
  public static final int opengl_layout_surfaceview = 2131297217;
  
  public static final int pager = 2131297224;
  
  public static final int parentPanel = 2131297228;
  
  public static final int pb_load = 2131297231;
  
  public static final int photoChooseBarView1 = 2131297233;
  
  public static final int photoChooseScrollView1 = 2131297234;
  
  public static final int piccontainer = 2131297235;
  
  public static final int picture_item_nameText = 2131297236;
  
  public static final int picture_item_numText = 2131297237;
  
  public static final int picture_item_timeText = 2131297238;
  
  /**
   * The eight picture_layout_ fields run from 2131297239 to 2131297246. They come after the three
   * picture_item_ fields because i sorts ahead of l.
   */
  public static final int picture_layout_fileText = 2131297239;
  
  public static final int picture_layout_listview = 2131297240;
  
  public static final int picture_layout_pictureNumBar = 2131297241;
  
  public static final int picture_layout_pictureNumText = 2131297242;
  
  public static final int picture_layout_scanBtn = 2131297243;
  
  public static final int picture_layout_scanNumBar = 2131297244;
  
  public static final int picture_layout_scanNumText = 2131297245;
  
  public static final int picture_layout_selectFileBtn = 2131297246;
  
  public static final int point_textswitch = 2131297256;
  
  public static final int progressBar = 2131297265;
  
  public static final int progress_circular = 2131297269;
  
  public static final int progress_horizontal = 2131297270;
  
  public static final int prompt_container = 2131297272;
  
  public static final int prompt_msg_id = 2131297273;
  
  public static final int prompt_textView = 2131297274;
  
  public static final int psts_tab_title = 2131297275;
  
  public static final int pull_to_refresh_load_progress = 2131297276;
  
  public static final int pull_to_refresh_loadmore_text = 2131297277;
  
  public static final int radio = 2131297280;
  
  public static final int rateContent = 2131297286;
  
  public static final int rate_level = 2131297291;
  
  public static final int ratioImg = 2131297293;
  
  public static final int ratioTxt = 2131297294;
  
  public static final int rc_filter = 2131297300;
  
  public static final int rc_filter_imgFilter = 2131297301;
  
  public static final int rc_music_cut = 2131297302;
  
  public static final int rc_music_cut_imgView = 2131297303;
  
  public static final int rc_music_cut_textView = 2131297304;
  
  public static final int recommendListView = 2131297305;
  
  public static final int rect = 2131297307;
  
  public static final int rectOnCamera = 2131297308;
  
  public static final int right = 2131297337;
  
  public static final int right90Img = 2131297338;
  
  public static final int right_icon = 2131297341;
  
  public static final int right_shade = 2131297343;
  
  public static final int right_side = 2131297344;
  
  public static final int rightbar_container = 2131297346;
  
  public static final int rightbutton = 2131297347;
  
  public static final int rightbuttonImage = 2131297348;
  
  public static final int rightbuttonText = 2131297349;
  
  public static final int root = 2131297351;
  
  public static final int root_view = 2131297352;
  
  public static final int screen = 2131297379;
  
  public static final int scrollIndicatorDown = 2131297381;
  
  public static final int scrollIndicatorUp = 2131297382;
  
  /**
   * scrollView (2131297383) and scrollview (2131297385) are separate fields, as are ImageLayout
   * and imageLayout. Only the case of one letter tells them apart.
   */
  public static final int scrollView = 2131297383;
  
  public static final int scrollview = 2131297385;
  
  public static final int search_badge = 2131297387;
  
  public static final int search_bar = 2131297388;
  
  public static final int search_button = 2131297389;
  
  public static final int search_close_btn = 2131297390;
  
  public static final int search_edit_frame = 2131297391;
  
  public static final int search_go_btn = 2131297392;
  
  public static final int search_mag_icon = 2131297393;
  
  public static final int search_plate = 2131297394;
  
  public static final int search_src_text = 2131297396;
  
  public static final int search_voice_btn = 2131297397;
  
  /**
   * seekBar_value_1 to seekBar_value_7 hold 2131297401 to 2131297407, one apart. Nothing in this
   * class ties them together beyond that numeric run.
   */
  public static final int seekBar_value_1 = 2131297401;
  
  public static final int seekBar_value_2 = 2131297402;
  
  public static final int seekBar_value_3 = 2131297403;
  
  public static final int seekBar_value_4 = 2131297404;
  
  public static final int seekBar_value_5 = 2131297405;
  
  public static final int seekBar_value_6 = 2131297406;
  
  public static final int seekBar_value_7 = 2131297407;
  
  public static final int selectDoc = 2131297414;
  
  public static final int selectDoc_container = 2131297415;
  
  public static final int select_bg = 2131297417;
  
  public static final int select_dialog_listview = 2131297419;
  
  public static final int select_timestamp = 2131297423;
  
  public static final int selected_text = 2131297425;
  
  public static final int shadowImg = 2131297430;
  
  public static final int shadowTxt = 2131297431;
  
  public static final int share_imgView = 2131297445;
  
  public static final int shareapp = 2131297452;
  
  public static final int shortcut = 2131297453;
  
  public static final int showCustom = 2131297454;
  
  public static final int showHome = 2131297455;
  
  public static final int showTitle = 2131297456;
  
  public static final int show_message = 2131297459;
  
  public static final int single_select_tools_bar = 2131297462;
  
  public static final int single_selector_camera = 2131297463;
  
  public static final int single_selector_gallery = 2131297464;
  
  public static final int sizeBt = 2131297465;
  
  public static final int spacer = 2131297473;
  
  public static final int spacingImg = 2131297474;
  
  public static final int spacingTxt = 2131297475;
  
  public static final int spinnerImageView = 2131297477;
  
  public static final int splitLayout = 2131297478;
  
  public static final int split_action_bar = 2131297479;
  
  /**
   * src_atop, src_in and src_over hold 2131297486 to 2131297488, ordered by the text after src_.
   */
  public static final int src_atop = 2131297486;
  
  public static final int src_in = 2131297487;
  
  public static final int src_over = 2131297488;
  
  public static final int star_config_container = 2131297490;
  
  public static final int star_off = 2131297491;
  
  public static final int start = 2131297492;
  
  public static final int status_bar_latest_event_content = 2131297495;
  
  public static final int sticker_canvas_view = 2131297498;
  
  public static final int submenuarrow = 2131297514;
  
  public static final int submit_area = 2131297515;
  
  public static final int surfaceView = 2131297521;
  
  public static final int tabMode = 2131297525;
  
  public static final int tabs = 2131297526;
  
  public static final int tag_image_view = 2131297527;
  
  public static final int tag_transition_group = 2131297528;
  
  public static final int tag_unhandled_key_event_manager = 2131297529;
  
  public static final int tag_unhandled_key_listeners = 2131297530;
  
  public static final int text = 2131297533;
  
  public static final int text2 = 2131297534;
  
  public static final int textSpacerNoButtons = 2131297535;
  
  public static final int textSpacerNoTitle = 2131297536;
  
  public static final int textView1 = 2131297539;
  
  public static final int text_ratio = 2131297549;
  
  public static final int text_select = 2131297550;
  
  public static final int time = 2131297557;
  
  public static final int tips = 2131297565;
  
  public static final int tipsLayout = 2131297566;
  
  public static final int title = 2131297568;
  
  public static final int titleDividerNoCustom = 2131297569;
  
  public static final int title_template = 2131297570;
  
  public static final int toolbar = 2131297572;
  
  public static final int toolbar_container = 2131297573;
  
  public static final int top = 2131297575;
  
  public static final int topPanel = 2131297577;
  
  public static final int top_bottomImg = 2131297579;
  
  public static final int top_home = 2131297580;
  
  public static final int top_rec = 2131297584;
  
  public static final int top_relative_temp = 2131297585;
  
  public static final int top_shade = 2131297586;
  
  public static final int top_title_id = 2131297587;
  
  public static final int topbar = 2131297588;
  
  public static final int topbar_first = 2131297589;
  
  /**
   * trans_bar (2131297596) and transbar (2131297605) are distinct fields. The underscore form
   * sorts first because the underscore comes ahead of lowercase b.
   */
  public static final int trans_bar = 2131297596;
  
  public static final int transbar = 2131297605;
  
  public static final int try_new_func = 2131297612;
  
  /**
   * The tv_*_star fields follow the same word ordering as the iv_*_star fields: four 2131297615,
   * one 2131297621, three 2131297624, two 2131297626.
   */
  public static final int tv_four_star = 2131297615;
  
  public static final int tv_load_dialog = 2131297618;
  
  public static final int tv_one_star = 2131297621;
  
  public static final int tv_three_star = 2131297624;
  
  public static final int tv_two_star = 2131297626;
  
  public static final int tx_line = 2131297628;
  
  public static final int tx_middle = 2131297629;
  
  public static final int tx_middle_all = 2131297630;
  
  public static final int tx_remove_all = 2131297632;
  
  public static final int tx_title = 2131297633;
  
  public static final int txtBack_id = 2131297634;
  
  public static final int txt_Desc = 2131297635;
  
  public static final int txt_auther = 2131297636;
  
  public static final int txt_comment_more = 2131297637;
  
  public static final int txt_hint = 2131297638;
  
  public static final int txt_install = 2131297639;
  
  public static final int txt_more = 2131297640;
  
  public static final int txt_name = 2131297641;
  
  public static final int txt_select_number = 2131297642;
  
  public static final int txt_sentence = 2131297643;
  
  public static final int umeng_common_icon_view = 2131297646;
  
  public static final int umeng_common_notification = 2131297647;
  
  public static final int umeng_common_notification_controller = 2131297648;
  
  public static final int umeng_common_progress_bar = 2131297649;
  
  public static final int umeng_common_progress_text = 2131297650;
  
  public static final int umeng_common_rich_notification_cancel = 2131297651;
  
  public static final int umeng_common_rich_notification_continue = 2131297652;
  
  public static final int umeng_common_title = 2131297653;
  
  public static final int umeng_fb_back = 2131297654;
  
  public static final int umeng_fb_contact_header = 2131297655;
  
  public static final int umeng_fb_contact_info = 2131297656;
  
  public static final int umeng_fb_contact_update_at = 2131297657;
  
  public static final int umeng_fb_conversation_contact_entry = 2131297658;
  
  public static final int umeng_fb_conversation_header = 2131297659;
  
  public static final int umeng_fb_conversation_list_wrapper = 2131297660;
  
  public static final int umeng_fb_conversation_umeng_logo = 2131297661;
  
  public static final int umeng_fb_list_reply_header = 2131297662;
  
  public static final int umeng_fb_reply_content = 2131297663;
  
  public static final int umeng_fb_reply_content_wrapper = 2131297664;
  
  public static final int umeng_fb_reply_date = 2131297665;
  
  public static final int umeng_fb_reply_list = 2131297666;
  
  public static final int umeng_fb_save = 2131297667;
  
  public static final int umeng_fb_send = 2131297668;
  
  public static final int umeng_update_content = 2131297669;
  
  public static final int umeng_update_id_cancel = 2131297670;
  
  public static final int umeng_update_id_check = 2131297671;
  
  public static final int umeng_update_id_close = 2131297672;
  
  public static final int umeng_update_id_ignore = 2131297673;
  
  public static final int umeng_update_id_ok = 2131297674;
  
  public static final int umeng_update_wifi_indicator = 2131297675;
  
  public static final int unable_mask_view = 2131297676;
  
  public static final int uniform = 2131297678;
  
  public static final int up = 2131297680;
  
  public static final int useLogo = 2131297681;
  
  public static final int user_icon = 2131297682;
  
  public static final int user_name = 2131297683;
  
  public static final int user_rate = 2131297684;
  
  public static final int user_title = 2131297685;
  
  public static final int vShot = 2131297689;
  
  /**
   * The nine v_ fields take every value from 2131297693 to 2131297701. The next field,
   * viewSelectorFilter, jumps to 2131297771, so gaps of many values can sit between neighboring
   * names.
   */
  public static final int v_edit = 2131297693;
  
  public static final int v_fillet = 2131297694;
  
  public static final int v_left_right = 2131297695;
  
  public static final int v_ratio = 2131297696;
  
  public static final int v_right90 = 2131297697;
  
  public static final int v_seekbar = 2131297698;
  
  public static final int v_shadow = 2131297699;
  
  public static final int v_spacing = 2131297700;
  
  public static final int v_top_bottom = 2131297701;
  
  public static final int viewSelectorFilter = 2131297771;
  
  public static final int vp_text_id = 2131297779;
  
  public static final int vv_main_vedio = 2131297780;
  
  public static final int withText = 2131297784;
  
  /**
   * wrap_content is the last field and holds the largest value, 2131297786. Every value in the
   * class lies between 2131296260 and this one, all positive and well inside the int range.
   */
  public static final int wrap_content = 2131297786;
  
  /**
   * The private constructor keeps code outside this class from creating an instance. Since every
   * member is static, no instance is ever needed to read a value.
   */
  private R$id() {}
}
