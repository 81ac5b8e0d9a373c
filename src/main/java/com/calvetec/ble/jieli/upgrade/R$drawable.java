/*
 * Holds the integer IDs of drawable resources as public static constants for code that loads or
 * sets drawables through Android resource calls. Every ID packs the package byte 0x7f, the type
 * byte 0x08 and a 16-bit entry index, and the values rise steadily down the list as the names run
 * in alphabetical order. The class only groups these constants; its private constructor stops
 * instances being made, and each lookup depends on the value matching an entry in the packaged
 * resource table.
 */
package com.calvetec.ble.jieli.upgrade;

/**
 * Fields are public static final int with constant initializers, so they can serve as case labels
 * in switch statements and in annotations that require constant expressions.
 */
public final class R$drawable {
    /**
     * Example: 0x7f080029 splits into package 0x7f, type 0x08 and entry 0x0029, which is 41; from
     * here to abc_vector_test the entries run through 0x0077 (119) with no gap, one per field for
     * 79 entries.
     */
    public static final int abc_ab_share_pack_mtrl_alpha = 0x7f080029;
    public static final int abc_action_bar_item_background_material = 0x7f08002a;
    public static final int abc_btn_borderless_material = 0x7f08002b;
    public static final int abc_btn_check_material = 0x7f08002c;
    public static final int abc_btn_check_material_anim = 0x7f08002d;
    public static final int abc_btn_check_to_on_mtrl_000 = 0x7f08002e;
    public static final int abc_btn_check_to_on_mtrl_015 = 0x7f08002f;
    public static final int abc_btn_colored_material = 0x7f080030;
    public static final int abc_btn_default_mtrl_shape = 0x7f080031;
    public static final int abc_btn_radio_material = 0x7f080032;
    public static final int abc_btn_radio_material_anim = 0x7f080033;
    public static final int abc_btn_radio_to_on_mtrl_000 = 0x7f080034;
    public static final int abc_btn_radio_to_on_mtrl_015 = 0x7f080035;
    public static final int abc_btn_switch_to_on_mtrl_00001 = 0x7f080036;
    public static final int abc_btn_switch_to_on_mtrl_00012 = 0x7f080037;
    public static final int abc_cab_background_internal_bg = 0x7f080038;
    public static final int abc_cab_background_top_material = 0x7f080039;
    public static final int abc_cab_background_top_mtrl_alpha = 0x7f08003a;
    public static final int abc_control_background_material = 0x7f08003b;
    public static final int abc_dialog_material_background = 0x7f08003c;
    public static final int abc_edit_text_material = 0x7f08003d;
    public static final int abc_ic_ab_back_material = 0x7f08003e;
    public static final int abc_ic_arrow_drop_right_black_24dp = 0x7f08003f;
    public static final int abc_ic_clear_material = 0x7f080040;
    public static final int abc_ic_commit_search_api_mtrl_alpha = 0x7f080041;
    public static final int abc_ic_go_search_api_material = 0x7f080042;
    public static final int abc_ic_menu_copy_mtrl_am_alpha = 0x7f080043;
    public static final int abc_ic_menu_cut_mtrl_alpha = 0x7f080044;
    public static final int abc_ic_menu_overflow_material = 0x7f080045;
    public static final int abc_ic_menu_paste_mtrl_am_alpha = 0x7f080046;
    public static final int abc_ic_menu_selectall_mtrl_alpha = 0x7f080047;
    public static final int abc_ic_menu_share_mtrl_alpha = 0x7f080048;
    public static final int abc_ic_search_api_material = 0x7f080049;
    public static final int abc_ic_voice_search_api_material = 0x7f08004a;
    public static final int abc_item_background_holo_dark = 0x7f08004b;
    public static final int abc_item_background_holo_light = 0x7f08004c;
    public static final int abc_list_divider_material = 0x7f08004d;
    public static final int abc_list_divider_mtrl_alpha = 0x7f08004e;
    public static final int abc_list_focused_holo = 0x7f08004f;
    public static final int abc_list_longpressed_holo = 0x7f080050;
    public static final int abc_list_pressed_holo_dark = 0x7f080051;
    public static final int abc_list_pressed_holo_light = 0x7f080052;
    public static final int abc_list_selector_background_transition_holo_dark = 0x7f080053;
    public static final int abc_list_selector_background_transition_holo_light = 0x7f080054;
    public static final int abc_list_selector_disabled_holo_dark = 0x7f080055;
    public static final int abc_list_selector_disabled_holo_light = 0x7f080056;
    public static final int abc_list_selector_holo_dark = 0x7f080057;
    public static final int abc_list_selector_holo_light = 0x7f080058;
    public static final int abc_menu_hardkey_panel_mtrl_mult = 0x7f080059;
    public static final int abc_popup_background_mtrl_mult = 0x7f08005a;
    public static final int abc_ratingbar_indicator_material = 0x7f08005b;
    public static final int abc_ratingbar_material = 0x7f08005c;
    public static final int abc_ratingbar_small_material = 0x7f08005d;
    public static final int abc_scrubber_control_off_mtrl_alpha = 0x7f08005e;
    public static final int abc_scrubber_control_to_pressed_mtrl_000 = 0x7f08005f;
    public static final int abc_scrubber_control_to_pressed_mtrl_005 = 0x7f080060;
    public static final int abc_scrubber_primary_mtrl_alpha = 0x7f080061;
    public static final int abc_scrubber_track_mtrl_alpha = 0x7f080062;
    public static final int abc_seekbar_thumb_material = 0x7f080063;
    public static final int abc_seekbar_tick_mark_material = 0x7f080064;
    public static final int abc_seekbar_track_material = 0x7f080065;
    public static final int abc_spinner_mtrl_am_alpha = 0x7f080066;
    public static final int abc_spinner_textfield_background_material = 0x7f080067;
    public static final int abc_star_black_48dp = 0x7f080068;
    public static final int abc_star_half_black_48dp = 0x7f080069;
    public static final int abc_switch_thumb_material = 0x7f08006a;
    public static final int abc_switch_track_mtrl_alpha = 0x7f08006b;
    public static final int abc_tab_indicator_material = 0x7f08006c;
    public static final int abc_tab_indicator_mtrl_alpha = 0x7f08006d;
    public static final int abc_text_cursor_material = 0x7f08006e;
    public static final int abc_text_select_handle_left_mtrl = 0x7f08006f;
    public static final int abc_text_select_handle_middle_mtrl = 0x7f080070;
    public static final int abc_text_select_handle_right_mtrl = 0x7f080071;
    public static final int abc_textfield_activated_mtrl_alpha = 0x7f080072;
    public static final int abc_textfield_default_mtrl_alpha = 0x7f080073;
    public static final int abc_textfield_search_activated_mtrl_alpha = 0x7f080074;
    public static final int abc_textfield_search_default_mtrl_alpha = 0x7f080075;
    public static final int abc_textfield_search_material = 0x7f080076;
    public static final int abc_vector_test = 0x7f080077;
    /**
     * After 0x0077 the index resumes at 0x007a, and the next field jumps to 0x0110, so no ID in
     * this class should be computed from another by offset.
     */
    public static final int avd_hide_password = 0x7f08007a;
    public static final int avd_show_password = 0x7f08007b;
    public static final int bg_splash_hohemjoy = 0x7f080110;
    /**
     * Entries 0x013f to 0x0147 skip 0x0143, so the checkbox and radio constants are not one
     * unbroken run.
     */
    public static final int btn_checkbox_checked_mtrl = 0x7f08013f;
    public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 0x7f080140;
    public static final int btn_checkbox_unchecked_mtrl = 0x7f080141;
    public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 0x7f080142;
    public static final int btn_radio_off_mtrl = 0x7f080144;
    public static final int btn_radio_off_to_on_mtrl_animation = 0x7f080145;
    public static final int btn_radio_on_mtrl = 0x7f080146;
    public static final int btn_radio_on_to_off_mtrl_animation = 0x7f080147;
    /**
     * Entries 0x0164 to 0x0168 are consecutive; a value past 0x0168 used in their place would name
     * a different drawable or none at all.
     */
    public static final int design_fab_background = 0x7f080164;
    public static final int design_ic_visibility = 0x7f080165;
    public static final int design_ic_visibility_off = 0x7f080166;
    public static final int design_password_eye = 0x7f080167;
    public static final int design_snackbar_background = 0x7f080168;
    /**
     * The ic_ constants span 0x01db to 0x030b with many gaps, for instance 0x01dd to 0x01fd, so
     * their order follows the names rather than any fixed step.
     */
    public static final int ic_arrow_back_black_24 = 0x7f0801db;
    public static final int ic_back_darkgray_44dp = 0x7f0801dd;
    public static final int ic_call_answer = 0x7f0801fd;
    public static final int ic_call_answer_low = 0x7f0801fe;
    public static final int ic_call_answer_video = 0x7f0801ff;
    public static final int ic_call_answer_video_low = 0x7f080200;
    public static final int ic_call_decline = 0x7f080201;
    public static final int ic_call_decline_low = 0x7f080202;
    public static final int ic_clear_black_24 = 0x7f08020a;
    public static final int ic_clock_black_24dp = 0x7f08020b;
    public static final int ic_gallery_select_24 = 0x7f08023a;
    public static final int ic_gallery_unselect_24 = 0x7f08023b;
    /**
     * ic_home_select_24 is 0x0250 and ic_home_unselect_24 is 0x0253; the gallery, mine and
     * tutorial select and unselect pairs differ by 1 but this pair differs by 3, so code must not
     * toggle between such pairs by adding or subtracting a fixed amount.
     */
    public static final int ic_home_select_24 = 0x7f080250;
    public static final int ic_home_unselect_24 = 0x7f080253;
    /**
     * The four pause and play constants occupy 0x0260 to 0x0263, and the two share constants
     * follow at 0x0264 and 0x0265.
     */
    public static final int ic_homepage_pause_44 = 0x7f080260;
    public static final int ic_homepage_pause_linear_44 = 0x7f080261;
    public static final int ic_homepage_play_44 = 0x7f080262;
    public static final int ic_homepage_play_linear_44 = 0x7f080263;
    public static final int ic_homepage_share_24 = 0x7f080264;
    public static final int ic_homepage_share_white_24 = 0x7f080265;
    public static final int ic_keyboard_black_24dp = 0x7f08026f;
    /**
     * Constants with similar names, such as the m3 and mtrl chip icons at 0x027f and 0x0297, are
     * separate entries with distinct IDs and are not interchangeable in lookups.
     */
    public static final int ic_m3_chip_check = 0x7f08027f;
    public static final int ic_m3_chip_checked_circle = 0x7f080280;
    public static final int ic_m3_chip_close = 0x7f080281;
    public static final int ic_menu_darkgray_44dp = 0x7f080283;
    public static final int ic_mine_select_24 = 0x7f080288;
    public static final int ic_mine_unselect_24 = 0x7f080289;
    public static final int ic_mtrl_checked_circle = 0x7f080296;
    public static final int ic_mtrl_chip_checked_black = 0x7f080297;
    public static final int ic_mtrl_chip_checked_circle = 0x7f080298;
    public static final int ic_mtrl_chip_close_circle = 0x7f080299;
    /**
     * ic_network_disconnected_96dp at 0x029a directly follows the mtrl chip group that ends at
     * 0x0299.
     */
    public static final int ic_network_disconnected_96dp = 0x7f08029a;
    /**
     * ic_search_black_24 jumps from 0x029a to 0x02d9, leaving 62 unused indexes between the two
     * fields.
     */
    public static final int ic_search_black_24 = 0x7f0802d9;
    public static final int ic_tutorial_select_24 = 0x7f080307;
    public static final int ic_tutorial_unselect_24 = 0x7f080308;
    public static final int ic_video_cut_24 = 0x7f08030a;
    public static final int ic_video_cut_hl_24 = 0x7f08030b;
    /**
     * m3_avd_hide_password (0x035d) and avd_hide_password (0x007a) are distinct entries, so
     * choosing between them changes which drawable is loaded.
     */
    public static final int m3_avd_hide_password = 0x7f08035d;
    public static final int m3_avd_show_password = 0x7f08035e;
    public static final int m3_bottom_sheet_drag_handle = 0x7f08035f;
    public static final int m3_password_eye = 0x7f080360;
    public static final int m3_popupmenu_background_overlay = 0x7f080361;
    public static final int m3_radiobutton_ripple = 0x7f080362;
    public static final int m3_selection_control_ripple = 0x7f080363;
    public static final int m3_tabs_background = 0x7f080364;
    public static final int m3_tabs_line_indicator = 0x7f080365;
    public static final int m3_tabs_rounded_line_indicator = 0x7f080366;
    public static final int m3_tabs_transparent_background = 0x7f080367;
    /**
     * Entries from 0x0368 to 0x0371 are consecutive and continue directly after the m3 group,
     * which ends at 0x0367.
     */
    public static final int material_cursor_drawable = 0x7f080368;
    public static final int material_ic_calendar_black_24dp = 0x7f080369;
    public static final int material_ic_clear_black_24dp = 0x7f08036a;
    public static final int material_ic_edit_black_24dp = 0x7f08036b;
    public static final int material_ic_keyboard_arrow_left_black_24dp = 0x7f08036c;
    public static final int material_ic_keyboard_arrow_next_black_24dp = 0x7f08036d;
    public static final int material_ic_keyboard_arrow_previous_black_24dp = 0x7f08036e;
    public static final int material_ic_keyboard_arrow_right_black_24dp = 0x7f08036f;
    public static final int material_ic_menu_arrow_down_black_24dp = 0x7f080370;
    public static final int material_ic_menu_arrow_up_black_24dp = 0x7f080371;
    /**
     * The mtrl group runs without gaps from 0x037f to 0x03a3, 37 constants in all.
     */
    public static final int mtrl_bottomsheet_drag_handle = 0x7f08037f;
    public static final int mtrl_checkbox_button = 0x7f080380;
    public static final int mtrl_checkbox_button_checked_unchecked = 0x7f080381;
    public static final int mtrl_checkbox_button_icon = 0x7f080382;
    public static final int mtrl_checkbox_button_icon_checked_indeterminate = 0x7f080383;
    public static final int mtrl_checkbox_button_icon_checked_unchecked = 0x7f080384;
    public static final int mtrl_checkbox_button_icon_indeterminate_checked = 0x7f080385;
    public static final int mtrl_checkbox_button_icon_indeterminate_unchecked = 0x7f080386;
    public static final int mtrl_checkbox_button_icon_unchecked_checked = 0x7f080387;
    public static final int mtrl_checkbox_button_icon_unchecked_indeterminate = 0x7f080388;
    public static final int mtrl_checkbox_button_unchecked_checked = 0x7f080389;
    public static final int mtrl_dialog_background = 0x7f08038a;
    public static final int mtrl_dropdown_arrow = 0x7f08038b;
    public static final int mtrl_ic_arrow_drop_down = 0x7f08038c;
    public static final int mtrl_ic_arrow_drop_up = 0x7f08038d;
    public static final int mtrl_ic_cancel = 0x7f08038e;
    public static final int mtrl_ic_check_mark = 0x7f08038f;
    public static final int mtrl_ic_checkbox_checked = 0x7f080390;
    public static final int mtrl_ic_checkbox_unchecked = 0x7f080391;
    public static final int mtrl_ic_error = 0x7f080392;
    public static final int mtrl_ic_indeterminate = 0x7f080393;
    public static final int mtrl_navigation_bar_item_background = 0x7f080394;
    public static final int mtrl_popupmenu_background = 0x7f080395;
    public static final int mtrl_popupmenu_background_overlay = 0x7f080396;
    /**
     * The ten switch thumb IDs, 0x0397 to 0x03a0, each name a separate drawable; nothing in these
     * values encodes the state words in the names, so mapping a state to an ID has to be written
     * out case by case.
     */
    public static final int mtrl_switch_thumb = 0x7f080397;
    public static final int mtrl_switch_thumb_checked = 0x7f080398;
    public static final int mtrl_switch_thumb_checked_pressed = 0x7f080399;
    public static final int mtrl_switch_thumb_checked_unchecked = 0x7f08039a;
    public static final int mtrl_switch_thumb_pressed = 0x7f08039b;
    public static final int mtrl_switch_thumb_pressed_checked = 0x7f08039c;
    public static final int mtrl_switch_thumb_pressed_unchecked = 0x7f08039d;
    public static final int mtrl_switch_thumb_unchecked = 0x7f08039e;
    public static final int mtrl_switch_thumb_unchecked_checked = 0x7f08039f;
    public static final int mtrl_switch_thumb_unchecked_pressed = 0x7f0803a0;
    public static final int mtrl_switch_track = 0x7f0803a1;
    public static final int mtrl_switch_track_decoration = 0x7f0803a2;
    public static final int mtrl_tabs_default_indicator = 0x7f0803a3;
    /**
     * navigation_empty_icon at 0x03a9 follows a gap after 0x03a3, and the notification IDs then
     * run consecutively from 0x03aa to 0x03b6, 13 entries.
     */
    public static final int navigation_empty_icon = 0x7f0803a9;
    public static final int notification_action_background = 0x7f0803aa;
    public static final int notification_bg = 0x7f0803ab;
    public static final int notification_bg_low = 0x7f0803ac;
    public static final int notification_bg_low_normal = 0x7f0803ad;
    public static final int notification_bg_low_pressed = 0x7f0803ae;
    public static final int notification_bg_normal = 0x7f0803af;
    public static final int notification_bg_normal_pressed = 0x7f0803b0;
    public static final int notification_icon_background = 0x7f0803b1;
    public static final int notification_oversize_large_icon_bg = 0x7f0803b2;
    public static final int notification_template_icon_bg = 0x7f0803b3;
    public static final int notification_template_icon_low_bg = 0x7f0803b4;
    public static final int notification_tile_bg = 0x7f0803b5;
    public static final int notify_panel_notification_icon_bg = 0x7f0803b6;
    /**
     * test_level_drawable is 0x040d and the two tooltip frames are 0x040f and 0x0410, so 0x040e is
     * skipped between them.
     */
    public static final int test_level_drawable = 0x7f08040d;
    public static final int tooltip_frame_dark = 0x7f08040f;
    public static final int tooltip_frame_light = 0x7f080410;
    /**
     * The last two fields take entries 0x0411 and 0x0412, the highest drawable indexes listed; raw
     * numbers copied elsewhere would not follow a change made here, so code should refer to the
     * field names rather than store the literals.
     */
    public static final int umeng_push_notification_default_large_icon = 0x7f080411;
    public static final int umeng_push_notification_default_small_icon = 0x7f080412;

    /**
     * The private constructor makes this a static namespace; as in the other ID holders, its
     * fields are compile-time constants that Java inlines into the classes that read them, so
     * changing one requires recompiling those classes.
     */
    private R$drawable() {
    }
}
