/*
 * Holds int identifiers for Android mipmap resources, one public constant per resource name, so
 * callers can pass an identifier to resource-loading calls instead of a file name. Nothing here
 * runs: the class only carries values. Every constant is a compile-time constant, so the Java
 * compiler copies its number into each class that reads it. A changed value therefore reaches
 * callers only once they are recompiled as well. All the values are distinct, so each number maps
 * back to exactly one name.
 */
package com.velronor.moudle.photo;

/**
 * Declared final and given only a private constructor, so it can be neither subclassed nor
 * instantiated; members are reached statically, as in R$mipmap.all_lock_en.
 */
public final class R$mipmap {
  /**
   * Constants that share a prefix, such as all_lock_, differ only by suffix. There is no
   * group-level identifier or array to index, so a caller choosing by suffix must map each suffix
   * to its own named constant.
   */
  public static final int all_lock_cn = 2131755008;

  public static final int all_lock_de = 2131755009;

  public static final int all_lock_en = 2131755010;

  public static final int all_lock_es = 2131755011;

  public static final int all_lock_fr = 2131755012;

  public static final int all_lock_hk = 2131755013;

  public static final int all_lock_it = 2131755014;

  public static final int all_lock_ja = 2131755015;

  public static final int all_lock_ko = 2131755016;

  public static final int all_lock_ru = 2131755017;

  /**
   * This group has the same ten suffixes as all_lock_, pan_follow_ and tilt_follow_: cn, de, en,
   * es, fr, hk, it, ja, ko and ru. A suffix that picks a member in one of these groups therefore
   * finds a member in each of them.
   */
  public static final int follow_speed_cn = 2131755037;

  public static final int follow_speed_de = 2131755038;

  public static final int follow_speed_en = 2131755039;

  public static final int follow_speed_es = 2131755040;

  public static final int follow_speed_fr = 2131755041;

  public static final int follow_speed_hk = 2131755042;

  public static final int follow_speed_it = 2131755043;

  public static final int follow_speed_ja = 2131755044;

  public static final int follow_speed_ko = 2131755045;

  public static final int follow_speed_ru = 2131755046;

  public static final int fpv_story_music_panel_title_down_arrow = 2131755047;

  /**
   * This group has eleven members, adding hans and pt to the ten suffixes used by all_lock_; those
   * two suffixes have no all_lock_ counterpart.
   */
  public static final int gb_3styles_cn = 2131755048;

  public static final int gb_3styles_de = 2131755049;

  public static final int gb_3styles_en = 2131755050;

  public static final int gb_3styles_es = 2131755051;

  public static final int gb_3styles_fr = 2131755052;

  public static final int gb_3styles_hans = 2131755053;

  public static final int gb_3styles_it = 2131755054;

  public static final int gb_3styles_ja = 2131755055;

  public static final int gb_3styles_ko = 2131755056;

  public static final int gb_3styles_pt = 2131755057;

  public static final int gb_3styles_ru = 2131755058;

  /**
   * Unlike gb_3styles_, this group has no _cn or _hans member; its nearest names are
   * gb_4styles_zhcn and gb_4styles_zhhans. Swapping only the prefix, for example gb_3styles_cn to
   * gb_4styles_cn, names a constant that does not exist here.
   */
  public static final int gb_4styles_de = 2131755059;

  public static final int gb_4styles_en = 2131755060;

  public static final int gb_4styles_es = 2131755061;

  public static final int gb_4styles_fr = 2131755062;

  public static final int gb_4styles_it = 2131755063;

  public static final int gb_4styles_ja = 2131755064;

  public static final int gb_4styles_ko = 2131755065;

  public static final int gb_4styles_pt = 2131755066;

  public static final int gb_4styles_ru = 2131755067;

  public static final int gb_4styles_zhcn = 2131755068;

  public static final int gb_4styles_zhhans = 2131755069;

  public static final int ic_arrow_right = 2131755080;

  public static final int ic_back_left = 2131755082;

  /**
   * These five values run consecutively from 2131755085 for _0 to 2131755089 for _4, so here
   * suffix and offset happen to agree. Nothing in the class guarantees that pattern for other
   * groups.
   */
  public static final int ic_battery_m5_0 = 2131755085;

  public static final int ic_battery_m5_1 = 2131755086;

  public static final int ic_battery_m5_2 = 2131755087;

  public static final int ic_battery_m5_3 = 2131755088;

  public static final int ic_battery_m5_4 = 2131755089;

  public static final int ic_ble_single_01 = 2131755092;

  public static final int ic_ble_single_02 = 2131755093;

  public static final int ic_ble_single_03 = 2131755094;

