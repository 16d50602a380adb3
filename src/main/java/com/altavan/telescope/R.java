package com.altavan.telescope;

public final class R {

  public static final class anim {
    public static final int anim_alpha_in = 2130771980;
    public static final int anim_alpha_out = 2130771981;
    public static final int anim_translation_y_in = 2130771982;
    public static final int anim_translation_y_out = 2130771983;
    public static final int nav_default_enter_anim = 2130772004;
    public static final int nav_default_exit_anim = 2130772005;
    public static final int nav_default_pop_enter_anim = 2130772006;
    public static final int nav_default_pop_out_anim = 2130772008;

    private anim() {
    }
  }

  public static final class animator {
    public static final int nav_default_enter_anim = 2130837536;
    public static final int nav_default_exit_anim = 2130837537;
    public static final int nav_default_pop_enter_anim = 2130837538;
    public static final int nav_default_pop_exit_anim = 2130837539;

    private animator() {
    }
  }

  public static final class attr {
    public static final int fullscreenBackgroundColor = 2130969078;
    public static final int fullscreenTextColor = 2130969079;

    private attr() {
    }
  }

  public static final class color {
    public static final int b7b7b7 = 2131099677;
    public static final int black = 2131099682;
    public static final int c4c4c4 = 2131099691;
    public static final int c_54ae88 = 2131099692;
    public static final int c_65e7b4 = 2131099693;
    public static final int c_999a9b = 2131099694;
    public static final int color_242424 = 2131099700;
    public static final int color_707070 = 2131099701;
    public static final int color_control = 2131099702;
    public static final int color_fcfcfc = 2131099703;
    public static final int d9d9d9 = 2131099704;
    public static final int ececec = 2131099747;
    public static final int grey_line = 2131099760;
    public static final int grey_text = 2131099761;
    public static final int indicator_normal = 2131099764;
    public static final int indicator_selected = 2131099765;
    public static final int red = 2131100251;
    public static final int selector_custom_single_choice = 2131100258;
    public static final int transparent = 2131100270;
    public static final int white = 2131100271;

    private color() {
    }
  }

  public static final class drawable {
    public static final int arrow_1 = 2131230806;
    public static final int arrow_2 = 2131230807;
    public static final int arrow_3 = 2131230808;
    public static final int arrow_4 = 2131230809;
    public static final int arrow_5 = 2131230810;
    public static final int bar_down = 2131230813;
    public static final int bar_up = 2131230814;
    public static final int bg_bar = 2131230815;
    public static final int bg_input = 2131230816;
    public static final int button = 2131230825;
    public static final int button_connect = 2131230826;
    public static final int button_grey = 2131230827;
    public static final int circle = 2131230828;
    public static final int control = 2131230829;
    public static final int device = 2131230835;
    public static final int device_40 = 2131230836;
    public static final int download = 2131230837;
    public static final int eye = 2131230917;
    public static final int fullscreen_back = 2131230918;
    public static final int function_next = 2131230919;
    public static final int function_next_sel = 2131230920;
    public static final int function_pause = 2131230921;
    public static final int function_pause_sel = 2131230922;
    public static final int function_play = 2131230923;
    public static final int function_play_sel = 2131230924;
    public static final int function_pre = 2131230925;
    public static final int function_pre_sel = 2131230926;
    public static final int home = 2131230927;
    public static final int home_40 = 2131230928;
    public static final int ic_album_selected = 2131230929;
    public static final int ic_error = 2131230931;
    public static final int ic_launcher_background = 2131230933;
    public static final int ic_launcher_foreground = 2131230934;
    public static final int ic_ota = 2131230942;
    public static final int ic_sign_manual = 2131230943;
    public static final int icon_device = 2131230944;
    public static final int icon_home = 2131230945;
    public static final int icon_image = 2131230946;
    public static final int image = 2131230947;
    public static final int image_40 = 2131230948;
    public static final int item_placeholder = 2131230949;
    public static final int iv_back = 2131230950;
    public static final int pic_banner1 = 2131230992;
    public static final int pic_banner2 = 2131230993;
    public static final int pic_banner3 = 2131230994;
    public static final int pic_extend_warranty = 2131230995;
    public static final int pic_home_device_connect = 2131230996;
    public static final int pic_welcome = 2131230997;
    public static final int screen_rotate = 2131230998;
    public static final int select = 2131230999;
    public static final int selector_button = 2131231001;
    public static final int selector_devicefunctionbar_imagebtn_play = 2131231002;
    public static final int selector_devicefunctionbar_imagebtn_stop = 2131231003;
    public static final int selector_topfunctionbar_imagebtn_back_black = 2131231004;
    public static final int selector_video_next = 2131231005;
    public static final int selector_video_pre = 2131231006;
    public static final int shape_album_item_unselected = 2131231007;
    public static final int shape_b7b7b7_12dp = 2131231008;
    public static final int shape_black_24dp = 2131231009;
    public static final int shape_btn_bg = 2131231010;
    public static final int shape_btn_bg_disabled = 2131231011;
    public static final int shape_custom_dialog_bg = 2131231012;
    public static final int shape_custom_dialog_btn_cancel = 2131231013;
    public static final int shape_d8d8d8_5dp = 2131231014;
    public static final int shape_oval_event = 2131231015;
    public static final int topfunctionbar_back = 2131231020;
    public static final int topfunctionbar_back_sel = 2131231021;
    public static final int trash = 2131231022;
    public static final int videoplayerbar_backgroud = 2131231024;
    public static final int wifi_off = 2131231025;
    public static final int wifi_on = 2131231026;

