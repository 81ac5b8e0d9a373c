/*
 * Holds integer identifiers as compile-time constants, one public static final int per named
 * string entry, with no logic of its own. Nothing is computed at run time: every value is a
 * literal, and the class has only fields and a private constructor. Other code reads a field as a
 * plain int handle and passes it to whatever lookup consumes it. Because each field is a constant
 * variable, Java copies its literal into every class compiled against it, so changing a value here
 * only reaches callers once they are recompiled. Fields mostly follow ASCII name order, so names
 * that start with an uppercase letter come before lowercase ones, and values rise with that order
 * only in stretches.
 */
package com.calvetec.hohempro.baselib;

/**
 * The class is final and its only constructor is private, so it can never be instantiated or
 * subclassed, and every member is reached statically as R$string.NAME. The fields are constant
 * expressions, so they can be used where Java requires constants, such as switch case labels, and
 * the compiler substitutes the number at each use.
 */
public final class R$string {
	/**
	 * D_180 and D_270 hold consecutive values (2131951617 and 2131951618). D_180 holds the
	 * smallest value in the class; every other field is larger.
	 */
	public static final int D_180 = 2131951617;
	public static final int D_270 = 2131951618;
	/**
	 * After D_270 (2131951618) the next value used is 2131951622, so no field in this class holds
	 * 2131951619 through 2131951621.
	 */
	public static final int HH_Album_All = 2131951622;
	/**
	 * The two HH_Bluetooth_ entries are adjacent (2131951623, 2131951624), directly below the
	 * HH_Camera_ run that starts at 2131951625.
	 */
	public static final int HH_Bluetooth_BondDeviceTimeOut = 2131951623;
	public static final int HH_Bluetooth_NotFoundDevice = 2131951624;
	/**
	 * These three HH_CameraSettings_ fields (2131951637 to 2131951639) are listed before the
	 * HH_Camera_ fields because 'S' (0x53) sorts before '_' (0x5F), yet their values come after
	 * that run's 2131951636. In this stretch the file is therefore not in ascending value order,
	 * so finding the highest value needs a scan of the numbers, not a look at the last line of the
	 * group.
	 */
	public static final int HH_CameraSettings_EnableLagecyGesture = 2131951637;
	public static final int HH_CameraSettings_QuickPreview = 2131951638;
	public static final int HH_CameraSettings_RecordingSound = 2131951639;
	/**
	 * The HH_Camera_ run covers 2131951625 to 2131951636 with one value skipped: Customize is
	 * 2131951632 and WB is 2131951634, so no field holds 2131951633.
	 */
	public static final int HH_Camera_FailedToCreateSession = 2131951625;
	public static final int HH_Camera_FailedToGetLens = 2131951626;
	public static final int HH_Camera_FailedToOpenLens = 2131951627;
	/**
	 * The two gesture explanation entries are adjacent (2131951628, 2131951629), and Palm sorts
	 * before Yeah by name.
	 */
	public static final int HH_Camera_Gesture_Explain_Palm = 2131951628;
	public static final int HH_Camera_Gesture_Explain_Yeah = 2131951629;
	/**
	 * The prompt and its Guide variant are separate ids (2131951630, 2131951631). A screen that
	 * shows both must resolve each one; neither value can be derived from the other by code.
	 */
	public static final int HH_Camera_Prompt_DissupportCustomLensPosition = 2131951630;
	public static final int HH_Camera_Prompt_DissupportCustomLensPositionGuide = 2131951631;
	public static final int HH_Camera_Setting_Customize = 2131951632;
	public static final int HH_Camera_Setting_WB = 2131951634;
	/**
	 * SmoothZoom and SmoothZoom_Describe are consecutive (2131951635, 2131951636). The ids are
	 * separate, so code that reads one does not get the other.
	 */
	public static final int HH_Camera_Settings_SmoothZoom = 2131951635;
	public static final int HH_Camera_Settings_SmoothZoom_Describe = 2131951636;
	/**
	 * HH_Editor_Tip_VideoTooShort (2131951640) comes right after 2131951639, the last
	 * HH_CameraSettings_ value. This confirms that by value those three fields sit between
	 * HH_Camera_ and HH_Editor_.
	 */
	public static final int HH_Editor_Tip_VideoTooShort = 2131951640;
	/**
	 * The HH_Home_ fields fill 2131951641 through 2131951650 with no gap, ten values for ten
	 * fields.
	 */
	public static final int HH_Home_EnterLiveview = 2131951641;
	public static final int HH_Home_Highlights = 2131951642;
	public static final int HH_Home_Likes = 2131951643;
	public static final int HH_Home_NoMoreData = 2131951644;
	public static final int HH_Home_NotInterested = 2131951645;
	/**
	 * The Tips_ entries under HH_Home_ hold 2131951646 to 2131951649. NotInterested (2131951645)
	 * and Tips_NotInterested (2131951647) are distinct ids even though their names share a suffix.
	 */
	public static final int HH_Home_Tips_NoLikes = 2131951646;
	public static final int HH_Home_Tips_NoWorks = 2131951647;
	public static final int HH_Home_Tips_NotInterested = 2131951648;
	public static final int HH_Home_Tips_WithdrawNotInterested = 2131951649;
	public static final int HH_Home_Works = 2131951650;
	/**
	 * The HH_Me_ fields fill 2131951651 through 2131951657, seven contiguous values.
	 */
	public static final int HH_Me_AppInfo = 2131951651;
	public static final int HH_Me_AppName = 2131951652;
	public static final int HH_Me_DeviceInfo = 2131951653;
	public static final int HH_Me_GimbalInfo = 2131951654;
	public static final int HH_Me_PhoneInfo = 2131951655;
	public static final int HH_Me_PhoneModel = 2131951656;
	public static final int HH_Me_PhoneSystem = 2131951657;
	/**
	 * The HH_Permissions_ fields fill 2131951658 through 2131951670, thirteen contiguous values in
	 * name order.
	 */
	public static final int HH_Permissions_BluetoothConnect = 2131951658;
	public static final int HH_Permissions_BluetoothScan = 2131951659;
	public static final int HH_Permissions_Camera = 2131951660;
	public static final int HH_Permissions_DoNotShowAgainTip = 2131951661;
	public static final int HH_Permissions_GotoCameraTip = 2131951662;
	public static final int HH_Permissions_GotoGalleryTip = 2131951663;
	public static final int HH_Permissions_GotoSettingView = 2131951664;
	public static final int HH_Permissions_GotoSettingViewTip = 2131951665;
	public static final int HH_Permissions_Location = 2131951666;
	public static final int HH_Permissions_Microphone = 2131951667;
	public static final int HH_Permissions_ReplaceAvatarByCameraTip = 2131951668;
	public static final int HH_Permissions_ScanBluetoothTip = 2131951669;
	public static final int HH_Permissions_Storage = 2131951670;
	/**
	 * The HH_Public_ fields run from 2131951671 to 2131951679. Agree (2131951671) and Reject
	 * (2131951678) are not adjacent, because the privacy-policy entries sort between them.
	 */
	public static final int HH_Public_Agree = 2131951671;
	/**
	 * PrivacyPolicyContent and its three suffixed variants are consecutive (2131951672 to
	 * 2131951675). Each suffix gets its own id rather than an offset from the base entry.
	 */
	public static final int HH_Public_PrivacyPolicyContent = 2131951672;
	public static final int HH_Public_PrivacyPolicyContent_Agree = 2131951673;
	public static final int HH_Public_PrivacyPolicyContent_PrivacyPolicy = 2131951674;
	public static final int HH_Public_PrivacyPolicyContent_UserAgreement = 2131951675;
	public static final int HH_Public_PrivacyPolicyTips = 2131951676;
	public static final int HH_Public_PrivacyPolicyTitle = 2131951677;
	public static final int HH_Public_Reject = 2131951678;
	public static final int HH_Public_Share = 2131951679;
	/**
	 * The HH_Recreate_ fields fill 2131951680 through 2131951700, twenty-one contiguous values.
	 */
	public static final int HH_Recreate_BestShootingTime = 2131951680;
	public static final int HH_Recreate_CameraMovement = 2131951681;
	public static final int HH_Recreate_DeleteTips = 2131951682;
	public static final int HH_Recreate_DoNotCloseVelronorAPP = 2131951683;
	public static final int HH_Recreate_Example = 2131951684;
	public static final int HH_Recreate_Export = 2131951685;
	public static final int HH_Recreate_ExportTips = 2131951686;
	/**
	 * ExportedFailed, ExportedSuccessfully and Exporting follow one another (2131951687 to
	 * 2131951689), in name order because 'e' sorts before 'i'.
	 */
	public static final int HH_Recreate_ExportedFailed = 2131951687;
	public static final int HH_Recreate_ExportedSuccessfully = 2131951688;
	public static final int HH_Recreate_Exporting = 2131951689;
	public static final int HH_Recreate_Format1 = 2131951690;
	public static final int HH_Recreate_Frame = 2131951691;
	public static final int HH_Recreate_Mine = 2131951692;
	public static final int HH_Recreate_Next = 2131951693;
	public static final int HH_Recreate_Preview = 2131951694;
	public static final int HH_Recreate_Recreate = 2131951695;
	public static final int HH_Recreate_Reshoot = 2131951696;
	public static final int HH_Recreate_ShotSize = 2131951697;
	public static final int HH_Recreate_Start = 2131951698;
	public static final int HH_Recreate_StoryboardCount = 2131951699;
	public static final int HH_Recreate_Technique = 2131951700;
	/**
	 * After HH_Recreate_Technique (2131951700) the next value is 2131951728, so twenty-seven
	 * values, 2131951701 through 2131951727, belong to no field here.
	 */
	public static final int HH_Tabbar_Camera = 2131951728;
	public static final int HH_Tabbar_Editor = 2131951729;
	/**
	 * The HH_VideoTemplate_ fields fill 2131951730 through 2131951754. The commented
	 * DoNotCloseVelronorAPP field is included in that run, which makes twenty-five contiguous
	 * values.
	 */
	public static final int HH_VideoTemplate_AddMedia = 2131951730;
	public static final int HH_VideoTemplate_Apply = 2131951731;
	public static final int HH_VideoTemplate_CancelExport = 2131951732;
	public static final int HH_VideoTemplate_Crop = 2131951733;
	/**
	 * HH_VideoTemplate_DoNotCloseVelronorAPP and HH_Recreate_DoNotCloseVelronorAPP (2131951683) are
	 * distinct ids. A screen shows whichever one it names, so a wording change has to be made in
	 * both resources to stay consistent.
	 */
	public static final int HH_VideoTemplate_DoNotCloseVelronorAPP = 2131951734;
	public static final int HH_VideoTemplate_Download = 2131951735;
	public static final int HH_VideoTemplate_Downloading = 2131951736;
	public static final int HH_VideoTemplate_DragToSelectArea = 2131951737;
	public static final int HH_VideoTemplate_Edit = 2131951738;
	public static final int HH_VideoTemplate_Ending = 2131951739;
	public static final int HH_VideoTemplate_Export = 2131951740;
	/**
	 * This success message (2131951741) and HH_Recreate_ExportedSuccessfully (2131951688) are
	 * separate ids, so each flow resolves its own text.
	 */
	public static final int HH_VideoTemplate_ExportedSuccessfully = 2131951741;
	public static final int HH_VideoTemplate_Exporting = 2131951742;
	/**
	 * At least four "next" ids exist: this one (2131951743), HH_Recreate_Next (2131951693),
	 * btn_next (2131951908) and next (2131952411). Code has to pick the one its screen names.
	 */
	public static final int HH_VideoTemplate_Next = 2131951743;
	public static final int HH_VideoTemplate_Opening = 2131951744;
	public static final int HH_VideoTemplate_ReorderClips = 2131951745;
	public static final int HH_VideoTemplate_SaveToDevice = 2131951746;
	public static final int HH_VideoTemplate_SelectClips = 2131951747;
	public static final int HH_VideoTemplate_SelectedTemplate = 2131951748;
	public static final int HH_VideoTemplate_SwipeToDelete = 2131951749;
	public static final int HH_VideoTemplate_Transcode = 2131951750;
	public static final int HH_VideoTemplate_Transcoding = 2131951751;
	public static final int HH_VideoTemplate_TrimVideo = 2131951752;
	public static final int HH_VideoTemplate_VideoDurationLess = 2131951753;
	public static final int HH_VideoTemplate_VideoNeedsToTranscoded = 2131951754;
	/**
	 * Panning_Angle_Range (2131951759) starts the uppercase names after the HH_ group. Values
	 * 2131951755 through 2131951758 belong to no field.
	 */
	public static final int Panning_Angle_Range = 2131951759;
	/**
	 * Smart_Motion_Timelapse is 2131951761, which skips 2131951760.
	 */
	public static final int Smart_Motion_Timelapse = 2131951761;
	public static final int The_network_not_connected_network_tip = 2131951762;
	public static final int Video_Duration = 2131951763;
	/**
	 * ab_duration (2131951764) is the first lowercase name. Every lowercase-initial field comes
	 * after Video_Duration, because ASCII puts 'A' to 'Z' before 'a' to 'z'. Value 2131951763
	 * (Video_Duration) leads directly into this run.
	 */
	public static final int ab_duration = 2131951764;
	public static final int ab_duration_description = 2131951765;
	/**
	 * The abc_ fields fill 2131951766 through 2131951792, twenty-seven contiguous values.
	 */
	public static final int abc_action_bar_home_description = 2131951766;
	public static final int abc_action_bar_up_description = 2131951767;
	public static final int abc_action_menu_overflow_description = 2131951768;
	public static final int abc_action_mode_done = 2131951769;
	public static final int abc_activity_chooser_view_see_all = 2131951770;
	public static final int abc_activitychooserview_choose_application = 2131951771;
	public static final int abc_capital_off = 2131951772;
	public static final int abc_capital_on = 2131951773;
	public static final int abc_menu_alt_shortcut_label = 2131951774;
	public static final int abc_menu_ctrl_shortcut_label = 2131951775;
	public static final int abc_menu_delete_shortcut_label = 2131951776;
	public static final int abc_menu_enter_shortcut_label = 2131951777;
	public static final int abc_menu_function_shortcut_label = 2131951778;
	public static final int abc_menu_meta_shortcut_label = 2131951779;
	public static final int abc_menu_shift_shortcut_label = 2131951780;
	public static final int abc_menu_space_shortcut_label = 2131951781;
	public static final int abc_menu_sym_shortcut_label = 2131951782;
	public static final int abc_prepend_shortcut_label = 2131951783;
	public static final int abc_search_hint = 2131951784;
	public static final int abc_searchview_description_clear = 2131951785;
	public static final int abc_searchview_description_query = 2131951786;
	public static final int abc_searchview_description_search = 2131951787;
	public static final int abc_searchview_description_submit = 2131951788;
	public static final int abc_searchview_description_voice = 2131951789;
	public static final int abc_shareactionprovider_share_with = 2131951790;
	public static final int abc_shareactionprovider_share_with_application = 2131951791;
	public static final int abc_toolbar_collapse_description = 2131951792;
	public static final int about_velronor = 2131951793;
	/**
	 * The account_manager_ fields fill 2131951794 through 2131951801, eight contiguous values.
	 */
	public static final int account_manager_account_setting = 2131951794;
	public static final int account_manager_change_password = 2131951795;
	public static final int account_manager_delete_account = 2131951796;
	public static final int account_manager_dialog_log_out_tip = 2131951797;
	public static final int account_manager_edit_profile = 2131951798;
	public static final int account_manager_log_out = 2131951799;
	public static final int account_manager_pricacy_policy = 2131951800;
	public static final int account_manager_user_agreement = 2131951801;
	/**
	 * The activate and activation entries run from 2131951802 to 2131951812. activateding_hint
	 * (2131951805) sorts before activating_notice (2131951806) by the letter after "activat".
	 */
	public static final int activate = 2131951802;
	public static final int activate_bind_account = 2131951803;
	public static final int activated_successfully = 2131951804;
	public static final int activateding_hint = 2131951805;
	public static final int activating_notice = 2131951806;
	public static final int activation_fail_hint = 2131951807;
	public static final int activation_failed = 2131951808;
	public static final int activation_failed_reason = 2131951809;
	public static final int activation_gimbal = 2131951810;
	public static final int activation_information_services = 2131951811;
	public static final int activation_isteady_x = 2131951812;
	public static final int add = 2131951813;
	public static final int add_bg_music = 2131951814;
	public static final int add_target = 2131951815;
	public static final int address = 2131951816;
	/**
	 * The two countdown hints are adjacent (2131951817, 2131951818); backward sorts before
	 * forward.
	 */
	public static final int after_the_countdown_is_over_backward_hint = 2131951817;
	public static final int after_the_countdown_is_over_forward_hint = 2131951818;
	public static final int again_update_firmware = 2131951819;
	/**
	 * The ai_ fields fill 2131951820 through 2131951825 and follow again_update_firmware
	 * (2131951819) directly.
	 */
	public static final int ai_calibration_settings = 2131951820;
	public static final int ai_calibration_settings_dialog_hint = 2131951821;
	public static final int ai_positioning_calibration = 2131951822;
	public static final int ai_reset = 2131951823;
	public static final int ai_save = 2131951824;
	public static final int ai_tracking_position_hint = 2131951825;
	public static final int always_at_your_service = 2131951826;
	/**
	 * No field holds 2131951827, which lies between always_at_your_service (2131951826) and
	 * app_brica_name (2131951828).
	 */
	public static final int app_brica_name = 2131951828;
	public static final int app_debug_name = 2131951829;
	public static final int app_name = 2131951830;
	public static final int app_pro_name = 2131951831;
	public static final int app_version = 2131951832;
	public static final int appbar_scrolling_view_behavior = 2131951833;
	/**
	 * The trigger entry and its description are consecutive (2131951834, 2131951835), the plain
	 * name first.
	 */
	public static final int auto_trigger_photo = 2131951834;
	public static final int auto_trigger_photo_description = 2131951835;
	public static final int automatic_gain_control = 2131951836;
	/**
	 * back_home_page is 2131951840, so 2131951837 through 2131951839 are unused here. The next
	 * field, base_update_gimbal_prompt, is 2131951842, which skips 2131951841.
	 */
	public static final int back_home_page = 2131951840;
	public static final int base_update_gimbal_prompt = 2131951842;
	public static final int beauty = 2131951843;
	public static final int beauty_is_not_available_in_4k_hint = 2131951844;
	public static final int beauty_is_off_and_not_available_in_4k_hint = 2131951845;
	/**
	 * The beginner_guide_ fields fill 2131951846 through 2131951879, thirty-four contiguous
	 * values. The three button entries (2131951846 to 2131951848) come first because "btn" sorts
	 * before "step".
	 */
	public static final int beginner_guide_btn_complete = 2131951846;
	public static final int beginner_guide_btn_next = 2131951847;
	public static final int beginner_guide_btn_repeat = 2131951848;
	public static final int beginner_guide_step_1_content_complete = 2131951849;
	public static final int beginner_guide_step_1_content_default = 2131951850;
	public static final int beginner_guide_step_1_title = 2131951851;
	public static final int beginner_guide_step_2_content_complete = 2131951852;
	public static final int beginner_guide_step_2_content_default = 2131951853;
	public static final int beginner_guide_step_2_title = 2131951854;
	public static final int beginner_guide_step_3_content_complete = 2131951855;
	public static final int beginner_guide_step_3_content_default = 2131951856;
	public static final int beginner_guide_step_3_title = 2131951857;
	public static final int beginner_guide_step_4_content_complete = 2131951858;
	public static final int beginner_guide_step_4_content_default = 2131951859;
	public static final int beginner_guide_step_4_title = 2131951860;
	/**
	 * Step 5 has an extra content_default2 entry, so it takes four values (2131951861 to
	 * 2131951864) while steps 1 to 4 and 6 to 8 take three each. Step 1, for example, is complete
	 * 2131951849, default 2131951850, title 2131951851. Arithmetic such as "title = complete + 2"
	 * holds for those steps but gives 2131951863 for step 5, not its title 2131951864.
	 */
	public static final int beginner_guide_step_5_content_complete = 2131951861;
	public static final int beginner_guide_step_5_content_default = 2131951862;
	public static final int beginner_guide_step_5_content_default2 = 2131951863;
	public static final int beginner_guide_step_5_title = 2131951864;
	public static final int beginner_guide_step_6_content_complete = 2131951865;
	public static final int beginner_guide_step_6_content_default = 2131951866;
	public static final int beginner_guide_step_6_title = 2131951867;
	public static final int beginner_guide_step_7_content_complete = 2131951868;
	public static final int beginner_guide_step_7_content_default = 2131951869;
	public static final int beginner_guide_step_7_title = 2131951870;
	public static final int beginner_guide_step_8_content_complete = 2131951871;
	public static final int beginner_guide_step_8_content_default = 2131951872;
	public static final int beginner_guide_step_8_title = 2131951873;
	/**
	 * The end and start entries (2131951874 to 2131951877) follow step 8, with end before start by
	 * name. beginner_guide_text and beginner_guide_tips close the run at 2131951878 and
	 * 2131951879.
	 */
	public static final int beginner_guide_step_end_content_default = 2131951874;
	public static final int beginner_guide_step_end_title = 2131951875;
	public static final int beginner_guide_step_start_content = 2131951876;
	public static final int beginner_guide_step_start_title = 2131951877;
	public static final int beginner_guide_text = 2131951878;
	public static final int beginner_guide_tips = 2131951879;
	/**
	 * being_activating (2131951880) continues directly from beginner_guide_tips (2131951879).
	 */
	public static final int being_activating = 2131951880;
	public static final int bind_device = 2131951881;
	public static final int bind_isteady_x = 2131951882;
	public static final int bind_new_device = 2131951883;
	public static final int bind_your_device_and_get_additional_one_year_of_warranty_ = 2131951884;
	/**
	 * The ble_ fields fill 2131951885 through 2131951890. The bluetooth_ fields that follow fill
	 * 2131951891 through 2131951898.
	 */
	public static final int ble_connect_not_data_tip = 2131951885;
	public static final int ble_connected = 2131951886;
	public static final int ble_firm_version = 2131951887;
	public static final int ble_not_enabled = 2131951888;
	public static final int ble_state_unconnect = 2131951889;
	public static final int ble_unconnect = 2131951890;
	public static final int bluetooth = 2131951891;
	public static final int bluetooth_connect_fail = 2131951892;
	public static final int bluetooth_connect_help = 2131951893;
	public static final int bluetooth_connect_success = 2131951894;
	public static final int bluetooth_connecting_pls = 2131951895;
	public static final int bluetooth_connection_is_not_detected = 2131951896;
	public static final int bluetooth_disconnected = 2131951897;
	public static final int bluetooth_version = 2131951898;
	/**
	 * bottom_sheet_behavior (2131951899) comes before the bottomsheet_ fields (2131951900 to
	 * 2131951904) because '_' (0x5F) sorts before 's' (0x73).
	 */
	public static final int bottom_sheet_behavior = 2131951899;
	public static final int bottomsheet_action_collapse = 2131951900;
	public static final int bottomsheet_action_expand = 2131951901;
	public static final int bottomsheet_action_expand_halfway = 2131951902;
	public static final int bottomsheet_drag_handle_clicked = 2131951903;
	public static final int bottomsheet_drag_handle_content_description = 2131951904;
	/**
	 * btn_go_settings is 2131951907, so 2131951905 and 2131951906 belong to no field.
	 */
	public static final int btn_go_settings = 2131951907;
	public static final int btn_next = 2131951908;
	public static final int built_in = 2131951909;
	public static final int calibration_success = 2131951910;
	/**
	 * The call_notification_ fields fill 2131951911 through 2131951917, seven contiguous values.
	 */
	public static final int call_notification_answer_action = 2131951911;
	public static final int call_notification_answer_video_action = 2131951912;
	public static final int call_notification_decline_action = 2131951913;
	public static final int call_notification_hang_up_action = 2131951914;
	public static final int call_notification_incoming_text = 2131951915;
	public static final int call_notification_ongoing_text = 2131951916;
	public static final int call_notification_screening_text = 2131951917;
	/**
	 * The camera entries run from 2131951918 to 2131951929; camera_timer is 2131951931, which
	 * skips 2131951930.
	 */
	public static final int camera = 2131951918;
	public static final int camera_error = 2131951919;
	public static final int camera_hint_click_beauty_filter = 2131951920;
	public static final int camera_hint_click_photo_taking = 2131951921;
	public static final int camera_hint_face_tracking = 2131951922;
	public static final int camera_hint_gesture_control = 2131951923;
	public static final int camera_hint_more_settings = 2131951924;
	/**
	 * The four camera_manual_ entries are consecutive (2131951925 to 2131951928): auto, m, manual,
	 * mode in name order.
	 */
	public static final int camera_manual_auto = 2131951925;
	public static final int camera_manual_m = 2131951926;
	public static final int camera_manual_manual = 2131951927;
	public static final int camera_manual_mode = 2131951928;
	public static final int camera_parameter_setting = 2131951929;
	public static final int camera_timer = 2131951931;
	public static final int cancel = 2131951932;
	public static final int change_email_register = 2131951933;
	public static final int change_password = 2131951934;
	public static final int change_phone_register = 2131951935;
	/**
	 * The character_counter_ fields are three adjacent values (2131951936 to 2131951938).
	 */
	public static final int character_counter_content_description = 2131951936;
	public static final int character_counter_overflowed_content_description = 2131951937;
	public static final int character_counter_pattern = 2131951938;
	public static final int check_new_firmware = 2131951939;
	public static final int check_privacy_protocol_hint = 2131951940;
	public static final int choose_city_list = 2131951941;
	public static final int choose_connect_device = 2131951942;
	public static final int choose_product = 2131951943;
	/**
	 * clear_cache is 2131951947. After choose_product (2131951943), no field holds 2131951944
	 * through 2131951946.
	 */
	public static final int clear_cache = 2131951947;
	public static final int clear_text_end_icon_content_description = 2131951948;
	public static final int click_connect_device = 2131951949;
	public static final int click_devices_list_tip = 2131951950;
	public static final int click_here_to_start_camera_or_scan_devices = 2131951951;
	public static final int clip_video_tips = 2131951952;
	public static final int clone_me = 2131951953;
	public static final int clone_multiple_photo = 2131951954;
	public static final int cloneme_available_in_desktop_use = 2131951955;
	public static final int closed = 2131951956;
	/**
	 * The closed_account_ fields fill 2131951957 through 2131951969, thirteen contiguous values,
	 * after closed (2131951956).
	 */
	public static final int closed_account_account = 2131951957;
	public static final int closed_account_after_deleting_account = 2131951958;
	public static final int closed_account_agree_delete_account = 2131951959;
	public static final int closed_account_all_account_deleted = 2131951960;
	public static final int closed_account_cleared_information = 2131951961;
	public static final int closed_account_code = 2131951962;
	public static final int closed_account_completed = 2131951963;
	public static final int closed_account_deleting = 2131951964;
	public static final int closed_account_home = 2131951965;
	public static final int closed_account_member_rights = 2131951966;
	public static final int closed_account_prsonal_privacy = 2131951967;
	public static final int closed_account_verification_incorrect = 2131951968;
	public static final int closed_account_verify_account = 2131951969;
	/**
	 * The common_google_play_services_ fields fill 2131951970 through 2131951984, fifteen
	 * contiguous values.
	 */
	public static final int common_google_play_services_enable_button = 2131951970;
	public static final int common_google_play_services_enable_text = 2131951971;
	public static final int common_google_play_services_enable_title = 2131951972;
	public static final int common_google_play_services_install_button = 2131951973;
	public static final int common_google_play_services_install_text = 2131951974;
	public static final int common_google_play_services_install_title = 2131951975;
	public static final int common_google_play_services_notification_channel_name = 2131951976;
	public static final int common_google_play_services_notification_ticker = 2131951977;
	public static final int common_google_play_services_unknown_issue = 2131951978;
	public static final int common_google_play_services_unsupported_text = 2131951979;
	public static final int common_google_play_services_update_button = 2131951980;
	public static final int common_google_play_services_update_text = 2131951981;
	public static final int common_google_play_services_update_title = 2131951982;
	public static final int common_google_play_services_updating_text = 2131951983;
	public static final int common_google_play_services_wear_update_text = 2131951984;
	public static final int common_open_on_phone = 2131951985;
	public static final int common_problem = 2131951986;
	public static final int common_signin_button_text = 2131951987;
	public static final int common_signin_button_text_long = 2131951988;
	public static final int community_centre = 2131951989;
	public static final int connect_activite_hint = 2131951990;
	public static final int connect_device_bluetooth = 2131951991;
	/**
	 * connect_fail and its three hint entries are consecutive (2131951992 to 2131951995), and the
	 * two numbered hints sort before _title.
	 */
	public static final int connect_fail = 2131951992;
	public static final int connect_fail_hint_01 = 2131951993;
	public static final int connect_fail_hint_02 = 2131951994;
	public static final int connect_fail_hint_title = 2131951995;
	public static final int connect_success = 2131951996;
	public static final int connect_the_device_first = 2131951997;
	public static final int connecting = 2131951998;
	public static final int connection = 2131951999;
	public static final int consent = 2131952000;
	public static final int contact_us = 2131952001;
	/**
	 * The content_ fields fill 2131952002 through 2131952006. Each _01 variant follows its base
	 * entry by one.
	 */
	public static final int content_login_agree = 2131952002;
	public static final int content_login_agree_01 = 2131952003;
	public static final int content_register_agree = 2131952004;
	public static final int content_register_agree_01 = 2131952005;
	public static final int content_user_privacy_protocol = 2131952006;
	public static final int convention_fqa = 2131952007;
	public static final int convention_start = 2131952008;
	/**
	 * The copy_ fields fill 2131952009 through 2131952013; copy_fail and copy_success are separate
	 * ids.
	 */
	public static final int copy_email_success = 2131952009;
	public static final int copy_fail = 2131952010;
	public static final int copy_photo_success = 2131952011;
	public static final int copy_success = 2131952012;
	public static final int copy_wechat_success = 2131952013;
	public static final int country = 2131952014;
	public static final int course_axis = 2131952015;
	/**
	 * cross is 2131952017, which skips 2131952016 after course_axis (2131952015).
	 */
	public static final int cross = 2131952017;
	public static final int cross_no = 2131952018;
	public static final int cross_wire = 2131952019;
	public static final int current_ble_un_connect = 2131952020;
	public static final int current_version = 2131952021;
	/**
	 * delay_time is 2131952024, so 2131952022 and 2131952023 are unused here.
	 * deleting_cache_continue is 2131952026, which skips 2131952025.
	 */
	public static final int delay_time = 2131952024;
	public static final int deleting_cache_continue = 2131952026;
	public static final int description_velronor_ble_service = 2131952027;
	/**
	 * detection_iSteady_X is 2131952029, which skips 2131952028. The uppercase 'S' and 'X' in the
	 * name do not change its position, because sorting is decided at "det".
	 */
	public static final int detection_iSteady_X = 2131952029;
	public static final int device = 2131952030;
	public static final int device_connection = 2131952031;
	public static final int device_connection_status = 2131952032;
	public static final int device_is_currently_bound_ = 2131952033;
	public static final int device_name = 2131952034;
	public static final int devices_list = 2131952035;
	public static final int devices_not_found = 2131952036;
	public static final int devices_searching = 2131952037;
	public static final int dialog_autoCalibration_content_01 = 2131952038;
	public static final int dialog_autoCalibration_content_02 = 2131952039;
	public static final int dialog_title = 2131952040;
	public static final int disagree = 2131952041;
	public static final int do_not_lock = 2131952042;
	public static final int done = 2131952043;
	public static final int drag_box_around_the_subject = 2131952044;
	public static final int dreamy_auto_rotation = 2131952045;
	/**
	 * email is 2131952049. After dreamy_auto_rotation (2131952045), no field holds 2131952046
	 * through 2131952048.
	 */
	public static final int email = 2131952049;
	public static final int email_service = 2131952050;
	public static final int email_service_descriptive = 2131952051;
	public static final int email_service_url = 2131952052;
	public static final int enable_beauty = 2131952053;
	public static final int enable_velronor_smart_mic = 2131952054;
	public static final int error_a11y_label = 2131952055;
	public static final int error_icon_content_description = 2131952056;
	public static final int exit_account = 2131952058;
	public static final int exit_account_pls = 2131952059;
	public static final int exit_login = 2131952060;
	/**
	 * After exit_login (2131952060) the next value is 2131952114, so fifty-three values,
	 * 2131952061 through 2131952113, belong to no field. That is the widest gap between
	 * neighbouring fields in the class.
	 */
	public static final int exposed_dropdown_menu_content_description = 2131952114;
	public static final int external = 2131952115;
	public static final int fab_transformation_scrim_behavior = 2131952116;
	public static final int fab_transformation_sheet_behavior = 2131952117;
	public static final int face_tracking = 2131952118;
	/**
	 * The facebook entries fill 2131952119 through 2131952122; the two numbered descriptive
	 * entries are consecutive.
	 */
	public static final int facebook = 2131952119;
	public static final int facebook_account = 2131952120;
	public static final int facebook_descriptive1 = 2131952121;
	public static final int facebook_descriptive2 = 2131952122;
	public static final int failed_to_start_scan = 2131952123;
	public static final int fcm_fallback_notification_channel_label = 2131952124;
	public static final int fill_password_hint = 2131952126;
	/**
	 * The filter entries fill 2131952127 through 2131952133; filter_none (2131952131) sorts
	 * between grayscale and sepia.
	 */
	public static final int filter = 2131952127;
	public static final int filter_beauty = 2131952128;
	public static final int filter_gaussianBlur = 2131952129;
	public static final int filter_grayscale = 2131952130;
	public static final int filter_none = 2131952131;
	public static final int filter_sepia = 2131952132;
	public static final int filter_sketch = 2131952133;
	/**
	 * The firmware entries fill 2131952134 through 2131952138 in name order.
	 */
	public static final int firmware_update = 2131952134;
	public static final int firmware_update_failed = 2131952135;
	public static final int firmware_updated_successfully = 2131952136;
	public static final int firmware_updating = 2131952137;
	public static final int firmware_version = 2131952138;
	public static final int fliters = 2131952139;
	public static final int forget_pwd = 2131952141;
	public static final int found = 2131952143;
	public static final int frame_select_object = 2131952144;
	public static final int gallery_delete_vidoes = 2131952147;
	public static final int gb_automatic_calibration = 2131952148;
	/**
	 * The gb_ fields are not contiguous. gb_automatic_calibration is 2131952148 and
	 * gb_follow_normal is 2131952150; gb_motor_respone (2131952167) is followed by
	 * gb_reset_factory_settings (2131952170), then gb_smart_roll (2131952173) and gb_workmode
	 * (2131952177). So 2131952149, 2131952168, 2131952169, 2131952171, 2131952172 and 2131952174
	 * to 2131952176 are unused here.
	 */
	public static final int gb_follow_normal = 2131952150;
	public static final int gb_follow_slow = 2131952151;
	public static final int gb_follow_speed = 2131952152;
	public static final int gb_follow_sport = 2131952153;
	public static final int gb_follow_style = 2131952154;
	public static final int gb_joystick_lr = 2131952155;
	public static final int gb_joystick_lr_reverse = 2131952156;
	public static final int gb_joystick_lr_speed = 2131952157;
	public static final int gb_joystick_ud_reverse = 2131952158;
	public static final int gb_joystick_ud_speed = 2131952159;
	/**
	 * The three gb_level_ values are adjacent (2131952160 to 2131952162), in the name order high,
	 * low, medium rather than by level.
	 */
	public static final int gb_level_high = 2131952160;
	public static final int gb_level_low = 2131952161;
	public static final int gb_level_medium = 2131952162;
	/**
	 * The four gb_mode_ values are adjacent (2131952163 to 2131952166).
	 */
	public static final int gb_mode_lock = 2131952163;
	public static final int gb_mode_pf = 2131952164;
	public static final int gb_mode_pov = 2131952165;
	public static final int gb_mode_ptf = 2131952166;
	public static final int gb_motor_respone = 2131952167;
	public static final int gb_reset_factory_settings = 2131952170;
	public static final int gb_smart_roll = 2131952173;
	public static final int gb_workmode = 2131952177;
	public static final int general = 2131952178;
	public static final int gesture_control = 2131952179;
	public static final int get_isteady_devices_info = 2131952180;
	public static final int get_isteady_devices_info_hint = 2131952181;
	public static final int gide_line = 2131952182;
	public static final int gimbal_parameter_reset = 2131952183;
	public static final int gimbalversion = 2131952184;
	public static final int go_mobile_phone_settings = 2131952185;
	public static final int has_login_hint = 2131952186;
	public static final int head = 2131952187;
	public static final int help = 2131952189;
	public static final int hidden_policy = 2131952190;
	public static final int hide_bottom_view_on_scroll_behavior = 2131952191;
	public static final int hint_gesture_control = 2131952192;
	public static final int hint_near_get_shoot_point = 2131952193;
	public static final int hint_release_title = 2131952194;
	public static final int hint_track_add_point = 2131952195;
	public static final int hitchcock_dialog_hint = 2131952196;
	/**
	 * The hms_ fields fill 2131952197 through 2131952203, seven contiguous values.
	 */
	public static final int hms_apk_not_installed_hints = 2131952197;
	public static final int hms_bindfaildlg_message = 2131952198;
	public static final int hms_bindfaildlg_title = 2131952199;
	public static final int hms_confirm = 2131952200;
	public static final int hms_is_spoof = 2131952201;
	public static final int hms_push_channel = 2131952202;
	public static final int hms_spoof_hints = 2131952203;
	/**
	 * velronor_joy_gimbalversion (2131952204) and velronor_slogan (2131952205) are placed where
	 * their values fall, between hms_spoof_hints (2131952203) and home (2131952206), not under 'v'
	 * by name. They will not be found by scanning the 'v' names near the end.
	 */
	public static final int velronor_joy_gimbalversion = 2131952204;
	public static final int velronor_slogan = 2131952205;
	/**
	 * The home entries fill 2131952206 through 2131952211.
	 */
	public static final int home = 2131952206;
	public static final int home_album = 2131952207;
	public static final int home_clip = 2131952208;
	public static final int home_home = 2131952209;
	public static final int home_me = 2131952210;
	public static final int home_tutorial = 2131952211;
	/**
	 * The three hotline_service entries are adjacent (2131952212 to 2131952214).
	 */
	public static final int hotline_service = 2131952212;
	public static final int hotline_service_phonenumber = 2131952213;
	public static final int hotline_service_worktime = 2131952214;
	public static final int icon_content_description = 2131952215;
	public static final int inception_available_handled_use = 2131952216;
	public static final int inceptiontimer_tip = 2131952217;
	/**
	 * The input_ fields fill 2131952220 through 2131952228, nine contiguous values. After
	 * inceptiontimer_tip (2131952217), 2131952218 and 2131952219 belong to no field.
	 */
	public static final int input_email = 2131952220;
	public static final int input_email_hint = 2131952221;
	public static final int input_new_password = 2131952222;
	public static final int input_password = 2131952223;
	public static final int input_password_again = 2131952224;
	public static final int input_phone = 2131952225;
	public static final int input_phone_and_email = 2131952226;
	public static final int input_right_phone_number = 2131952227;
	public static final int input_verification = 2131952228;
	public static final int introduce = 2131952229;
	public static final int isteady_x_is_successfully_bound = 2131952232;
	/**
	 * The isteadyq_ fields fill 2131952233 through 2131952238; the three numbered connect-fail
	 * entries are consecutive.
	 */
	public static final int isteadyq_ble_connect_fail_01 = 2131952233;
	public static final int isteadyq_ble_connect_fail_02 = 2131952234;
	public static final int isteadyq_ble_connect_fail_03 = 2131952235;
	public static final int isteadyq_camera_opeartion_hint = 2131952236;
	public static final int isteadyq_gimbal_firmware_lost = 2131952237;
	public static final int isteadyq_update_failed_hint = 2131952238;
	public static final int item_view_role_description = 2131952240;
	public static final int later = 2131952241;
	public static final int lcp_rotation_speed = 2131952242;
	public static final int lens_selection = 2131952243;
	public static final int load_more = 2131952244;
	public static final int loading = 2131952246;
	public static final int loading_file_error = 2131952247;
	public static final int login = 2131952248;
	public static final int login_and_agree = 2131952249;
	/**
	 * The two low_storage_ entries are adjacent (2131952251, 2131952252). After login_and_agree
	 * (2131952249), 2131952250 is unused here.
	 */
	public static final int low_storage_available_size = 2131952251;
	public static final int low_storage_available_size_tips = 2131952252;
	/**
	 * The m3_ fields fill 2131952253 through 2131952268. m3_exceed_max_badge_text_suffix comes
	 * first because "e" sorts before "r" and "s".
	 */
	public static final int m3_exceed_max_badge_text_suffix = 2131952253;
	public static final int m3_ref_typeface_brand_medium = 2131952254;
	public static final int m3_ref_typeface_brand_regular = 2131952255;
	public static final int m3_ref_typeface_plain_medium = 2131952256;
	public static final int m3_ref_typeface_plain_regular = 2131952257;
	public static final int m3_sys_motion_easing_emphasized = 2131952258;
	public static final int m3_sys_motion_easing_emphasized_accelerate = 2131952259;
	public static final int m3_sys_motion_easing_emphasized_decelerate = 2131952260;
	public static final int m3_sys_motion_easing_emphasized_path_data = 2131952261;
	public static final int m3_sys_motion_easing_legacy = 2131952262;
	public static final int m3_sys_motion_easing_legacy_accelerate = 2131952263;
	public static final int m3_sys_motion_easing_legacy_decelerate = 2131952264;
	public static final int m3_sys_motion_easing_linear = 2131952265;
	public static final int m3_sys_motion_easing_standard = 2131952266;
	public static final int m3_sys_motion_easing_standard_accelerate = 2131952267;
	public static final int m3_sys_motion_easing_standard_decelerate = 2131952268;
	public static final int make_the_moment = 2131952269;
	public static final int make_video_time = 2131952270;
	/**
	 * The material_ fields fill 2131952271 through 2131952292, after make_video_time (2131952270).
	 */
	public static final int material_clock_display_divider = 2131952271;
	public static final int material_clock_toggle_content_description = 2131952272;
	public static final int material_hour_24h_suffix = 2131952273;
	public static final int material_hour_selection = 2131952274;
	public static final int material_hour_suffix = 2131952275;
	public static final int material_minute_selection = 2131952276;
	public static final int material_minute_suffix = 2131952277;
	public static final int material_motion_easing_accelerated = 2131952278;
	public static final int material_motion_easing_decelerated = 2131952279;
	public static final int material_motion_easing_emphasized = 2131952280;
	public static final int material_motion_easing_linear = 2131952281;
	public static final int material_motion_easing_standard = 2131952282;
	public static final int material_slider_range_end = 2131952283;
	public static final int material_slider_range_start = 2131952284;
	public static final int material_slider_value = 2131952285;
	public static final int material_timepicker_am = 2131952286;
	public static final int material_timepicker_clock_mode_description = 2131952287;
	public static final int material_timepicker_hour = 2131952288;
	public static final int material_timepicker_minute = 2131952289;
	public static final int material_timepicker_pm = 2131952290;
	public static final int material_timepicker_select_time = 2131952291;
	public static final int material_timepicker_text_input_mode_description = 2131952292;
	/**
	 * The md_ fields fill 2131952293 through 2131952300, eight contiguous values.
	 */
	public static final int md_back_label = 2131952293;
	public static final int md_cancel_label = 2131952294;
	public static final int md_choose_label = 2131952295;
	public static final int md_custom_label = 2131952296;
	public static final int md_done_label = 2131952297;
	public static final int md_error_label = 2131952298;
	public static final int md_presets_label = 2131952299;
	public static final int md_storage_perm_error = 2131952300;
	public static final int me = 2131952301;
	public static final int me_fragment_abouts_us = 2131952302;
	public static final int me_fragment_app_version = 2131952303;
	public static final int microphone = 2131952304;
	public static final int microphone_gain = 2131952305;
	public static final int microphone_mixer = 2131952306;
	public static final int mik_close_ = 2131952307;
	public static final int mirror_selfie = 2131952308;
	public static final int mix = 2131952309;
	public static final int mobile_microphone = 2131952310;
	public static final int modified_data = 2131952311;
	public static final int moment = 2131952312;
	/**
	 * moment_inception_hint is 2131952317 while moment is 2131952312, so 2131952313 through
	 * 2131952316 are unused here. monitor (2131952325) and more (2131952327) skip 2131952318 to
	 * 2131952324 and 2131952326.
	 */
	public static final int moment_inception_hint = 2131952317;
	public static final int monitor = 2131952325;
	public static final int more = 2131952327;
	public static final int more_setting = 2131952328;
	public static final int motion_time_lapse_available_in_desktop_use = 2131952332;
	public static final int move_in = 2131952333;
	public static final int move_out = 2131952334;
	public static final int moving_direction_backward_from_the_subject_hint = 2131952335;
	public static final int moving_direction_forward_from_the_subject_hint = 2131952336;
	/**
	 * The mtrl_ fields fill 2131952337 through 2131952398, sixty-two contiguous values.
	 */
	public static final int mtrl_badge_numberless_content_description = 2131952337;
	public static final int mtrl_checkbox_button_icon_path_checked = 2131952338;
	public static final int mtrl_checkbox_button_icon_path_group_name = 2131952339;
	public static final int mtrl_checkbox_button_icon_path_indeterminate = 2131952340;
	public static final int mtrl_checkbox_button_icon_path_name = 2131952341;
	public static final int mtrl_checkbox_button_path_checked = 2131952342;
	public static final int mtrl_checkbox_button_path_group_name = 2131952343;
	public static final int mtrl_checkbox_button_path_name = 2131952344;
	public static final int mtrl_checkbox_button_path_unchecked = 2131952345;
	public static final int mtrl_checkbox_state_description_checked = 2131952346;
	public static final int mtrl_checkbox_state_description_indeterminate = 2131952347;
	public static final int mtrl_checkbox_state_description_unchecked = 2131952348;
	public static final int mtrl_chip_close_icon_content_description = 2131952349;
	public static final int mtrl_exceed_max_badge_number_content_description = 2131952350;
	public static final int mtrl_exceed_max_badge_number_suffix = 2131952351;
	/**
	 * The mtrl_picker_ entries fill 2131952352 through 2131952388, thirty-seven contiguous values.
	 */
	public static final int mtrl_picker_a11y_next_month = 2131952352;
	public static final int mtrl_picker_a11y_prev_month = 2131952353;
	public static final int mtrl_picker_announce_current_range_selection = 2131952354;
	public static final int mtrl_picker_announce_current_selection = 2131952355;
	public static final int mtrl_picker_announce_current_selection_none = 2131952356;
	public static final int mtrl_picker_cancel = 2131952357;
	public static final int mtrl_picker_confirm = 2131952358;
	public static final int mtrl_picker_date_header_selected = 2131952359;
	public static final int mtrl_picker_date_header_title = 2131952360;
	public static final int mtrl_picker_date_header_unselected = 2131952361;
	public static final int mtrl_picker_day_of_week_column_header = 2131952362;
	public static final int mtrl_picker_end_date_description = 2131952363;
	public static final int mtrl_picker_invalid_format = 2131952364;
	public static final int mtrl_picker_invalid_format_example = 2131952365;
	public static final int mtrl_picker_invalid_format_use = 2131952366;
	public static final int mtrl_picker_invalid_range = 2131952367;
	public static final int mtrl_picker_navigate_to_current_year_description = 2131952368;
	public static final int mtrl_picker_navigate_to_year_description = 2131952369;
	public static final int mtrl_picker_out_of_range = 2131952370;
	public static final int mtrl_picker_range_header_only_end_selected = 2131952371;
	public static final int mtrl_picker_range_header_only_start_selected = 2131952372;
	public static final int mtrl_picker_range_header_selected = 2131952373;
	public static final int mtrl_picker_range_header_title = 2131952374;
	public static final int mtrl_picker_range_header_unselected = 2131952375;
	public static final int mtrl_picker_save = 2131952376;
	public static final int mtrl_picker_start_date_description = 2131952377;
	public static final int mtrl_picker_text_input_date_hint = 2131952378;
	public static final int mtrl_picker_text_input_date_range_end_hint = 2131952379;
	public static final int mtrl_picker_text_input_date_range_start_hint = 2131952380;
	public static final int mtrl_picker_text_input_day_abbr = 2131952381;
	public static final int mtrl_picker_text_input_month_abbr = 2131952382;
	public static final int mtrl_picker_text_input_year_abbr = 2131952383;
	public static final int mtrl_picker_today_description = 2131952384;
	public static final int mtrl_picker_toggle_to_calendar_input_mode = 2131952385;
	public static final int mtrl_picker_toggle_to_day_selection = 2131952386;
	public static final int mtrl_picker_toggle_to_text_input_mode = 2131952387;
	public static final int mtrl_picker_toggle_to_year_selection = 2131952388;
	public static final int mtrl_switch_thumb_group_name = 2131952389;
	public static final int mtrl_switch_thumb_path_checked = 2131952390;
	public static final int mtrl_switch_thumb_path_morphing = 2131952391;
	public static final int mtrl_switch_thumb_path_name = 2131952392;
	public static final int mtrl_switch_thumb_path_pressed = 2131952393;
	public static final int mtrl_switch_thumb_path_unchecked = 2131952394;
	public static final int mtrl_switch_track_decoration_path = 2131952395;
	public static final int mtrl_switch_track_path = 2131952396;
	public static final int mtrl_timepicker_cancel = 2131952397;
	public static final int mtrl_timepicker_confirm = 2131952398;
	public static final int music = 2131952399;
	public static final int name = 2131952401;
	/**
	 * The four name_ camera entries are adjacent (2131952402 to 2131952405), after name
	 * (2131952401).
	 */
	public static final int name_back_camera = 2131952402;
	public static final int name_front_camera = 2131952403;
	public static final int name_telephoto_camera = 2131952404;
	public static final int name_ultra_wide_camera = 2131952405;
	public static final int network_failed = 2131952407;
	public static final int network_reload = 2131952408;
	public static final int network_try_again = 2131952409;
	public static final int new_folder = 2131952410;
	public static final int next = 2131952411;
	public static final int nick_name = 2131952413;
	public static final int no_cache = 2131952414;
	public static final int no_more_data = 2131952415;
	public static final int noise_cancellation = 2131952419;
	public static final int not_account_click_register_hint = 2131952420;
	public static final int not_available_devices = 2131952421;
	public static final int not_coonect_start_camera = 2131952422;
	public static final int not_mine = 2131952424;
	public static final int not_more_data = 2131952425;
	/**
	 * The three notification_app_upgrade_ values are consecutive (2131952427 to 2131952429):
	 * content, fail, title.
	 */
	public static final int notification_app_upgrade_content = 2131952427;
	public static final int notification_app_upgrade_fail = 2131952428;
	public static final int notification_app_upgrade_title = 2131952429;
	public static final int number_clones = 2131952430;
	public static final int object_track = 2131952431;
	public static final int obtained_an_additional_one_year_of_warranty_of_your_device = 2131952432;
	/**
	 * ok (2131952433) and okay (2131952434) are separate ids; swapping one for the other changes
	 * which text is resolved.
	 */
	public static final int ok = 2131952433;
	public static final int okay = 2131952434;
	public static final int one_click_binding = 2131952435;
	public static final int online_service = 2131952436;
	public static final int online_service_descriptive = 2131952437;
	public static final int online_service_worktime = 2131952438;
	public static final int open_gps_permission_tip = 2131952441;
	public static final int operation_successful = 2131952442;
	public static final int out_line_pls = 2131952444;
	/**
	 * panorama and the five panorama entries after it fill 2131952445 through 2131952450.
	 */
	public static final int panorama = 2131952445;
	public static final int panorama_compose_failed = 2131952446;
	public static final int panorama_running_tip = 2131952447;
	public static final int panoramic_photo_composing = 2131952448;
	public static final int panoramic_photo_composing_failed = 2131952449;
	public static final int panoramic_video_available_desktop_use = 2131952450;
	public static final int password_toggle_content_description = 2131952452;
	/**
	 * The four path_password_ entries are adjacent (2131952453 to 2131952456).
	 */
	public static final int path_password_eye = 2131952453;
	public static final int path_password_eye_mask_strike_through = 2131952454;
	public static final int path_password_eye_mask_visible = 2131952455;
	public static final int path_password_strike_through = 2131952456;
	/**
	 * The permission_ fields fill 2131952457 through 2131952460; the fail pair sorts before
	 * permission_title.
	 */
	public static final int permission_content = 2131952457;
	public static final int permission_fail_content = 2131952458;
	public static final int permission_fail_title = 2131952459;
	public static final int permission_title = 2131952460;
	public static final int phone_number = 2131952461;
	public static final int photo_album = 2131952462;
	public static final int photo_corrupted = 2131952463;
	public static final int photo_mode_show_v_hand_gesture_hint = 2131952464;
	public static final int photo_size = 2131952465;
	public static final int photograph = 2131952466;
	public static final int please_connect_to_the_devices_bluetooth_before_binding = 2131952468;
	public static final int please_recording_first_before_using_other_features = 2131952469;
	public static final int please_select_the_subject_first_before_start_recording = 2131952470;
	public static final int pls_exceed_reference_line = 2131952471;
	public static final int pls_open_phone_ble = 2131952472;
	public static final int pls_select_country_number = 2131952473;
	public static final int pls_stabilizing_reset_bluetooth = 2131952474;
	/**
	 * privacy_info and its _01 and _02 variants are consecutive (2131952475 to 2131952477).
	 */
	public static final int privacy_info = 2131952475;
	public static final int privacy_info_01 = 2131952476;
	public static final int privacy_info_02 = 2131952477;
	public static final int privacy_policy = 2131952478;
	public static final int privacy_title = 2131952479;
	public static final int product_manual = 2131952480;
	public static final int professional_model = 2131952481;
	public static final int ptz = 2131952482;
	public static final int pull_down_refresh_list = 2131952483;
	public static final int push_cat_body = 2131952484;
	public static final int push_cat_head = 2131952485;
	public static final int rebase_bluetooth_connect = 2131952486;
	public static final int rebase_bluetooth_connect_hint = 2131952487;
	public static final int reconnect = 2131952488;
	public static final int record_compatibility = 2131952489;
	public static final int recording_duration = 2131952490;
	public static final int recording_stop = 2131952491;
	public static final int register = 2131952492;
	public static final int register_as_a_member = 2131952493;
	public static final int register_get_verification = 2131952494;
	public static final int register_membership_additional_warranty_hint = 2131952495;
	public static final int release = 2131952496;
	public static final int remake_video = 2131952498;
	/**
	 * resend is 2131952515. After remake_video (2131952498), no field holds 2131952499 through
	 * 2131952514, sixteen values.
	 */
	public static final int resend = 2131952515;
	public static final int reset_bluetooth_connection = 2131952516;
	public static final int reset_bt_connection_help = 2131952518;
	/**
	 * reset_bt_connection_tutorial_q_panel is 2131952524, six above reset_bt_connection_help
	 * (2131952518), so 2131952519 through 2131952523 are unused here; resize (2131952526) skips
	 * 2131952525.
	 */
	public static final int reset_bt_connection_tutorial_q_panel = 2131952524;
	public static final int resize = 2131952526;
	public static final int restore_ai_factory_settings = 2131952527;
	public static final int rgister_and_agree_velronor_policy = 2131952528;
	public static final int roll_axis = 2131952529;
	public static final int save_ = 2131952530;
	public static final int save_success = 2131952531;
	public static final int save_video = 2131952533;
	public static final int search = 2131952534;
	public static final int search_menu_title = 2131952535;
	public static final int searchbar_scrolling_view_behavior = 2131952536;
	public static final int searching = 2131952537;
	public static final int searchview_clear_text_content_description = 2131952538;
	public static final int searchview_navigation_content_description = 2131952539;
	public static final int segmented = 2131952540;
	public static final int select_country_region = 2131952541;
	public static final int selecting_the_the_subject_click_start_recording = 2131952542;
	public static final int send_message_success = 2131952543;
	public static final int server_response_fail = 2131952544;
	public static final int set_zoom_range = 2131952545;
	public static final int settings = 2131952546;
	public static final int settings_of_your_mobile_phone_hint = 2131952547;
	public static final int settings_pwd_success = 2131952548;
	public static final int sex = 2131952549;
	public static final int shoot_section = 2131952550;
	public static final int shutter_interval = 2131952556;
	public static final int side_sheet_accessibility_pane_title = 2131952557;
	public static final int side_sheet_behavior = 2131952558;
	public static final int slim = 2131952559;
	public static final int slow_motion = 2131952560;
	public static final int slow_motion_compatibility = 2131952561;
	public static final int smart_dolly_zoom_title = 2131952562;
	public static final int smart_hitchcock_move_away = 2131952563;
	public static final int smart_hitchcock_move_closer = 2131952564;
	public static final int sn = 2131952565;
	public static final int social_number = 2131952566;
	public static final int software_server = 2131952567;
	/**
	 * space_1 (2131952568) precedes space_10 (2131952569) because names are compared character by
	 * character, so "1" then end of name sorts before "10".
	 */
	public static final int space_1 = 2131952568;
	public static final int space_10 = 2131952569;
	public static final int special_effects = 2131952570;
	public static final int spring_festival_sticker = 2131952571;
	/**
	 * stabilizer_parameter_setting is 2131952589. After spring_festival_sticker (2131952571),
	 * seventeen values, 2131952572 through 2131952588, belong to no field.
	 */
	public static final int stabilizer_parameter_setting = 2131952589;
	public static final int start = 2131952590;
	public static final int start_camera = 2131952591;
	public static final int start_creation = 2131952592;
	public static final int start_record = 2131952593;
	/**
	 * The start_video_ entries come in content/title pairs from 2131952594 to 2131952599, content
	 * first in each pair because 'c' sorts before 't'.
	 */
	public static final int start_video_bilocation_content = 2131952594;
	public static final int start_video_bilocation_title = 2131952595;
	public static final int start_video_inception_content = 2131952596;
	public static final int start_video_inception_title = 2131952597;
	public static final int start_video_trackface_content = 2131952598;
	public static final int start_video_trackface_title = 2131952599;
	public static final int status_bar_notification_info_overflow = 2131952600;
	public static final int steadyq_connecting = 2131952602;
	public static final int stop = 2131952603;
	public static final int stop_recording_set_ai_calibration = 2131952605;
	public static final int suer_connect_ptz = 2131952606;
	public static final int suer_current_open_location = 2131952607;
	public static final int support_qrcode_descriptive = 2131952608;
	public static final int support_toolbar_title = 2131952609;
	public static final int sure_activie_accout = 2131952610;
	public static final int sure_activie_accout_hint = 2131952611;
	/**
	 * The three swiss_dialog_ values are adjacent (2131952612 to 2131952614).
	 */
	public static final int swiss_dialog_message = 2131952612;
	public static final int swiss_dialog_title = 2131952613;
	public static final int swiss_dialog_upgrade_tip = 2131952614;
	public static final int switch_account = 2131952615;
	public static final int switch_email = 2131952616;
	public static final int switch_phone = 2131952617;
	public static final int system_default_channel = 2131952618;
	public static final int system_error = 2131952619;
	public static final int system_error_restart = 2131952620;
	public static final int teaching_video = 2131952621;
	public static final int technical_support = 2131952622;
	public static final int technical_support_user_fqa = 2131952623;
	public static final int technical_support_user_manual = 2131952624;
	/**
	 * the_pwd_twice_tip is 2131952633. After technical_support_user_manual (2131952624),
	 * 2131952625 through 2131952632 are unused here.
	 */
	public static final int the_pwd_twice_tip = 2131952633;
	public static final int time = 2131952634;
	public static final int time_lapse = 2131952635;
	/**
	 * The two tip_click_take_pic_ entries are adjacent (2131952637, 2131952638); tips is
	 * 2131952640, which skips 2131952639.
	 */
	public static final int tip_click_take_pic_01 = 2131952637;
	public static final int tip_click_take_pic_02 = 2131952638;
	public static final int tips = 2131952640;
	public static final int tips_camera_focus_and_lock = 2131952641;
	public static final int tips_choose_product = 2131952642;
	public static final int tips_loading = 2131952643;
	public static final int title_forget_pwd = 2131952647;
	public static final int title_privacy_protocol = 2131952649;
	public static final int title_reset = 2131952650;
	public static final int token_expired = 2131952651;
	public static final int track_gesture_control = 2131952654;
	/**
	 * The track_type_ entries are three name/description pairs, 2131952655 through 2131952660.
	 * Each description is its name's value plus one, and follow_and_shoot sorts before
	 * follow_only.
	 */
	public static final int track_type_follow_and_shoot = 2131952655;
	public static final int track_type_follow_and_shoot_description = 2131952656;
	public static final int track_type_follow_only = 2131952657;
	public static final int track_type_follow_only_description = 2131952658;
	public static final int track_type_shoot_only = 2131952659;
	public static final int track_type_shoot_only_description = 2131952660;
	public static final int tracking_funcation_acailable_desktop_use = 2131952661;
	public static final int turn_on_ai_vision_calibration = 2131952662;
	/**
	 * The tutorial_ fields fill 2131952663 through 2131952668, six contiguous values.
	 */
	public static final int tutorial_advance = 2131952663;
	public static final int tutorial_basics = 2131952664;
	public static final int tutorial_creative = 2131952665;
	public static final int tutorial_faq = 2131952666;
	public static final int tutorial_for_you = 2131952667;
	public static final int tutorial_more = 2131952668;
	public static final int txt_continue = 2131952669;
	public static final int unlogin_app_version = 2131952671;
	public static final int unlogin_pricacy_policy = 2131952672;
	public static final int unlogin_privacy_policy_text = 2131952673;
	public static final int unlogin_user_agreement_text = 2131952674;
	public static final int update_gimbalnotice = 2131952675;
	public static final int update_notice = 2131952676;
	public static final int update_now = 2131952677;
	public static final int update_version = 2131952678;
	/**
	 * The upgrade entries fill 2131952679 through 2131952685, and the three numbered
	 * firmware-failure entries sit together at 2131952680 to 2131952682.
	 */
	public static final int upgrade_ble_firm_fail_tip = 2131952679;
	public static final int upgrade_firm_fail_01 = 2131952680;
	public static final int upgrade_firm_fail_02 = 2131952681;
	public static final int upgrade_firm_fail_03 = 2131952682;
	public static final int upgrade_gimbalfirm_fail_tip = 2131952683;
	public static final int upgrade_version = 2131952684;
	public static final int upgrade_version_pls = 2131952685;
	public static final int upload_success = 2131952686;
	public static final int user_info = 2131952687;
	public static final int user_protocol = 2131952688;
	public static final int video = 2131952689;
	public static final int video_corrupted = 2131952690;
	public static final int video_frame_rate = 2131952691;
	public static final int video_mode_show_v_hand_gesture_hint = 2131952692;
	public static final int video_recording_failed = 2131952693;
	public static final int video_resolution = 2131952694;
	public static final int video_save_success = 2131952695;
	/**
	 * wechat_service and its two descriptive entries hold 2131952697 to 2131952699; weichat_number
	 * (2131952700) is a separate name and sorts after them.
	 */
	public static final int wechat_service = 2131952697;
	public static final int wechat_service_descriptive1 = 2131952698;
	public static final int wechat_service_descriptive2 = 2131952699;
	public static final int weichat_number = 2131952700;
	/**
	 * The white_balance entries fill 2131952701 through 2131952708, eight contiguous values after
	 * the base entry.
	 */
	public static final int white_balance = 2131952701;
	public static final int white_balance_cloudy = 2131952702;
	public static final int white_balance_custom = 2131952703;
	public static final int white_balance_daylight = 2131952704;
	public static final int white_balance_fluorescent = 2131952705;
	public static final int white_balance_incandescent = 2131952706;
	public static final int white_balance_shade = 2131952707;
	public static final int white_balance_twilight = 2131952708;
	/**
	 * zoom_speed holds the largest value in the class, 2131952710, which skips 2131952709. It sits
	 * 15530937 below Integer.MAX_VALUE (2147483647), so every value here fits in a Java int as a
	 * positive literal.
	 */
	public static final int zoom_speed = 2131952710;

	/**
	 * With this private constructor and no other, the class cannot be instantiated from outside.
	 * Together with final, that leaves the static fields as its only use.
	 */
	private R$string() {}
}