  public static final int ic_ble_status_connected = 2131755095;

  public static final int ic_ble_status_unconnect = 2131755096;

  public static final int ic_ble_white_single_01 = 2131755097;

  public static final int ic_ble_white_single_02 = 2131755098;

  public static final int ic_ble_white_single_03 = 2131755099;

  public static final int ic_boot_closed = 2131755102;

  public static final int ic_brica_logo_black = 2131755104;

  public static final int ic_bt_connection_reset_close = 2131755109;

  /**
   * Numeric suffixes do not follow numeric order in the values. _0 is 2131755120 and _100 is
   * 2131755121, so adding one to the _0 identifier gives the _100 icon, not _20 (2131755122). Code
   * that picks an icon by level must map each level to its named constant rather than compute an
   * offset. The _h, _l and _m members come after all the numeric ones.
   */
  public static final int ic_camera_gimbal_battery_0 = 2131755120;

  public static final int ic_camera_gimbal_battery_100 = 2131755121;

  public static final int ic_camera_gimbal_battery_20 = 2131755122;

  public static final int ic_camera_gimbal_battery_40 = 2131755123;

  public static final int ic_camera_gimbal_battery_60 = 2131755124;

  public static final int ic_camera_gimbal_battery_80 = 2131755125;

  public static final int ic_camera_gimbal_battery_h = 2131755126;

  public static final int ic_camera_gimbal_battery_l = 2131755127;

  public static final int ic_camera_gimbal_battery_m = 2131755128;

  /**
   * Same value ordering as the gimbal group: _0 at 2131755131, then _100 at 2131755132, then _20
   * at 2131755133. This group has no _h, _l or _m members.
   */
  public static final int ic_camera_phone_battery_0 = 2131755131;

  public static final int ic_camera_phone_battery_100 = 2131755132;

  public static final int ic_camera_phone_battery_20 = 2131755133;

  public static final int ic_camera_phone_battery_40 = 2131755134;

  public static final int ic_camera_phone_battery_60 = 2131755135;

  public static final int ic_camera_phone_battery_80 = 2131755136;

  public static final int ic_check_presed = 2131755141;

  public static final int ic_connect_bottom_success = 2131755152;

  public static final int ic_del_image = 2131755158;

  /**
   * Two prefixes coexist here, ic_device_ and ic_devices_, so a name built from one prefix will
   * not find members that use the other.
   */
  public static final int ic_device_connect = 2131755159;

  public static final int ic_device_mt2 = 2131755160;

  public static final int ic_device_v2s_black = 2131755161;

  public static final int ic_device_v2s_pink = 2131755162;

  public static final int ic_devices_m5_ch = 2131755165;

  public static final int ic_devices_m5_en = 2131755166;

  public static final int ic_devices_m6 = 2131755167;

  public static final int ic_devices_mgs = 2131755168;

  public static final int ic_devices_q = 2131755169;

  public static final int ic_devices_v2 = 2131755172;

  public static final int ic_devices_x = 2131755173;

  public static final int ic_devices_x2 = 2131755174;

  public static final int ic_devices_xe = 2131755175;

  public static final int ic_focus_point = 2131755213;

  public static final int ic_gallery_cut = 2131755216;

  public static final int ic_gallery_preview_arrow_back = 2131755217;

  public static final int ic_gallery_preview_delete = 2131755218;

  public static final int ic_gallery_preview_info = 2131755219;

  public static final int ic_gallery_preview_share = 2131755220;

  public static final int ic_gallery_selector = 2131755221;

  public static final int ic_gallery_video_landscape = 2131755222;

  public static final int ic_gallery_video_portrait = 2131755223;

  public static final int ic_hint_camera = 2131755236;

  public static final int ic_hint_file = 2131755237;

  public static final int ic_hint_location = 2131755238;

  public static final int ic_hint_record = 2131755239;

  public static final int ic_velronor_joy = 2131755240;

  public static final int ic_velronor_joy_round = 2131755241;

  public static final int ic_velronor_logo_g = 2131755242;

  public static final int ic_velronor_logo_g_hw = 2131755243;

  public static final int ic_velronor_logo_gray = 2131755244;

  public static final int ic_velronor_logo_style = 2131755245;

  public static final int ic_velronor_logo_w = 2131755246;

  public static final int ic_velronor_logo_w_hw = 2131755247;

  public static final int ic_image_not_data = 2131755260;

  public static final int ic_launcher = 2131755271;

  public static final int ic_m5_reset_bt_tutorial = 2131755275;

  public static final int ic_m6_reset_bt_tutorial = 2131755276;

  public static final int ic_moment_bulr = 2131755291;