    private drawable() {
    }
  }

  public static final class id {
    public static final int action_bar = 2131361854;
    public static final int action_fragment_dashboard_to_fragment_device = 2131361864;
    public static final int action_fragment_dashboard_to_fragment_display_photo = 2131361865;
    public static final int action_fragment_dashboard_to_fragment_display_video = 2131361866;
    public static final int action_fragment_dashboard_to_fragment_home = 2131361867;
    public static final int action_fragment_dashboard_to_fragment_photo_preview = 2131361868;
    public static final int action_fragment_device_to_fragment_setting = 2131361869;
    public static final int action_fragment_home_to_fragment_dashboard = 2131361870;
    public static final int action_fragment_home_to_fragment_device = 2131361871;
    public static final int action_fragment_home_to_fragment_faq = 2131361872;
    public static final int action_fragment_setting_to_fragment_ota = 2131361873;
    public static final int action_fragment_setting_to_fragment_wifi = 2131361874;
    public static final int actionbar = 2131361882;
    public static final int app_nav = 2131361896;
    public static final int banner = 2131361904;
    public static final int bottom_nav = 2131361914;
    public static final int btn_get_version = 2131361919;
    public static final int btn_push = 2131361920;
    public static final int btn_push_done = 2131361921;
    public static final int cardView = 2131361927;
    public static final int cl_device = 2131361946;
    public static final int cl_player = 2131361947;
    public static final int click_stamp = 2131361949;
    public static final int et_pwd = 2131362015;
    public static final int et_ssid = 2131362016;
    public static final int fc_container = 2131362070;
    public static final int fg_host = 2131362071;
    public static final int fl_player = 2131362085;
    public static final int fl_top = 2131362086;
    public static final int fragment_dashboard = 2131362091;
    public static final int fragment_device = 2131362092;
    public static final int fragment_display_photo = 2131362093;
    public static final int fragment_display_video = 2131362094;
    public static final int fragment_faq = 2131362095;
    public static final int fragment_home = 2131362096;
    public static final int fragment_ota = 2131362097;
    public static final int fragment_photo_preview = 2131362098;
    public static final int fragment_setting = 2131362099;
    public static final int fragment_wifi = 2131362100;
    public static final int fullscreen_content = 2131362102;
    public static final int guide_view = 2131362113;
    public static final int image = 2131362127;
    public static final int iv_arrow1 = 2131362139;
    public static final int iv_arrow2 = 2131362140;
    public static final int iv_arrow3 = 2131362141;
    public static final int iv_arrow4 = 2131362142;
    public static final int iv_arrow5 = 2131362143;
    public static final int iv_arrow6 = 2131362144;
    public static final int iv_back = 2131362145;
    public static final int iv_control = 2131362146;
    public static final int iv_delete = 2131362147;
    public static final int iv_download = 2131362148;
    public static final int iv_exit_full = 2131362149;
    public static final int iv_img = 2131362150;
    public static final int iv_manual = 2131362151;
    public static final int iv_next = 2131362152;
    public static final int iv_plaOrPause2 = 2131362153;
    public static final int iv_pre = 2131362154;
    public static final int iv_rotate = 2131362155;
    public static final int iv_select = 2131362156;
    public static final int iv_setting = 2131362157;
    public static final int iv_vlc_control = 2131362158;
    public static final int ll_faq1 = 2131362171;
    public static final int ll_faq2 = 2131362172;
    public static final int ll_faq3 = 2131362173;
    public static final int ll_faq4 = 2131362174;
    public static final int ll_faq5 = 2131362175;
    public static final int ll_faq6 = 2131362176;
    public static final int ll_record_status = 2131362177;
    public static final int ll_top = 2131362178;
    public static final int ll_type = 2131362179;
    public static final int operation = 2131362271;
    public static final int ota_actionbar_btn_back = 2131362272;
    public static final int pb_loading = 2131362285;
    public static final int photo = 2131362288;
    public static final int pictureplayerbar_back = 2131362289;
    public static final int pictureplayerbar_title = 2131362290;
    public static final int player = 2131362292;
    public static final int player_frame = 2131362293;
    public static final int progressBar = 2131362297;
    public static final int progressBar2 = 2131362298;
    public static final int progressbar = 2131362301;
    public static final int rl_bottom_menu = 2131362311;
    public static final int rl_container = 2131362312;
    public static final int rl_control = 2131362313;
    public static final int rl_factory = 2131362314;
    public static final int rl_format = 2131362315;
    public static final int rl_loop = 2131362316;
    public static final int rl_menu = 2131362317;
    public static final int rl_microphone = 2131362318;
    public static final int rl_ota = 2131362319;
    public static final int rl_seekbar_time = 2131362320;
    public static final int rl_toolbar = 2131362321;
    public static final int rl_version = 2131362322;
    public static final int rl_wifi = 2131362323;
    public static final int rv_album = 2131362327;
    public static final int rv_choice = 2131362328;
    public static final int rv_content = 2131362329;
    public static final int rv_content_photo = 2131362330;
    public static final int sb_time = 2131362334;
    public static final int space = 2131362372;
    public static final int tv_all = 2131362450;
    public static final int tv_app_version = 2131362451;
    public static final int tv_cancel = 2131362452;
    public static final int tv_clarify = 2131362453;
    public static final int tv_confirm = 2131362454;
    public static final int tv_connect = 2131362455;
    public static final int tv_content = 2131362456;
    public static final int tv_download_version = 2131362457;
    public static final int tv_dvr = 2131362458;
    public static final int tv_error_tip = 2131362459;
    public static final int tv_faq = 2131362460;
    public static final int tv_faq1 = 2131362461;
    public static final int tv_faq2 = 2131362462;
    public static final int tv_faq3 = 2131362463;
    public static final int tv_faq4 = 2131362464;
    public static final int tv_faq5 = 2131362465;
    public static final int tv_faq6 = 2131362466;
    public static final int tv_faqa = 2131362467;
    public static final int tv_last_device_name = 2131362468;
    public static final int tv_loop_value = 2131362469;
    public static final int tv_mic_value = 2131362470;
    public static final int tv_name = 2131362471;
    public static final int tv_native = 2131362472;
    public static final int tv_new_version = 2131362473;
    public static final int tv_photo = 2131362474;
    public static final int tv_record_status = 2131362475;
    public static final int tv_select = 2131362476;
    public static final int tv_selected_num = 2131362477;
    public static final int tv_status = 2131362478;
    public static final int tv_time = 2131362479;
    public static final int tv_time_current = 2131362480;
    public static final int tv_time_total = 2131362481;
    public static final int tv_tip = 2131362482;
    public static final int tv_title = 2131362483;
    public static final int tv_video = 2131362484;
    public static final int viewPager = 2131362497;
    public static final int viewpager = 2131362504;
    public static final int vlc_player = 2131362507;

