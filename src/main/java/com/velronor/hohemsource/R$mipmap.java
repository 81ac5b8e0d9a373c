/*
 * Holds fixed int IDs for mipmap resources as public static final constants, declared in name
 * order with values rising in the same order. Most names form families that repeat one base name
 * with different suffixes, and the families do not share one suffix set, so code that picks an
 * image by suffix must name each constant explicitly. Because the fields are constant variables,
 * the compiler copies their values into reading classes, and only recompiled callers see a change.
 * The private constructor leaves nothing to instantiate.
 */
package com.velronor.hohemsource;

public final class R$mipmap {
  /**
   * all_lock has ten suffixes, cn through ru; follow_speed, pan_follow and tilt_follow below use
   * exactly the same ten.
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
   * IDs jump from 2131755017 at all_lock_ru to 2131755037 here, so no shared base plus offset
   * reaches across families.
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

  /**
   * gb_3styles breaks the ten-suffix set: it adds hans and pt and has no hk, so a table keyed by
   * suffix needs its own entries for this family.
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
   * gb_4styles uses zhcn and zhhans where gb_3styles uses cn and hans, so the same suffix string
   * does not select the matching image in both families.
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

  /**
   * These five levels, 0 to 4, happen to be consecutive, 2131755085 to 2131755089, but nothing
   * here guarantees that, so map a level to its constant by name rather than adding it to
   * ic_battery_m5_0.
   */
  public static final int ic_battery_m5_0 = 2131755085;

  public static final int ic_battery_m5_1 = 2131755086;

  public static final int ic_battery_m5_2 = 2131755087;

  public static final int ic_battery_m5_3 = 2131755088;

  public static final int ic_battery_m5_4 = 2131755089;

  public static final int ic_ble_status_connected = 2131755095;

  public static final int ic_ble_status_unconnect = 2131755096;

  /**
   * Levels follow name order, so 100 comes before 20: _100 is 2131755121 and _20 is 2131755122,
   * and position does not track the percentage. The h, l and m variants have no counterpart in the
   * phone family.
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
   * The phone family has the same six percentage steps as the gimbal family, at 2131755131 to
   * 2131755136, in the same name order.
   */
  public static final int ic_camera_phone_battery_0 = 2131755131;

  public static final int ic_camera_phone_battery_100 = 2131755132;

  public static final int ic_camera_phone_battery_20 = 2131755133;

  public static final int ic_camera_phone_battery_40 = 2131755134;

  public static final int ic_camera_phone_battery_60 = 2131755135;

  public static final int ic_camera_phone_battery_80 = 2131755136;

  /**
   * Device suffixes mix two-part forms such as m5_ch with single ones such as m6 and x2, and no
   * constant here holds 2131755170 or 2131755171, so q at 2131755169 is followed by v2 at
   * 2131755172.
   */
  public static final int ic_devices_m5_ch = 2131755165;

  public static final int ic_devices_m5_en = 2131755166;

  public static final int ic_devices_m6 = 2131755167;

  public static final int ic_devices_mgs = 2131755168;

  public static final int ic_devices_q = 2131755169;

  public static final int ic_devices_v2 = 2131755172;

  public static final int ic_devices_x = 2131755173;

  public static final int ic_devices_x2 = 2131755174;

  public static final int ic_velronor_logo_style = 2131755245;

  /**
   * icon_birca and icon_brica are separate prefixes with their own constants; a Java field name
   * never resolves to another, so code must spell whichever it wants exactly.
   */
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

  /**
   * lock suffixes join jp or kr with a model part where all_lock uses ja and ko. IDs are not
   * contiguous: lock_en_mt2 is 2131755471 and lock_en_xe is 2131755473, so stepping by one gives a
   * value no constant here holds.
   */
  public static final int lock_cn_m5 = 2131755464;

  public static final int lock_cn_m6 = 2131755465;

  public static final int lock_cn_mt2 = 2131755466;

  public static final int lock_cn_xe = 2131755467;

  public static final int lock_de_m5 = 2131755468;

  public static final int lock_en_m5 = 2131755469;

  public static final int lock_en_m6 = 2131755470;

  public static final int lock_en_mt2 = 2131755471;

  public static final int lock_en_xe = 2131755473;

  public static final int lock_es_m5 = 2131755474;

  public static final int lock_fr_m5 = 2131755475;

  public static final int lock_it_m5 = 2131755476;

  public static final int lock_jp_m5 = 2131755477;

  public static final int lock_kr_m5 = 2131755478;

  public static final int lock_ru_m5 = 2131755479;

  /**
   * motor_response has eleven suffixes, including cn_hk and pt, and none that is hk alone.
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

  /**
   * pan_follow runs from 2131755493 to 2131755502 over the same ten suffixes as all_lock.
   */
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
   * pf repeats lock's fifteen suffixes exactly and has the same kind of gap: pf_en_mt2 is
   * 2131755511 and pf_en_xe is 2131755513.
   */
  public static final int pf_cn_m5 = 2131755504;

  public static final int pf_cn_m6 = 2131755505;

  public static final int pf_cn_mt2 = 2131755506;

  public static final int pf_cn_xe = 2131755507;

  public static final int pf_de_m5 = 2131755508;

  public static final int pf_en_m5 = 2131755509;

  public static final int pf_en_m6 = 2131755510;

  public static final int pf_en_mt2 = 2131755511;

  public static final int pf_en_xe = 2131755513;

  public static final int pf_es_m5 = 2131755514;

  public static final int pf_fr_m5 = 2131755515;

  public static final int pf_it_m5 = 2131755516;

  public static final int pf_jp_m5 = 2131755517;

  public static final int pf_kr_m5 = 2131755518;

  public static final int pf_ru_m5 = 2131755519;

  /**
   * pov puts plain suffixes such as ja and ko beside two-part ones such as jp_m5 and kr_m5, so
   * pov_ja at 2131755541 and pov_jp_m5 at 2131755542 are distinct images; pov_en_xe also skips one
   * ID after pov_en_mt2.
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

  /**
   * ptf has no constant named ptf_cn_m5; ptf_m5_cn reverses the two parts, so names built in the
   * cn-then-model order used by lock and pf do not match it.
   */
  public static final int ptf_cn_m6 = 2131755548;

  public static final int ptf_cn_mt2 = 2131755549;

  public static final int ptf_cn_xe = 2131755550;

  public static final int ptf_de_m5 = 2131755551;

  public static final int ptf_en_m5 = 2131755552;

  public static final int ptf_en_m6 = 2131755553;

  public static final int ptf_en_mt2 = 2131755554;

  public static final int ptf_en_xe = 2131755556;

  public static final int ptf_es_m5 = 2131755557;

  public static final int ptf_fr_m5 = 2131755558;

  public static final int ptf_it_m5 = 2131755559;

  public static final int ptf_jp_m5 = 2131755560;

  public static final int ptf_kr_m5 = 2131755561;

  public static final int ptf_m5_cn = 2131755562;

  public static final int ptf_ru_m5 = 2131755563;

  /**
   * tilt_follow closes the class with the same ten suffixes as pan_follow, at 2131755566 to
   * 2131755575.
   */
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
   * Private, so no instance is created from outside; the class only carries constants.
   */
  private R$mipmap() {
  }
}