  public static final int ic_mt2_reset_bt_tutotial = 2131755293;

  public static final int ic_picture = 2131755308;

  public static final int ic_processing = 2131755314;

  public static final int ic_right = 2131755327;

  public static final int ic_serverv2_support = 2131755330;

  public static final int ic_support_2022_arrow_back = 2131755352;

  public static final int ic_support_2022_arrow_more = 2131755353;

  public static final int ic_support_2022_em_wechat = 2131755354;

  public static final int ic_support_2022_email = 2131755355;

  public static final int ic_support_2022_faq = 2131755356;

  public static final int ic_support_2022_hotline = 2131755357;

  public static final int ic_support_2022_online_service = 2131755358;

  public static final int ic_support_2022_product_manual = 2131755359;

  public static final int ic_support_2022_search = 2131755360;

  public static final int ic_support_2022_wechat = 2131755361;

  public static final int ic_switch_off = 2131755362;

  public static final int ic_switch_on = 2131755363;

  public static final int ic_upgrade = 2131755369;

  public static final int ic_upgrade_fail = 2131755370;

  public static final int ic_upgrade_success = 2131755371;

  public static final int ic_usercenter_closed = 2131755374;

  public static final int ic_v2_search = 2131755376;

  public static final int ic_video_not_data = 2131755378;

  public static final int ic_xe_reset_bt_tutorial = 2131755387;

  public static final int icon_back = 2131755421;

  public static final int icon_birca_home = 2131755426;

  public static final int icon_birca_home_logo = 2131755427;

  public static final int icon_birca_home_q = 2131755428;

  public static final int icon_birca_me_m5 = 2131755429;

  public static final int icon_brica_bsmu = 2131755430;

  public static final int icon_brica_bsmu_logo = 2131755431;

  public static final int icon_brica_bspu = 2131755432;

  public static final int icon_brica_bspu_logo = 2131755433;

  public static final int icon_brica_bsxs = 2131755434;

  public static final int icon_brica_bsxs_logo = 2131755435;

  public static final int icon_brica_home_logo = 2131755436;

  public static final int icon_brica_home_m5 = 2131755437;

  public static final int icon_brica_isteady_q = 2131755438;

  public static final int iv_look_image = 2131755463;

  /**
   * This group spells its suffixes jp and kr, as in lock_jp_m5, while all_lock_ uses ja and ko.
   * Suffixes taken from one group cannot be reused unchanged for the other.
   */
  public static final int lock_cn_m5 = 2131755464;

  public static final int lock_cn_m6 = 2131755465;

  public static final int lock_cn_mt2 = 2131755466;

  public static final int lock_cn_xe = 2131755467;

  public static final int lock_de_m5 = 2131755468;

  public static final int lock_en_m5 = 2131755469;

  public static final int lock_en_m6 = 2131755470;

  public static final int lock_en_mt2 = 2131755471;

  public static final int lock_en_v2s = 2131755472;

  public static final int lock_en_xe = 2131755473;

  public static final int lock_es_m5 = 2131755474;

  public static final int lock_fr_m5 = 2131755475;

  public static final int lock_it_m5 = 2131755476;

  public static final int lock_jp_m5 = 2131755477;

  public static final int lock_kr_m5 = 2131755478;

  public static final int lock_ru_m5 = 2131755479;

  public static final int lock_zhhans_v2s = 2131755480;

  public static final int mediaedit_ic_draft = 2131755481;

  /**
   * Here the suffix cn_hk appears where all_lock_ and similar groups use hk alone, and a pt member
   * is present.
   */
  public static final int motor_response_cn = 2131755482;

  public static final int motor_response_cn_hk = 2131755483;

  public static final int motor_response_de = 2131755484;

  public static final int motor_response_en = 2131755485;

  public static final int motor_response_es = 2131755486;

  public static final int motor_response_fr = 2131755487;

  public static final int motor_response_it = 2131755488;

  public static final int motor_response_ja = 2131755489;

  public static final int motor_response_ko = 2131755490;

  public static final int motor_response_pt = 2131755491;

  public static final int motor_response_ru = 2131755492;

  public static final int pan_follow_cn = 2131755493;

  public static final int pan_follow_de = 2131755494;

  public static final int pan_follow_en = 2131755495;

  public static final int pan_follow_es = 2131755496;

  public static final int pan_follow_fr = 2131755497;

  public static final int pan_follow_hk = 2131755498;

  public static final int pan_follow_it = 2131755499;

  public static final int pan_follow_ja = 2131755500;

  public static final int pan_follow_ko = 2131755501;

  public static final int pan_follow_ru = 2131755502;