    private id() {
    }
  }

  public static final class layout {
    public static final int action_bar = 2131558428;
    public static final int activity_main = 2131558429;
    public static final int activity_welcome = 2131558430;
    public static final int dialog_custom = 2131558449;
    public static final int dialog_custom_single_choice = 2131558450;
    public static final int dialog_loading = 2131558451;
    public static final int fragment_dashboard = 2131558463;
    public static final int fragment_device = 2131558464;
    public static final int fragment_display_photo = 2131558465;
    public static final int fragment_display_video = 2131558466;
    public static final int fragment_dvr = 2131558467;
    public static final int fragment_exo_player = 2131558468;
    public static final int fragment_faq = 2131558469;
    public static final int fragment_firmware_update = 2131558470;
    public static final int fragment_home = 2131558471;
    public static final int fragment_local_file = 2131558472;
    public static final int fragment_photo = 2131558473;
    public static final int fragment_photo_preview = 2131558474;
    public static final int fragment_setting = 2131558475;
    public static final int fragment_viewpage_photo = 2131558476;
    public static final int fragment_vlc = 2131558477;
    public static final int fragment_wifi = 2131558478;
    public static final int item_album = 2131558479;
    public static final int item_album_label = 2131558480;
    public static final int item_album_time = 2131558481;
    public static final int item_single_choice = 2131558482;
    public static final int page_viewpager_display_photo = 2131558546;

