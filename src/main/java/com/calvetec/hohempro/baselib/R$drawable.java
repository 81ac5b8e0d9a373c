/*
 * Named int constants, one per drawable name, in a final class that has only a private
 * constructor, so callers read the fields statically and share no mutable state. Values rise
 * strictly from the first field to the last, in runs of consecutive integers split by gaps, so a
 * field's value cannot be worked out from its neighbour's. Each field is a static final int set
 * from a literal, so Java treats it as a compile-time constant and copies the number into every
 * class that reads it; a changed value only reaches those classes once they are recompiled.
 */
package com.calvetec.hohempro.baselib;

/**
 * Being final and having only a private constructor, this class can be neither subclassed nor
 * instantiated from outside, so its fields are the whole of its use.
 */
public final class R$drawable {
    /**
     * Opens an unbroken run of 79 values, from 2131230761 here to 2131230839 at abc_vector_test;
     * since no unused integer lies inside it, any value added between two of these fields would
     * duplicate one already in use.
     */
    public static final int abc_ab_share_pack_mtrl_alpha = 2131230761;
    public static final int abc_action_bar_item_background_material = 2131230762;
    public static final int abc_btn_borderless_material = 2131230763;
    public static final int abc_btn_check_material = 2131230764;
    public static final int abc_btn_check_material_anim = 2131230765;
    public static final int abc_btn_check_to_on_mtrl_000 = 2131230766;
    public static final int abc_btn_check_to_on_mtrl_015 = 2131230767;
    public static final int abc_btn_colored_material = 2131230768;
    public static final int abc_btn_default_mtrl_shape = 2131230769;
    public static final int abc_btn_radio_material = 2131230770;
    public static final int abc_btn_radio_material_anim = 2131230771;
    public static final int abc_btn_radio_to_on_mtrl_000 = 2131230772;
    public static final int abc_btn_radio_to_on_mtrl_015 = 2131230773;
    public static final int abc_btn_switch_to_on_mtrl_00001 = 2131230774;
    public static final int abc_btn_switch_to_on_mtrl_00012 = 2131230775;
    public static final int abc_cab_background_internal_bg = 2131230776;
    public static final int abc_cab_background_top_material = 2131230777;
    public static final int abc_cab_background_top_mtrl_alpha = 2131230778;
    public static final int abc_control_background_material = 2131230779;
    public static final int abc_dialog_material_background = 2131230780;
    public static final int abc_edit_text_material = 2131230781;
    public static final int abc_ic_ab_back_material = 2131230782;
    public static final int abc_ic_arrow_drop_right_black_24dp = 2131230783;
    public static final int abc_ic_clear_material = 2131230784;
    public static final int abc_ic_commit_search_api_mtrl_alpha = 2131230785;
    public static final int abc_ic_go_search_api_material = 2131230786;
    public static final int abc_ic_menu_copy_mtrl_am_alpha = 2131230787;
    public static final int abc_ic_menu_cut_mtrl_alpha = 2131230788;
    public static final int abc_ic_menu_overflow_material = 2131230789;
    public static final int abc_ic_menu_paste_mtrl_am_alpha = 2131230790;
    public static final int abc_ic_menu_selectall_mtrl_alpha = 2131230791;
    public static final int abc_ic_menu_share_mtrl_alpha = 2131230792;
    public static final int abc_ic_search_api_material = 2131230793;
    public static final int abc_ic_voice_search_api_material = 2131230794;
    public static final int abc_item_background_holo_dark = 2131230795;
    public static final int abc_item_background_holo_light = 2131230796;
    public static final int abc_list_divider_material = 2131230797;
    public static final int abc_list_divider_mtrl_alpha = 2131230798;
    public static final int abc_list_focused_holo = 2131230799;
    public static final int abc_list_longpressed_holo = 2131230800;
    public static final int abc_list_pressed_holo_dark = 2131230801;
    public static final int abc_list_pressed_holo_light = 2131230802;
    public static final int abc_list_selector_background_transition_holo_dark = 2131230803;
    public static final int abc_list_selector_background_transition_holo_light = 2131230804;
    public static final int abc_list_selector_disabled_holo_dark = 2131230805;
    public static final int abc_list_selector_disabled_holo_light = 2131230806;
    public static final int abc_list_selector_holo_dark = 2131230807;
    public static final int abc_list_selector_holo_light = 2131230808;
    public static final int abc_menu_hardkey_panel_mtrl_mult = 2131230809;
    public static final int abc_popup_background_mtrl_mult = 2131230810;
    public static final int abc_ratingbar_indicator_material = 2131230811;
    public static final int abc_ratingbar_material = 2131230812;
    public static final int abc_ratingbar_small_material = 2131230813;
    public static final int abc_scrubber_control_off_mtrl_alpha = 2131230814;
    public static final int abc_scrubber_control_to_pressed_mtrl_000 = 2131230815;
    public static final int abc_scrubber_control_to_pressed_mtrl_005 = 2131230816;
    public static final int abc_scrubber_primary_mtrl_alpha = 2131230817;
    public static final int abc_scrubber_track_mtrl_alpha = 2131230818;
    public static final int abc_seekbar_thumb_material = 2131230819;
    public static final int abc_seekbar_tick_mark_material = 2131230820;
    public static final int abc_seekbar_track_material = 2131230821;
    public static final int abc_spinner_mtrl_am_alpha = 2131230822;
    public static final int abc_spinner_textfield_background_material = 2131230823;
    public static final int abc_star_black_48dp = 2131230824;
    public static final int abc_star_half_black_48dp = 2131230825;
    public static final int abc_switch_thumb_material = 2131230826;
    public static final int abc_switch_track_mtrl_alpha = 2131230827;
    public static final int abc_tab_indicator_material = 2131230828;
    public static final int abc_tab_indicator_mtrl_alpha = 2131230829;
    public static final int abc_text_cursor_material = 2131230830;
    public static final int abc_text_select_handle_left_mtrl = 2131230831;
    public static final int abc_text_select_handle_middle_mtrl = 2131230832;
    public static final int abc_text_select_handle_right_mtrl = 2131230833;
    public static final int abc_textfield_activated_mtrl_alpha = 2131230834;
    public static final int abc_textfield_default_mtrl_alpha = 2131230835;
    public static final int abc_textfield_search_activated_mtrl_alpha = 2131230836;
    public static final int abc_textfield_search_default_mtrl_alpha = 2131230837;
    public static final int abc_textfield_search_material = 2131230838;
    public static final int abc_vector_test = 2131230839;
    /**
     * The preceding run ends at 2131230839, and 2131230840 and 2131230841 belong to no field here,
     * so this value sits two above abc_vector_test.
     */
    public static final int avd_hide_password = 2131230842;
    public static final int avd_show_password = 2131230843;
    /**
     * A gap of 26 unused values, 2131230844 through 2131230869, separates this field from
     * avd_show_password, so this one is 27 above it.
     */
    public static final int bg_btn_camera_gallery = 2131230870;
    public static final int bg_btn_camera_pressed = 2131230871;
    public static final int bg_btn_normal = 2131230875;
    public static final int bg_btn_normal_19dp = 2131230876;
    public static final int bg_btn_pressed = 2131230882;
    public static final int bg_btn_pressed_19dp = 2131230883;
    public static final int bg_btn_pressed_yellow_19dp = 2131230885;
    /**
     * Two values, 2131230886 and 2131230887, are skipped before this field, making it 3 above
     * bg_btn_pressed_yellow_19dp.
     */
    public static final int bg_btn_selector = 2131230888;
    public static final int bg_dialog_common = 2131230905;
    public static final int bg_dialog_device = 2131230907;
    public static final int bg_dialog_update = 2131230915;
    public static final int bg_loading = 2131230935;
    public static final int bg_ly_dialog_common = 2131230936;
    public static final int bg_pro_dialog_device = 2131230943;
    public static final int bg_pub_toast = 2131230946;
    /**
     * Starts a run of six consecutive values, 2131230948 through 2131230953, that ends at
     * bg_rectangle_round_white32.
     */
    public static final int bg_rectangle_round_f2_20 = 2131230948;
    public static final int bg_rectangle_round_f2_20_or = 2131230949;
    public static final int bg_rectangle_round_orange = 2131230950;
    public static final int bg_rectangle_round_trans_black = 2131230951;
    public static final int bg_rectangle_round_white = 2131230952;
    public static final int bg_rectangle_round_white32 = 2131230953;
    public static final int bg_ripple_imageview = 2131230957;
    public static final int bg_splash_hohemjoy = 2131230992;
    /**
     * Starts a run of eight consecutive values, 2131230998 through 2131231005, ending at
     * bg_thumb_uncheck; 2131231006 is then skipped before bg_toast.
     */
    public static final int bg_thumb = 2131230998;
    public static final int bg_thumb_666 = 2131230999;
    public static final int bg_thumb_checked = 2131231000;
    public static final int bg_thumb_disable = 2131231001;
    public static final int bg_thumb_disable_checked = 2131231002;
    public static final int bg_thumb_disable_uncheck = 2131231003;
    public static final int bg_thumb_item_666 = 2131231004;
    public static final int bg_thumb_uncheck = 2131231005;
    public static final int bg_toast = 2131231007;
    /**
     * Starts another run of eight consecutive values, 2131231012 through 2131231019, ending at
     * bg_transcode_round_rect, after which the values jump by 20 to 2131231039.
     */
    public static final int bg_track = 2131231012;
    public static final int bg_track_666 = 2131231013;
    public static final int bg_track_checked = 2131231014;
    public static final int bg_track_disable_checked = 2131231015;
    public static final int bg_track_disable_uncheck = 2131231016;
    public static final int bg_track_disabled = 2131231017;
    public static final int bg_track_uncheck = 2131231018;
    public static final int bg_transcode_round_rect = 2131231019;
    /**
     * These four fields hold 2131231039 through 2131231042; 2131231043 is left unused, and the
     * next four resume at 2131231044.
     */
    public static final int btn_checkbox_checked_mtrl = 2131231039;
    public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 2131231040;
    public static final int btn_checkbox_unchecked_mtrl = 2131231041;
    public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 2131231042;
    public static final int btn_radio_off_mtrl = 2131231044;
    public static final int btn_radio_off_to_on_mtrl_animation = 2131231045;
    public static final int btn_radio_on_mtrl = 2131231046;
    public static final int btn_radio_on_to_off_mtrl_animation = 2131231047;
    /**
     * Starts a run of 19 consecutive values, 2131231050 through 2131231068: each field in this
     * block equals 2131231050 plus its offset from this one, e.g. the tenth,
     * common_google_signin_btn_text_dark, is 2131231050 + 10 = 2131231060.
     */
    public static final int common_full_open_on_phone = 2131231050;
    public static final int common_google_signin_btn_icon_dark = 2131231051;
    public static final int common_google_signin_btn_icon_dark_focused = 2131231052;
    public static final int common_google_signin_btn_icon_dark_normal = 2131231053;
    public static final int common_google_signin_btn_icon_dark_normal_background = 2131231054;
    public static final int common_google_signin_btn_icon_disabled = 2131231055;
    public static final int common_google_signin_btn_icon_light = 2131231056;
    public static final int common_google_signin_btn_icon_light_focused = 2131231057;
    public static final int common_google_signin_btn_icon_light_normal = 2131231058;
    public static final int common_google_signin_btn_icon_light_normal_background = 2131231059;
    public static final int common_google_signin_btn_text_dark = 2131231060;
    public static final int common_google_signin_btn_text_dark_focused = 2131231061;
    public static final int common_google_signin_btn_text_dark_normal = 2131231062;
    public static final int common_google_signin_btn_text_dark_normal_background = 2131231063;
    public static final int common_google_signin_btn_text_disabled = 2131231064;
    public static final int common_google_signin_btn_text_light = 2131231065;
    public static final int common_google_signin_btn_text_light_focused = 2131231066;
    public static final int common_google_signin_btn_text_light_normal = 2131231067;
    public static final int common_google_signin_btn_text_light_normal_background = 2131231068;
    /**
     * Five consecutive values, 2131231076 through 2131231080; 2131231081 is skipped, so
     * edit_video_cut follows at 2131231082.
     */
    public static final int design_fab_background = 2131231076;
    public static final int design_ic_visibility = 2131231077;
    public static final int design_ic_visibility_off = 2131231078;
    public static final int design_password_eye = 2131231079;
    public static final int design_snackbar_background = 2131231080;
    public static final int edit_video_cut = 2131231082;
    /**
     * The largest jump in this part of the class: 83 values, 2131231083 through 2131231165, go
     * unused, so this field is 84 above edit_video_cut.
     */
    public static final int googleg_disabled_color_18 = 2131231166;
    public static final int googleg_standard_color_18 = 2131231167;
    public static final int gradient_layout_shadow = 2131231168;
    public static final int gray_circle = 2131231169;
    /**
     * Values in this stretch are sparse, e.g. 2131231195, 2131231197 and 2131231202, so a
     * neighbour plus one is usually not another field's value here.
     */
    public static final int ic_arrow_back_black_24 = 2131231195;
    public static final int ic_back_darkgray_44dp = 2131231197;
    public static final int ic_baseline_center_focus_strong_24 = 2131231202;
    public static final int ic_beginner_tutorial_back_arrow_44 = 2131231212;
    public static final int ic_beginner_tutorial_close_cross_40 = 2131231213;
    public static final int ic_ble_icon = 2131231220;
    /**
     * Six consecutive values, 2131231229 through 2131231234; then 2131231235 is skipped before
     * ic_camera_focus_box_self.
     */
    public static final int ic_call_answer = 2131231229;
    public static final int ic_call_answer_low = 2131231230;
    public static final int ic_call_answer_video = 2131231231;
    public static final int ic_call_answer_video_low = 2131231232;
    public static final int ic_call_decline = 2131231233;
    public static final int ic_call_decline_low = 2131231234;
    public static final int ic_camera_focus_box_self = 2131231236;
    public static final int ic_camera_focus_wb_sun = 2131231237;
    public static final int ic_camera_focus_wb_sun2 = 2131231238;
    public static final int ic_clear_black_24 = 2131231242;
    public static final int ic_clock_black_24dp = 2131231243;
    public static final int ic_close_gray = 2131231244;
    public static final int ic_close_white = 2131231247;
    public static final int ic_dark_back_arrow_44 = 2131231264;
    public static final int ic_gallery_select_24 = 2131231290;
    public static final int ic_gallery_unselect_24 = 2131231291;
    /**
     * Its value 2131231308 still lies between ic_gallery_unselect_24 at 2131231291 and
     * ic_home_select_24 at 2131231312, so the rising order of values holds across this field.
     */
    public static final int ic_velronor_logo_gray_vector = 2131231308;
    public static final int ic_home_select_24 = 2131231312;
    public static final int ic_home_unselect_24 = 2131231315;
    /**
     * Six consecutive values, 2131231328 through 2131231333, ending at ic_homepage_share_white_24.
     */
    public static final int ic_homepage_pause_44 = 2131231328;
    public static final int ic_homepage_pause_linear_44 = 2131231329;
    public static final int ic_homepage_play_44 = 2131231330;
    public static final int ic_homepage_play_linear_44 = 2131231331;
    public static final int ic_homepage_share_24 = 2131231332;
    public static final int ic_homepage_share_white_24 = 2131231333;
    public static final int ic_item_music_selected = 2131231335;
    public static final int ic_keyboard_black_24dp = 2131231343;
    public static final int ic_launcher_background = 2131231344;
    /**
     * The numbered frames run from 2131231346 to 2131231358, so each frame's value is 2131231345
     * plus its suffix: ic_loading_07 gives 2131231345 + 7 = 2131231352. The run continues unbroken
     * through ic_m3_chip_close at 2131231361, 16 values in all.
     */
    public static final int ic_loading_01 = 2131231346;
    public static final int ic_loading_02 = 2131231347;
    public static final int ic_loading_03 = 2131231348;
    public static final int ic_loading_04 = 2131231349;
    public static final int ic_loading_05 = 2131231350;
    public static final int ic_loading_06 = 2131231351;
    public static final int ic_loading_07 = 2131231352;
    public static final int ic_loading_08 = 2131231353;
    public static final int ic_loading_09 = 2131231354;
    public static final int ic_loading_10 = 2131231355;
    public static final int ic_loading_11 = 2131231356;
    public static final int ic_loading_12 = 2131231357;
    public static final int ic_loading_13 = 2131231358;
    public static final int ic_m3_chip_check = 2131231359;
    public static final int ic_m3_chip_checked_circle = 2131231360;
    public static final int ic_m3_chip_close = 2131231361;
    /**
     * 2131231362 is skipped, so this field is two above ic_m3_chip_close; ic_merge_loading_nor
     * then follows directly at 2131231364.
     */
    public static final int ic_menu_darkgray_44dp = 2131231363;
    public static final int ic_merge_loading_nor = 2131231364;
    public static final int ic_mine_select_24 = 2131231368;
    public static final int ic_mine_unselect_24 = 2131231369;
    /**
     * Five consecutive values, 2131231382 through 2131231386, ending at
     * ic_network_disconnected_96dp, before a jump of 40.
     */
    public static final int ic_mtrl_checked_circle = 2131231382;
    public static final int ic_mtrl_chip_checked_black = 2131231383;
    public static final int ic_mtrl_chip_checked_circle = 2131231384;
    public static final int ic_mtrl_chip_close_circle = 2131231385;
    public static final int ic_network_disconnected_96dp = 2131231386;
    public static final int ic_question_mark_gray_44 = 2131231426;
    public static final int ic_round_arrow_back_ios_24 = 2131231439;
    public static final int ic_search_black_24 = 2131231449;
    /**
     * Values here follow gaps of varying size, e.g. 2131231477, then 2131231484 and 2131231485,
     * then 2131231489 through 2131231491.
     */
    public static final int ic_track_close_right_top = 2131231477;
    public static final int ic_track_left_bottom = 2131231484;
    public static final int ic_track_left_top = 2131231485;
    public static final int ic_track_rect_without_close = 2131231489;
    public static final int ic_track_right_bottom = 2131231490;
    public static final int ic_track_right_top = 2131231491;
    public static final int ic_tutorial_select_24 = 2131231495;
    public static final int ic_tutorial_unselect_24 = 2131231496;
    public static final int ic_video_cut_24 = 2131231498;
    public static final int ic_video_cut_hl_24 = 2131231499;
    public static final int ic_video_play_44dp = 2131231502;
    public static final int ic_video_stop_44dp = 2131231505;
    public static final int ic_white_back_arrow_44 = 2131231506;
    /**
     * Starts a run of 14 consecutive values, 2131231520 through 2131231533, covering the zoom
     * point fields and every icon_ field down to icon_upgrade_orange.
     */
    public static final int ic_zoom_point = 2131231520;
    public static final int ic_zoom_point_disable = 2131231521;
    public static final int ic_zoom_point_zoom_layout_disable = 2131231522;
    public static final int icon_ble1 = 2131231523;
    public static final int icon_close = 2131231524;
    public static final int icon_close_circle = 2131231525;
    public static final int icon_fail = 2131231526;
    public static final int icon_help = 2131231527;
    public static final int icon_left = 2131231528;
    public static final int icon_progress = 2131231529;
    public static final int icon_right = 2131231530;
    public static final int icon_success = 2131231531;
    public static final int icon_upgrade_blue = 2131231532;
    public static final int icon_upgrade_orange = 2131231533;
    /**
     * After 47 unused values, 2131231534 through 2131231580, this opens the longest unbroken run
     * in the class: 90 values from 2131231581 to 2131231670 at notify_panel_notification_icon_bg.
     * Any field in it equals 2131231581 plus its offset from here, e.g. md_btn_selected, 21 fields
     * down, is 2131231602.
     */
    public static final int m3_avd_hide_password = 2131231581;
    public static final int m3_avd_show_password = 2131231582;
    public static final int m3_bottom_sheet_drag_handle = 2131231583;
    public static final int m3_password_eye = 2131231584;
    public static final int m3_popupmenu_background_overlay = 2131231585;
    public static final int m3_radiobutton_ripple = 2131231586;
    public static final int m3_selection_control_ripple = 2131231587;
    public static final int m3_tabs_background = 2131231588;
    public static final int m3_tabs_line_indicator = 2131231589;
    public static final int m3_tabs_rounded_line_indicator = 2131231590;
    public static final int m3_tabs_transparent_background = 2131231591;
    public static final int material_cursor_drawable = 2131231592;
    public static final int material_ic_calendar_black_24dp = 2131231593;
    public static final int material_ic_clear_black_24dp = 2131231594;
    public static final int material_ic_edit_black_24dp = 2131231595;
    public static final int material_ic_keyboard_arrow_left_black_24dp = 2131231596;
    public static final int material_ic_keyboard_arrow_next_black_24dp = 2131231597;
    public static final int material_ic_keyboard_arrow_previous_black_24dp = 2131231598;
    public static final int material_ic_keyboard_arrow_right_black_24dp = 2131231599;
    public static final int material_ic_menu_arrow_down_black_24dp = 2131231600;
    public static final int material_ic_menu_arrow_up_black_24dp = 2131231601;
    /**
     * Halfway through the 90-value run, the value still equals 2131231581 plus the field's offset,
     * here 21.
     */
    public static final int md_btn_selected = 2131231602;
    public static final int md_btn_selected_dark = 2131231603;
    public static final int md_btn_selector = 2131231604;
    public static final int md_btn_selector_dark = 2131231605;
    public static final int md_btn_selector_ripple = 2131231606;
    public static final int md_btn_selector_ripple_dark = 2131231607;
    public static final int md_btn_shape = 2131231608;
    public static final int md_item_selected = 2131231609;
    public static final int md_item_selected_dark = 2131231610;
    public static final int md_nav_back = 2131231611;
    public static final int md_selector = 2131231612;
    public static final int md_selector_dark = 2131231613;
    public static final int md_transparent = 2131231614;
    public static final int mtrl_bottomsheet_drag_handle = 2131231615;
    public static final int mtrl_checkbox_button = 2131231616;
    public static final int mtrl_checkbox_button_checked_unchecked = 2131231617;
    public static final int mtrl_checkbox_button_icon = 2131231618;
    public static final int mtrl_checkbox_button_icon_checked_indeterminate = 2131231619;
    public static final int mtrl_checkbox_button_icon_checked_unchecked = 2131231620;
    public static final int mtrl_checkbox_button_icon_indeterminate_checked = 2131231621;
    public static final int mtrl_checkbox_button_icon_indeterminate_unchecked = 2131231622;
    public static final int mtrl_checkbox_button_icon_unchecked_checked = 2131231623;
    public static final int mtrl_checkbox_button_icon_unchecked_indeterminate = 2131231624;
    public static final int mtrl_checkbox_button_unchecked_checked = 2131231625;
    public static final int mtrl_dialog_background = 2131231626;
    public static final int mtrl_dropdown_arrow = 2131231627;
    public static final int mtrl_ic_arrow_drop_down = 2131231628;
    public static final int mtrl_ic_arrow_drop_up = 2131231629;
    public static final int mtrl_ic_cancel = 2131231630;
    public static final int mtrl_ic_check_mark = 2131231631;
    public static final int mtrl_ic_checkbox_checked = 2131231632;
    public static final int mtrl_ic_checkbox_unchecked = 2131231633;
    public static final int mtrl_ic_error = 2131231634;
    public static final int mtrl_ic_indeterminate = 2131231635;
    public static final int mtrl_navigation_bar_item_background = 2131231636;
    public static final int mtrl_popupmenu_background = 2131231637;
    public static final int mtrl_popupmenu_background_overlay = 2131231638;
    public static final int mtrl_switch_thumb = 2131231639;
    public static final int mtrl_switch_thumb_checked = 2131231640;
    public static final int mtrl_switch_thumb_checked_pressed = 2131231641;
    public static final int mtrl_switch_thumb_checked_unchecked = 2131231642;
    public static final int mtrl_switch_thumb_pressed = 2131231643;
    public static final int mtrl_switch_thumb_pressed_checked = 2131231644;
    public static final int mtrl_switch_thumb_pressed_unchecked = 2131231645;
    public static final int mtrl_switch_thumb_unchecked = 2131231646;
    public static final int mtrl_switch_thumb_unchecked_checked = 2131231647;
    public static final int mtrl_switch_thumb_unchecked_pressed = 2131231648;
    public static final int mtrl_switch_track = 2131231649;
    public static final int mtrl_switch_track_decoration = 2131231650;
    public static final int mtrl_tabs_default_indicator = 2131231651;
    /**
     * Still inside the same run: offset 71 from m3_avd_hide_password gives 2131231581 + 71 =
     * 2131231652.
     */
    public static final int my_beautiful_face = 2131231652;
    public static final int my_seekbar = 2131231653;
    public static final int my_seekbar_disable = 2131231654;
    public static final int my_seekbar_zoom_layout_disable = 2131231655;
    public static final int my_zoom_focus_seekbar = 2131231656;
    public static final int navigation_empty_icon = 2131231657;
    /**
     * The last thirteen fields of the 90-value run, 2131231658 through 2131231670, all start with
     * notification or notify.
     */
    public static final int notification_action_background = 2131231658;
    public static final int notification_bg = 2131231659;
    public static final int notification_bg_low = 2131231660;
    public static final int notification_bg_low_normal = 2131231661;
    public static final int notification_bg_low_pressed = 2131231662;
    public static final int notification_bg_normal = 2131231663;
    public static final int notification_bg_normal_pressed = 2131231664;
    public static final int notification_icon_background = 2131231665;
    public static final int notification_oversize_large_icon_bg = 2131231666;
    public static final int notification_template_icon_bg = 2131231667;
    public static final int notification_template_icon_low_bg = 2131231668;
    public static final int notification_tile_bg = 2131231669;
    public static final int notify_panel_notification_icon_bg = 2131231670;
    /**
     * Six values, 2131231671 through 2131231676, are skipped before this field, and 2131231678 is
     * skipped after it, so seekbar_fill is two above it.
     */
    public static final int seekbar_back = 2131231677;
    /**
     * Seven consecutive values, 2131231679 through 2131231685, ending at seekbar_thumb_pressed.
     */
    public static final int seekbar_fill = 2131231679;
    public static final int seekbar_handle = 2131231680;
    public static final int seekbar_img = 2131231681;
    public static final int seekbar_thumb_disable_normal = 2131231682;
    public static final int seekbar_thumb_disable_pressed = 2131231683;
    public static final int seekbar_thumb_normal = 2131231684;
    public static final int seekbar_thumb_pressed = 2131231685;
    /**
     * Four consecutive values, 2131231706 through 2131231709, after a gap of 20 unused values.
     */
    public static final int selector_round_ripple = 2131231706;
    public static final int selector_seekbar_disable_thumb = 2131231707;
    public static final int selector_seekbar_thumb = 2131231708;
    public static final int selector_seekbar_zoom_focus_thumb = 2131231709;
    /**
     * Four consecutive values, 2131231751 through 2131231754, after a gap of 41 unused values.
     */
    public static final int swiss_app_update_dialog_bg = 2131231751;
    public static final int swiss_firmware_upgrade_progress_bg = 2131231752;
    public static final int swiss_volume_settings_seekbar_bg = 2131231753;
    public static final int swiss_volume_settings_seekbar_slider = 2131231754;
    /**
     * 2131231755 and 2131231756 are skipped before this field, and 2131231758 after it, so
     * tooltip_frame_dark sits two above it.
     */
    public static final int test_level_drawable = 2131231757;
    public static final int tooltip_frame_dark = 2131231759;
    public static final int tooltip_frame_light = 2131231760;
    /**
     * The last two fields continue from tooltip_frame_light, ending the class at its highest
     * value, 2131231762.
     */
    public static final int umeng_push_notification_default_large_icon = 2131231761;
    public static final int umeng_push_notification_default_small_icon = 2131231762;

    /**
     * The only constructor, and it is private with an empty body, so only code in this class could
     * create an instance, and none does.
     */
    private R$drawable() {
    }
}
