/*
 * Maps each of 407 names to a fixed int ID in one unbroken run from 0x7f110000 to 0x7f110196, with
 * no state and no behavior. The names are listed in ascending order by character code, and each
 * value is one more than the value above it. So a value minus 0x7f110000 is the zero-based
 * position of its name in the list. Every field is a compile-time constant, so code that uses one
 * carries its own copy of the number. Each value keeps the high part 0x7f11, which keeps it apart
 * from the 0x7f14 values in R$xml.
 */
package com.zenrora.zzb;

/**
 * Declared final and given only static constants and a private constructor, so there is nothing to
 * extend or construct, and every use goes through the class name, as in R$string.app_name.
 */
public final class R$string {
    /**
     * Offset zero, so this value is the base 0x7f110000 itself; the abc_ entries that follow take
     * offsets 0x00 to 0x26, 39 in all, ending at abc_toolbar_collapse_description.
     */
    public static final int abc_action_bar_home_description = 0x7f110000;
    public static final int abc_action_bar_up_description = 0x7f110001;
    public static final int abc_action_menu_overflow_description = 0x7f110002;
    public static final int abc_action_mode_done = 0x7f110003;
    public static final int abc_activity_chooser_view_see_all = 0x7f110004;
    public static final int abc_activitychooserview_choose_application = 0x7f110005;
    public static final int abc_capital_off = 0x7f110006;
    public static final int abc_capital_on = 0x7f110007;
    /**
     * The twelve abc_font_family_ entries sit together only because they share a prefix; body_1
     * and body_2 come before button because a digit sorts below a letter, which gives 0x7f110008
     * and 0x7f110009 before button at 0x7f11000a.
     */
    public static final int abc_font_family_body_1_material = 0x7f110008;
    public static final int abc_font_family_body_2_material = 0x7f110009;
    public static final int abc_font_family_button_material = 0x7f11000a;
    public static final int abc_font_family_caption_material = 0x7f11000b;
    public static final int abc_font_family_display_1_material = 0x7f11000c;
    public static final int abc_font_family_display_2_material = 0x7f11000d;
    public static final int abc_font_family_display_3_material = 0x7f11000e;
    public static final int abc_font_family_display_4_material = 0x7f11000f;
    public static final int abc_font_family_headline_material = 0x7f110010;
    public static final int abc_font_family_menu_material = 0x7f110011;
    public static final int abc_font_family_subhead_material = 0x7f110012;
    public static final int abc_font_family_title_material = 0x7f110013;
    /**
     * Nine abc_menu_ shortcut entries take offsets 0x14 to 0x1c, and abc_prepend_shortcut_label
     * follows at 0x1d because 'p' sorts after 'm'.
     */
    public static final int abc_menu_alt_shortcut_label = 0x7f110014;
    public static final int abc_menu_ctrl_shortcut_label = 0x7f110015;
    public static final int abc_menu_delete_shortcut_label = 0x7f110016;
    public static final int abc_menu_enter_shortcut_label = 0x7f110017;
    public static final int abc_menu_function_shortcut_label = 0x7f110018;
    public static final int abc_menu_meta_shortcut_label = 0x7f110019;
    public static final int abc_menu_shift_shortcut_label = 0x7f11001a;
    public static final int abc_menu_space_shortcut_label = 0x7f11001b;
    public static final int abc_menu_sym_shortcut_label = 0x7f11001c;
    public static final int abc_prepend_shortcut_label = 0x7f11001d;
    /**
     * abc_search_hint comes before the five abc_searchview_ entries because '_' (0x5F) sorts below
     * 'v', giving it 0x1e and them 0x1f to 0x23.
     */
    public static final int abc_search_hint = 0x7f11001e;
    public static final int abc_searchview_description_clear = 0x7f11001f;
    public static final int abc_searchview_description_query = 0x7f110020;
    public static final int abc_searchview_description_search = 0x7f110021;
    public static final int abc_searchview_description_submit = 0x7f110022;
    public static final int abc_searchview_description_voice = 0x7f110023;
    public static final int abc_shareactionprovider_share_with = 0x7f110024;
    public static final int abc_shareactionprovider_share_with_application = 0x7f110025;
    public static final int abc_toolbar_collapse_description = 0x7f110026;
    /**
     * Sorts after every abc_ name because 'b' precedes 'c' at the second character, which places
     * it at offset 0x27, that is 39, right after the 39 abc_ entries at offsets 0 to 38.
     */
    public static final int action_settings = 0x7f110027;
    /**
     * The album_ entries run for 26 values, 0x28 to 0x41; for example,
     * album_title_permission_failed ends the run at 0x41, which is 65.
     */
    public static final int album_all_images = 0x7f110028;
    public static final int album_all_images_videos = 0x7f110029;
    public static final int album_all_videos = 0x7f11002a;
    /**
     * The album_camera_ entries come before album_cancel because "cam" sorts below "can", and
     * album_check entries come after both because 'h' sorts above 'a'.
     */
    public static final int album_camera_image_capture = 0x7f11002b;
    public static final int album_camera_video_capture = 0x7f11002c;
    public static final int album_cancel = 0x7f11002d;
    public static final int album_check = 0x7f11002e;
    public static final int album_check_album_little = 0x7f11002f;
    public static final int album_check_image_little = 0x7f110030;
    public static final int album_check_video_little = 0x7f110031;
    public static final int album_confirm = 0x7f110032;
    public static final int album_converting = 0x7f110033;
    public static final int album_item_unavailable = 0x7f110034;
    public static final int album_loading = 0x7f110035;
    public static final int album_menu_finish = 0x7f110036;
    public static final int album_not_found_album = 0x7f110037;
    public static final int album_not_found_image = 0x7f110038;
    public static final int album_not_found_video = 0x7f110039;
    public static final int album_ok = 0x7f11003a;
    public static final int album_permission_camera_image_failed_hint = 0x7f11003b;
    public static final int album_permission_camera_video_failed_hint = 0x7f11003c;
    public static final int album_permission_storage_failed_hint = 0x7f11003d;
    public static final int album_take_file_unavailable = 0x7f11003e;
    public static final int album_thumbnail = 0x7f11003f;
    public static final int album_title = 0x7f110040;
    public static final int album_title_permission_failed = 0x7f110041;
    /**
     * app comes before app_community_desc because a name sorts before every longer name it begins,
     * and appbar_scrolling_view_behavior follows all app_ names since '_' (0x5F) is below 'b'
     * (0x62).
     */
    public static final int app = 0x7f110042;
    public static final int app_community_desc = 0x7f110043;
    public static final int app_hotel_desc = 0x7f110044;
    public static final int app_interent_desc = 0x7f110045;
    /**
     * As with every field here, this is a constant expression, so it can serve as a switch case
     * label, and code compiled against it keeps the number 0x7f110046 until that code is compiled
     * again.
     */
    public static final int app_name = 0x7f110046;
    public static final int appbar_scrolling_view_behavior = 0x7f110047;
    /**
     * Six author_ entries take 0x48 to 0x4d in name order.
     */
    public static final int author_author_address = 0x7f110048;
    public static final int author_balance = 0x7f110049;
    public static final int author_name = 0x7f11004a;
    public static final int author_phone = 0x7f11004b;
    public static final int author_price = 0x7f11004c;
    public static final int author_title = 0x7f11004d;
    public static final int bottom_sheet_behavior = 0x7f11004e;
    public static final int cancel = 0x7f11004f;
    /**
     * The two character_ entries come before charge_ because "chara" sorts below "charg", and
     * charge_success_balance comes before charging_time because '_' sorts below 'i'.
     */
    public static final int character_counter_content_description = 0x7f110050;
    public static final int character_counter_pattern = 0x7f110051;
    public static final int charge_price = 0x7f110052;
    public static final int charge_success_balance = 0x7f110053;
    public static final int charging_time = 0x7f110054;
    public static final int clear_cache_success = 0x7f110055;
    public static final int compare_progress_title = 0x7f110056;
    /**
     * Five create_gesture_ entries take 0x57 to 0x5b; the related gesture_ names land later at
     * 0x6a to 0x6c, because position depends only on the full name.
     */
    public static final int create_gesture_confirm_correct = 0x7f110057;
    public static final int create_gesture_confirm_error = 0x7f110058;
    public static final int create_gesture_correct = 0x7f110059;
    public static final int create_gesture_default = 0x7f11005a;
    public static final int create_gesture_less_error = 0x7f11005b;
    /**
     * Five error_view_ entries take 0x5c to 0x60; error_view_load_error_click_to_refresh comes
     * before error_view_loading because '_' sorts below 'i'.
     */
    public static final int error_view_click_to_refresh = 0x7f11005c;
    public static final int error_view_load_error_click_to_refresh = 0x7f11005d;
    public static final int error_view_loading = 0x7f11005e;
    public static final int error_view_network_error_click_to_refresh = 0x7f11005f;
    public static final int error_view_no_data = 0x7f110060;
    public static final int fab_transformation_scrim_behavior = 0x7f110061;
    public static final int fab_transformation_sheet_behavior = 0x7f110062;
    /**
     * Seven fgh_ entries take 0x63 to 0x69, with the three mask_ names ahead of the four text_
     * names.
     */
    public static final int fgh_mask_bottom = 0x7f110063;
    public static final int fgh_mask_top_pull = 0x7f110064;
    public static final int fgh_mask_top_release = 0x7f110065;
    public static final int fgh_text_game_over = 0x7f110066;
    public static final int fgh_text_loading = 0x7f110067;
    public static final int fgh_text_loading_failed = 0x7f110068;
    public static final int fgh_text_loading_finish = 0x7f110069;
    public static final int gesture_correct = 0x7f11006a;
    public static final int gesture_default = 0x7f11006b;
    public static final int gesture_error = 0x7f11006c;
    public static final int go = 0x7f11006d;
    public static final int hello_blank_fragment = 0x7f11006e;
    public static final int hide_bottom_view_on_scroll_behavior = 0x7f11006f;
    public static final int home = 0x7f110070;
    /**
     * htjc_ is the second largest block, 74 entries from 0x71 (113) to 0xba (186).
     */
    public static final int htjc_app_name = 0x7f110071;
    public static final int htjc_app_name_overlight = 0x7f110072;
    public static final int htjc_app_name_picquality = 0x7f110073;
    public static final int htjc_attention_not_shake = 0x7f110074;
    public static final int htjc_blink = 0x7f110075;
    public static final int htjc_btn_dec = 0x7f110076;
    public static final int htjc_btn_inc = 0x7f110077;
    public static final int htjc_btn_resume = 0x7f110078;
    public static final int htjc_btn_return = 0x7f110079;
    public static final int htjc_camera_not_start = 0x7f11007a;
    public static final int htjc_face_in_box = 0x7f11007b;
    public static final int htjc_fail_camera_quanxian = 0x7f11007c;
    /**
     * htjc_fail_reason comes before the remind_ entries because "rea" sorts below "rem", and
     * htjc_fail_result follows all of them because 'm' sorts below 's'.
     */
    public static final int htjc_fail_reason = 0x7f11007d;
    public static final int htjc_fail_remind_3d = 0x7f11007e;
    public static final int htjc_fail_remind_abnormality = 0x7f11007f;
    public static final int htjc_fail_remind_badcolor = 0x7f110080;
    public static final int htjc_fail_remind_badcontinuity = 0x7f110081;
    public static final int htjc_fail_remind_badmovementtype = 0x7f110082;
    public static final int htjc_fail_remind_default = 0x7f110083;
    public static final int htjc_fail_remind_moreface = 0x7f110084;
    public static final int htjc_fail_remind_noface = 0x7f110085;
    public static final int htjc_fail_remind_notlive = 0x7f110086;
    public static final int htjc_fail_remind_pgp_fail = 0x7f110087;
    public static final int htjc_fail_remind_timeout = 0x7f110088;
    public static final int htjc_fail_result = 0x7f110089;
    public static final int htjc_fail_title = 0x7f11008a;
    /**
     * The four htjc_friendly_tip_ entries take 0x8b to 0x8e in digit order, so the digit in a name
     * and its offset differ by 0x8b.
     */
    public static final int htjc_friendly_tip_0 = 0x7f11008b;
    public static final int htjc_friendly_tip_1 = 0x7f11008c;
    public static final int htjc_friendly_tip_2 = 0x7f11008d;
    public static final int htjc_friendly_tip_3 = 0x7f11008e;
    public static final int htjc_gaze = 0x7f11008f;
    public static final int htjc_guide_remind_bright = 0x7f110090;
    public static final int htjc_guide_remind_dark = 0x7f110091;
    public static final int htjc_guide_time_out = 0x7f110092;
    public static final int htjc_hello_world = 0x7f110093;
    public static final int htjc_left = 0x7f110094;
    public static final int htjc_look_at_me = 0x7f110095;
    public static final int htjc_main_remind1 = 0x7f110096;
    public static final int htjc_main_remind2 = 0x7f110097;
    public static final int htjc_main_title = 0x7f110098;
    public static final int htjc_memory_not_enough = 0x7f110099;
    public static final int htjc_multi_face = 0x7f11009a;
    /**
     * Upper-case letters sort below lower-case ones, so htjc_no_SDCard (0x9b) comes before
     * htjc_no_best_pic (0x9c) although 'S' follows 'b' in the alphabet; the order is by character
     * code, not case-insensitive.
     */
    public static final int htjc_no_SDCard = 0x7f11009b;
    public static final int htjc_no_best_pic = 0x7f11009c;
    public static final int htjc_no_face = 0x7f11009d;
    public static final int htjc_no_facing_front_camera = 0x7f11009e;
    /**
     * Ten htjc_no_pass_reason_ entries take 0x9f to 0xa8, and htjc_nod follows at 0xa9 because
     * "htjc_no_" sorts below "htjc_nod" ('_' 0x5F under 'd' 0x64).
     */
    public static final int htjc_no_pass_reason_blur = 0x7f11009f;
    public static final int htjc_no_pass_reason_mouthclosed = 0x7f1100a0;
    public static final int htjc_no_pass_reason_multi_face = 0x7f1100a1;
    public static final int htjc_no_pass_reason_no_face = 0x7f1100a2;
    public static final int htjc_no_pass_reason_picangle = 0x7f1100a3;
    public static final int htjc_no_pass_reason_skew_face = 0x7f1100a4;
    public static final int htjc_no_pass_reason_too_bright = 0x7f1100a5;
    public static final int htjc_no_pass_reason_too_dark = 0x7f1100a6;
    public static final int htjc_no_pass_reason_too_far = 0x7f1100a7;
    public static final int htjc_no_pass_reason_yawangle = 0x7f1100a8;
    public static final int htjc_nod = 0x7f1100a9;
    public static final int htjc_openmouth = 0x7f1100aa;
    public static final int htjc_pic_decting = 0x7f1100ab;
    public static final int htjc_right = 0x7f1100ac;
    public static final int htjc_shake = 0x7f1100ad;
    public static final int htjc_shake_head = 0x7f1100ae;
    public static final int htjc_str_exit = 0x7f1100af;
    public static final int htjc_str_live_txt_title = 0x7f1100b0;
    public static final int htjc_str_look_left_right = 0x7f1100b1;
    /**
     * htjc_str_main precedes its four htjc_str_main_btn_ extensions, 0xb3 to 0xb6, because a name
     * sorts before the longer names it begins.
     */
    public static final int htjc_str_main = 0x7f1100b2;
    public static final int htjc_str_main_btn_quality_judge = 0x7f1100b3;
    public static final int htjc_str_main_btn_setting = 0x7f1100b4;
    public static final int htjc_str_main_btn_start_check = 0x7f1100b5;
    public static final int htjc_str_main_btn_tip = 0x7f1100b6;
    public static final int htjc_success_result = 0x7f1100b7;
    public static final int htjc_success_title = 0x7f1100b8;
    public static final int htjc_timerdialog_recheck = 0x7f1100b9;
    public static final int htjc_timerdialog_return = 0x7f1100ba;
    /**
     * Follows htjc_timerdialog_return at 0xba, so it takes 0xbb; the value just moves on to the
     * next name, whatever its prefix.
     */
    public static final int idauth_progress_title = 0x7f1100bb;
    public static final int live_alert_text = 0x7f1100bc;
    public static final int live_progress_title = 0x7f1100bd;
    public static final int load_end = 0x7f1100be;
    public static final int load_failed = 0x7f1100bf;
    public static final int loading = 0x7f1100c0;
    /**
     * me (0xc1) sorts before message_permission_rationale (0xc2) because it is a prefix of that
     * name.
     */
    public static final int me = 0x7f1100c1;
    public static final int message_permission_rationale = 0x7f1100c2;
    public static final int mtrl_chip_close_icon_content_description = 0x7f1100c3;
    public static final int nodata = 0x7f1100c4;
    public static final int notify_dialog_title = 0x7f1100c5;
    public static final int ocr_alert_text = 0x7f1100c6;
    public static final int password_toggle_content_description = 0x7f1100c7;
    /**
     * The four path_password_ entries, 0xc8 to 0xcb, follow password_toggle_content_description
     * because "pas" sorts below "pat".
     */
    public static final int path_password_eye = 0x7f1100c8;
    public static final int path_password_eye_mask_strike_through = 0x7f1100c9;
    public static final int path_password_eye_mask_visible = 0x7f1100ca;
    public static final int path_password_strike_through = 0x7f1100cb;
    public static final int pay_fingerprint = 0x7f1100cc;
    public static final int pay_psd = 0x7f1100cd;
    /**
     * Six perm_ entries, 0xce to 0xd3, come before the nine permission_name_ entries, 0xd4 to
     * 0xdc, because '_' sorts below 'i' at the fifth character.
     */
    public static final int perm_already_get_permission = 0x7f1100ce;
    public static final int perm_been_denied = 0x7f1100cf;
    public static final int perm_never_ask = 0x7f1100d0;
    public static final int perm_request = 0x7f1100d1;
    public static final int perm_setting = 0x7f1100d2;
    public static final int perm_we_need = 0x7f1100d3;
    public static final int permission_name_calendar = 0x7f1100d4;
    public static final int permission_name_camera = 0x7f1100d5;
    public static final int permission_name_contacts = 0x7f1100d6;
    public static final int permission_name_location = 0x7f1100d7;
    public static final int permission_name_microphone = 0x7f1100d8;
    public static final int permission_name_phone = 0x7f1100d9;
    public static final int permission_name_sensors = 0x7f1100da;
    public static final int permission_name_sms = 0x7f1100db;
    public static final int permission_name_storage = 0x7f1100dc;
    public static final int place_holder_end = 0x7f1100dd;
    public static final int pull_down = 0x7f1100de;
    public static final int recharge = 0x7f1100df;
    public static final int recharge_integral = 0x7f1100e0;
    public static final int reco_fail = 0x7f1100e1;
    public static final int refreshing = 0x7f1100e2;
    public static final int register_read_tip = 0x7f1100e3;
    public static final int release_refresh = 0x7f1100e4;
    public static final int request_fails = 0x7f1100e5;
    public static final int resume = 0x7f1100e6;
    public static final int scantitle = 0x7f1100e7;
    public static final int search_menu_title = 0x7f1100e8;
    public static final int second_ceritfication_fail_tips = 0x7f1100e9;
    public static final int second_ceritfication_tips = 0x7f1100ea;
    public static final int setting = 0x7f1100eb;
    public static final int splash_time = 0x7f1100ec;
    /**
     * Seventeen srl_ entries take 0xed to 0xfd: component_falsify, content_empty, seven footer_
     * names, then eight header_ names.
     */
    public static final int srl_component_falsify = 0x7f1100ed;
    public static final int srl_content_empty = 0x7f1100ee;
    public static final int srl_footer_failed = 0x7f1100ef;
    public static final int srl_footer_finish = 0x7f1100f0;
    public static final int srl_footer_loading = 0x7f1100f1;
    public static final int srl_footer_nothing = 0x7f1100f2;
    public static final int srl_footer_pulling = 0x7f1100f3;
    public static final int srl_footer_refreshing = 0x7f1100f4;
    public static final int srl_footer_release = 0x7f1100f5;
    public static final int srl_header_failed = 0x7f1100f6;
    public static final int srl_header_finish = 0x7f1100f7;
    public static final int srl_header_loading = 0x7f1100f8;
    public static final int srl_header_pulling = 0x7f1100f9;
    public static final int srl_header_refreshing = 0x7f1100fa;
    public static final int srl_header_release = 0x7f1100fb;
    public static final int srl_header_secondary = 0x7f1100fc;
    public static final int srl_header_update = 0x7f1100fd;
    /**
     * At 0xfe (254), the last offset that fits in two hex digits but one; the super_ block begins
     * at 0xff.
     */
    public static final int status_bar_notification_info_overflow = 0x7f1100fe;
    /**
     * super_ is the largest block, 147 entries from 0xff (255) to 0x191 (401); the offset here
     * steps from 0x7f1100ff to 0x7f110100 for the next name with an ordinary carry, so offsets
     * above 0xff need no special handling.
     */
    public static final int super_agreement = 0x7f1100ff;
    public static final int super_agreement_new_version = 0x7f110100;
    public static final int super_app_title = 0x7f110101;
    public static final int super_back = 0x7f110102;
    public static final int super_back_camera_not_found = 0x7f110103;
    public static final int super_bank_card = 0x7f110104;
    public static final int super_bank_card_recognition = 0x7f110105;
    public static final int super_camera_permission_grant_denied = 0x7f110106;
    /**
     * super_can_not_detect_face comes before super_cancel because '_' sorts below 'c' after the
     * shared "super_can".
     */
    public static final int super_can_not_detect_face = 0x7f110107;
    public static final int super_cancel = 0x7f110108;
    public static final int super_card_manual = 0x7f110109;
    public static final int super_click_upload = 0x7f11010a;
    public static final int super_confirmed = 0x7f11010b;
    public static final int super_date_setting = 0x7f11010c;
    public static final int super_demo = 0x7f11010d;
    public static final int super_detect_failed = 0x7f11010e;
    public static final int super_detecting = 0x7f11010f;
    public static final int super_dialog_message = 0x7f110110;
    public static final int super_dialog_negative = 0x7f110111;
    public static final int super_dialog_positive = 0x7f110112;
    public static final int super_dialog_title = 0x7f110113;
    public static final int super_do_next_time = 0x7f110114;
    public static final int super_emergency = 0x7f110115;
    public static final int super_error_camera = 0x7f110116;
    public static final int super_exit = 0x7f110117;
    /**
     * Ten super_face_ entries take 0x118 to 0x121, from attack through start.
     */
    public static final int super_face_attack = 0x7f110118;
    public static final int super_face_auth_pass = 0x7f110119;
    public static final int super_face_blink = 0x7f11011a;
    public static final int super_face_fail = 0x7f11011b;
    public static final int super_face_init_fail = 0x7f11011c;
    public static final int super_face_left = 0x7f11011d;
    public static final int super_face_match_fail = 0x7f11011e;
    public static final int super_face_right = 0x7f11011f;
    public static final int super_face_smile = 0x7f110120;
    public static final int super_face_start = 0x7f110121;
    public static final int super_focus_on_card = 0x7f110122;
    public static final int super_front = 0x7f110123;
    public static final int super_front_camera_not_found = 0x7f110124;
    public static final int super_help_title = 0x7f110125;
    public static final int super_hint_id_name = 0x7f110126;
    public static final int super_hint_id_no = 0x7f110127;
    public static final int super_id_back = 0x7f110128;
    public static final int super_id_card = 0x7f110129;
    public static final int super_id_front = 0x7f11012a;
    public static final int super_id_scan_back = 0x7f11012b;
    public static final int super_id_scan_front = 0x7f11012c;
    public static final int super_id_useless = 0x7f11012d;
    /**
     * Five super_invalid_ entries take 0x12e to 0x132, following the super_id_ entries because 'd'
     * sorts below 'n'.
     */
    public static final int super_invalid_id_name_input = 0x7f11012e;
    public static final int super_invalid_id_name_params = 0x7f11012f;
    public static final int super_invalid_id_no_input = 0x7f110130;
    public static final int super_invalid_id_no_params = 0x7f110131;
    public static final int super_invalid_id_no_scan = 0x7f110132;
    public static final int super_invalid_input = 0x7f110133;
    public static final int super_label_back = 0x7f110134;
    public static final int super_label_front = 0x7f110135;
    public static final int super_live_action_timeout = 0x7f110136;
    public static final int super_live_max_faces = 0x7f110137;
    public static final int super_live_too_close_camera = 0x7f110138;
    public static final int super_live_too_fast_camera = 0x7f110139;
    public static final int super_long_time_tip = 0x7f11013a;
    public static final int super_make_edit = 0x7f11013b;
    public static final int super_make_light = 0x7f11013c;
    public static final int super_make_start = 0x7f11013d;
    public static final int super_make_tip = 0x7f11013e;
    public static final int super_make_username = 0x7f11013f;
    public static final int super_net_error = 0x7f110140;
    public static final int super_next = 0x7f110141;
    public static final int super_no_agree = 0x7f110142;
    /**
     * Three super_ocr_ sets of eight entries each, bank 0x143 to 0x14a, drive 0x14b to 0x152 and
     * vehicle 0x153 to 0x15a, share the same suffixes. So matching names sit 8 apart, as with
     * super_ocr_bank_title at 0x14a and super_ocr_drive_title at 0x152, for as long as each set
     * keeps eight entries.
     */
    public static final int super_ocr_bank = 0x7f110143;
    public static final int super_ocr_bank_first = 0x7f110144;
    public static final int super_ocr_bank_first_scanner = 0x7f110145;
    public static final int super_ocr_bank_invalid = 0x7f110146;
    public static final int super_ocr_bank_second = 0x7f110147;
    public static final int super_ocr_bank_second_failed = 0x7f110148;
    public static final int super_ocr_bank_second_scanner = 0x7f110149;
    public static final int super_ocr_bank_title = 0x7f11014a;
    public static final int super_ocr_drive = 0x7f11014b;
    public static final int super_ocr_drive_first = 0x7f11014c;
    public static final int super_ocr_drive_first_scanner = 0x7f11014d;
    public static final int super_ocr_drive_invalid = 0x7f11014e;
    public static final int super_ocr_drive_second = 0x7f11014f;
    public static final int super_ocr_drive_second_failed = 0x7f110150;
    public static final int super_ocr_drive_second_scanner = 0x7f110151;
    public static final int super_ocr_drive_title = 0x7f110152;
    public static final int super_ocr_vehicle = 0x7f110153;
    public static final int super_ocr_vehicle_first = 0x7f110154;
    public static final int super_ocr_vehicle_first_scanner = 0x7f110155;
    public static final int super_ocr_vehicle_invalid = 0x7f110156;
    public static final int super_ocr_vehicle_second = 0x7f110157;
    public static final int super_ocr_vehicle_second_failed = 0x7f110158;
    public static final int super_ocr_vehicle_second_scanner = 0x7f110159;
    public static final int super_ocr_vehicle_title = 0x7f11015a;
    public static final int super_ok = 0x7f11015b;
    public static final int super_phone_permission_grant_denied = 0x7f11015c;
    public static final int super_prepare_live = 0x7f11015d;
    public static final int super_ptoto_back = 0x7f11015e;
    public static final int super_ptoto_front = 0x7f11015f;
    public static final int super_record_again = 0x7f110160;
    public static final int super_record_permission_grant_denied = 0x7f110161;
    public static final int super_rescan = 0x7f110162;
    public static final int super_retry = 0x7f110163;
    public static final int super_scan_back_pls = 0x7f110164;
    public static final int super_scan_bank_card_tip = 0x7f110165;
    public static final int super_scan_front_pls = 0x7f110166;
    public static final int super_scanning = 0x7f110167;
    public static final int super_setting = 0x7f110168;
    public static final int super_shake = 0x7f110169;
    public static final int super_start = 0x7f11016a;
    /**
     * super_step_0 to super_step_3 take 0x16b to 0x16e, so the digit plus 0x16b gives the offset.
     */
    public static final int super_step_0 = 0x7f11016b;
    public static final int super_step_1 = 0x7f11016c;
    public static final int super_step_2 = 0x7f11016d;
    public static final int super_step_3 = 0x7f11016e;
    public static final int super_take_back = 0x7f11016f;
    public static final int super_take_card = 0x7f110170;
    public static final int super_take_front = 0x7f110171;
    public static final int super_take_photo_focus = 0x7f110172;
    public static final int super_take_photo_id = 0x7f110173;
    public static final int super_take_photo_tip = 0x7f110174;
    public static final int super_text_for_video_proof_error = 0x7f110175;
    public static final int super_tip_back = 0x7f110176;
    public static final int super_tip_blink = 0x7f110177;
    public static final int super_tip_focus = 0x7f110178;
    public static final int super_tip_front = 0x7f110179;
    public static final int super_tip_live = 0x7f11017a;
    public static final int super_tip_long_time = 0x7f11017b;
    public static final int super_tip_network = 0x7f11017c;
    public static final int super_tip_smile = 0x7f11017d;
    /**
     * In each step pair, failed sorts before succeed ('f' under 's'), so the failed names land on
     * the even offsets 0x17e, 0x180 and 0x182, and the succeed names on the odd ones 0x17f, 0x181
     * and 0x183.
     */
    public static final int super_tip_step_1_failed = 0x7f11017e;
    public static final int super_tip_step_1_succeed = 0x7f11017f;
    public static final int super_tip_step_2_failed = 0x7f110180;
    public static final int super_tip_step_2_succeed = 0x7f110181;
    public static final int super_tip_step_3_failed = 0x7f110182;
    public static final int super_tip_step_3_succeed = 0x7f110183;
    public static final int super_tip_timeout = 0x7f110184;
    public static final int super_tip_unmatched_id_no = 0x7f110185;
    /**
     * Follows super_tip_unmatched_id_no because "tip" sorts below "tit".
     */
    public static final int super_title_input = 0x7f110186;
    public static final int super_to_dark = 0x7f110187;
    public static final int super_ud_agreement = 0x7f110188;
    public static final int super_upload = 0x7f110189;
    public static final int super_upload_failed = 0x7f11018a;
    public static final int super_upload_timeout = 0x7f11018b;
    public static final int super_video_pass_percent_low = 0x7f11018c;
    public static final int super_video_permission_grant_denied = 0x7f11018d;
    public static final int super_video_proof = 0x7f11018e;
    public static final int super_video_read_tip = 0x7f11018f;
    public static final int super_video_record_later = 0x7f110190;
    public static final int super_write_permission_grant_denied = 0x7f110191;
    /**
     * The first name after the super_ block, at 0x192, with four more entries after it.
     */
    public static final int tip_network_error = 0x7f110192;
    public static final int title_camera = 0x7f110193;
    public static final int title_dialog = 0x7f110194;
    public static final int unused_phone = 0x7f110195;
    /**
     * Last entry, at offset 0x196 (406), which gives 407 constants in all; the highest value
     * 0x7f110196 is below 0x80000000, so every value here is a positive int.
     */
    public static final int verson = 0x7f110196;

    /**
     * Private and empty, so no code outside this class can create an instance.
     */
    private R$string() {
    }
}