    private layout() {
    }
  }

  public static final class menu {
    public static final int bottom_nav_menu = 2131623936;

    private menu() {
    }
  }

  public static final class mipmap {
    public static final int app_icon = 2131689472;

    private mipmap() {
    }
  }

  public static final class navigation {
    public static final int app_nav = 2131755008;

    private navigation() {
    }
  }

  public static final class string {
    public static final int FAQ = 2131951616;
    public static final int _native = 2131951617;
    public static final int app_name = 2131951646;
    public static final int app_version = 2131951647;
    public static final int cancel = 2131951656;
    public static final int check_latesst_version = 2131951660;
    public static final int check_ota_fail = 2131951661;
    public static final int check_ota_success = 2131951662;
    public static final int com_google_firebase_crashlytics_mapping_file_id = 2131951665;
    public static final int confirm = 2131951667;
    public static final int connect = 2131951668;
    public static final int delete = 2131951669;
    public static final int delete_fail = 2131951670;
    public static final int delete_one_tip = 2131951671;
    public static final int delete_success = 2131951672;
    public static final int delete_tip = 2131951673;
    public static final int delete_tip_with_count = 2131951674;
    public static final int deselect_all = 2131951675;
    public static final int device = 2131951677;
    public static final int down_ask = 2131951678;
    public static final int download = 2131951679;
    public static final int download_complete = 2131951680;
    public static final int download_error = 2131951681;
    public static final int downloading = 2131951682;
    public static final int dvr = 2131951683;
    public static final int error_tip = 2131951685;
    public static final int factory_settings = 2131951742;
    public static final int factory_tip = 2131951743;
    public static final int faq1 = 2131951744;
    public static final int faq1a = 2131951745;
    public static final int faq2 = 2131951746;
    public static final int faq2a = 2131951747;
    public static final int faq3 = 2131951748;
    public static final int faq3a = 2131951749;
    public static final int faq4 = 2131951750;
    public static final int faq4a = 2131951751;
    public static final int faq5 = 2131951752;
    public static final int faq5a = 2131951753;
    public static final int faq6 = 2131951754;
    public static final int faq6a = 2131951755;
    public static final int filter_vcode = 2131951756;
    public static final int format_sd = 2131951757;
    public static final int format_tip = 2131951758;
    public static final int fw_downloaded = 2131951759;
    public static final int fw_upgrade = 2131951760;
    public static final int home = 2131951762;
    public static final int home_information = 2131951763;
    public static final int image = 2131951765;
    public static final int information = 2131951767;
    public static final int last_device = 2131951770;
    public static final int latest_version = 2131951771;
    public static final int load_photo_failed = 2131951772;
    public static final int load_timeout = 2131951773;
    public static final int load_video_failed = 2131951774;
    public static final int loop_recording = 2131951775;
    public static final int microphone = 2131951811;
    public static final int modify_fail = 2131951812;
    public static final int modify_ok = 2131951813;
    public static final int need_storage_permission = 2131951852;
    public static final int new_fw_tip = 2131951853;
    public static final int no_cellular_tip = 2131951854;
    public static final int no_image = 2131951855;
    public static final int no_sd_card = 2131951856;
    public static final int no_storage_permisson = 2131951857;
    public static final int no_video = 2131951858;
    public static final int not_connected = 2131951859;
    public static final int not_released = 2131951860;
    public static final int now_version = 2131951861;
    public static final int off = 2131951862;
    public static final int on = 2131951863;
    public static final int one_min = 2131951864;
    public static final int one_pic_selected = 2131951865;
    public static final int one_video_selected = 2131951866;
    public static final int only_one_tip = 2131951867;
    public static final int password = 2131951868;
    public static final int password_hint = 2131951869;
    public static final int photo = 2131951875;
    public static final int photo_downloaded = 2131951876;
    public static final int photo_usage = 2131951877;
    public static final int pic_selected = 2131951878;
    public static final int push_ask = 2131951879;
    public static final int push_package = 2131951880;
    public static final int rec = 2131951881;
    public static final int record_start = 2131951882;
    public static final int record_stop = 2131951883;
    public static final int restart_fail = 2131951884;
    public static final int restart_success = 2131951885;
    public static final int restart_tip = 2131951886;
    public static final int restart_to_update = 2131951887;
    public static final int select = 2131951889;
    public static final int select_all = 2131951890;
    public static final int settings = 2131951891;
    public static final int ssid = 2131951892;
    public static final int ssid_hint = 2131951893;
    public static final int take_photo = 2131951895;
    public static final int three_min = 2131951896;
    public static final int tip_sure_del = 2131951897;
    public static final int two_min = 2131951898;
    public static final int upload_complete = 2131951899;
    public static final int uploading = 2131951900;
    public static final int video = 2131951901;
    public static final int video_downloaded = 2131951902;
    public static final int video_play_error = 2131951903;
    public static final int video_selected = 2131951904;
    public static final int wifi_modify_ok = 2131951905;
    public static final int wifi_settings = 2131951906;

    private string() {
    }
  }

  public static final class style {
    public static final int Base_Theme_ALTAVAN3600 = 2132017263;
    public static final int CustomProgressBar = 2132017426;
    public static final int NavbarTextStyleActive = 2132017479;
    public static final int NavbarTextStyleInActive = 2132017480;
    public static final int ThemeOverlay_ApicalDVR_FullscreenContainer = 2132017800;
    public static final int Theme_ALTAVAN3600 = 2132017799;

    private style() {
    }
  }

  public static final class styleable {
    public static final int FullscreenAttrs_fullscreenBackgroundColor = 0;
    public static final int FullscreenAttrs_fullscreenTextColor = 1;
    public static final int[] FullscreenAttrs = {2130969078, 2130969079};

    private styleable() {
    }
  }

  public static final class xml {
    public static final int backup_rules = 2132148224;
    public static final int data_extraction_rules = 2132148225;

    private xml() {
    }
  }

  private R() {
  }
}