  /**
   * The pf_ names mirror the lock_ group member for member, all seventeen of them, so each lock_
   * suffix has a pf_ counterpart.
   */
  public static final int pf_cn_m5 = 2131755504;

  public static final int pf_cn_m6 = 2131755505;

  public static final int pf_cn_mt2 = 2131755506;

  public static final int pf_cn_xe = 2131755507;

  public static final int pf_de_m5 = 2131755508;

  public static final int pf_en_m5 = 2131755509;

  public static final int pf_en_m6 = 2131755510;

  public static final int pf_en_mt2 = 2131755511;

  public static final int pf_en_v2s = 2131755512;

  public static final int pf_en_xe = 2131755513;

  public static final int pf_es_m5 = 2131755514;

  public static final int pf_fr_m5 = 2131755515;

  public static final int pf_it_m5 = 2131755516;

  public static final int pf_jp_m5 = 2131755517;

  public static final int pf_kr_m5 = 2131755518;

  public static final int pf_ru_m5 = 2131755519;

  public static final int pf_zhhans_v2s = 2131755520;

  /**
   * This group mixes both naming forms: pov_cn sits beside pov_cn_m5, and pov_ja beside pov_jp_m5.
   * A lookup must use the exact spelling of the wanted form.
   */
  public static final int pov_cn = 2131755521;

  public static final int pov_cn_m5 = 2131755522;

  public static final int pov_cn_m6 = 2131755523;

  public static final int pov_cn_mt2 = 2131755524;

  public static final int pov_cn_xe = 2131755525;

  public static final int pov_de = 2131755526;

  public static final int pov_de_m5 = 2131755527;

  public static final int pov_en = 2131755528;

  public static final int pov_en_m5 = 2131755529;

  public static final int pov_en_m6 = 2131755530;

  public static final int pov_en_mt2 = 2131755531;

  public static final int pov_en_v2s = 2131755532;

  public static final int pov_en_xe = 2131755533;

  public static final int pov_es = 2131755534;

  public static final int pov_es_m5 = 2131755535;

  public static final int pov_fr = 2131755536;

  public static final int pov_fr_m5 = 2131755537;

  public static final int pov_hk = 2131755538;

  public static final int pov_it = 2131755539;

  public static final int pov_it_m5 = 2131755540;

  public static final int pov_ja = 2131755541;

  public static final int pov_jp_m5 = 2131755542;

  public static final int pov_ko = 2131755543;

  public static final int pov_kr_m5 = 2131755544;

  public static final int pov_ru = 2131755545;

  public static final int pov_ru_m5 = 2131755546;

  public static final int pov_zhhans_v2s = 2131755547;

  /**
   * This group has no ptf_cn_m5. The matching entry further down is spelled ptf_m5_cn, with its
   * parts in the opposite order from every other ptf_ name.
   */
  public static final int ptf_cn_m6 = 2131755548;

  public static final int ptf_cn_mt2 = 2131755549;

  public static final int ptf_cn_xe = 2131755550;

  public static final int ptf_de_m5 = 2131755551;

  public static final int ptf_en_m5 = 2131755552;

  public static final int ptf_en_m6 = 2131755553;

  public static final int ptf_en_mt2 = 2131755554;

  public static final int ptf_en_v2s = 2131755555;

  public static final int ptf_en_xe = 2131755556;

  public static final int ptf_es_m5 = 2131755557;

  public static final int ptf_fr_m5 = 2131755558;

  public static final int ptf_it_m5 = 2131755559;

  public static final int ptf_jp_m5 = 2131755560;

  public static final int ptf_kr_m5 = 2131755561;

  /**
   * Spelled with m5 before cn, unlike ptf_cn_m6 and the rest of this group; a name built as ptf_
   * plus suffix plus _m5 will not match it.
   */
  public static final int ptf_m5_cn = 2131755562;

  public static final int ptf_ru_m5 = 2131755563;

  public static final int ptf_zhhans_v2s = 2131755564;

  public static final int tilt_follow_cn = 2131755566;

  public static final int tilt_follow_de = 2131755567;

  public static final int tilt_follow_en = 2131755568;

  public static final int tilt_follow_es = 2131755569;

  public static final int tilt_follow_fr = 2131755570;

  public static final int tilt_follow_hk = 2131755571;

  public static final int tilt_follow_it = 2131755572;

  public static final int tilt_follow_ja = 2131755573;

  public static final int tilt_follow_ko = 2131755574;

  public static final int tilt_follow_ru = 2131755575;

  /**
   * The private constructor is the only one, which stops instances being created; every member is
   * static.
   */
  private R$mipmap() {}
}
