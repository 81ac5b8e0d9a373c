/*
 * Holds fixed int IDs for drawable resources in the Android R-class pattern, declared in name
 * order with values rising in that order. Each field is a constant variable, so the compiler
 * copies its value into every class that reads it, and a changed value only reaches recompiled
 * callers.
 */
package com.velronor.hohemsource;

public final class R$drawable {
  public static final int ic_back_darkgray_44dp = 2131231197;

  public static final int ic_gallery_select_24 = 2131231290;

  public static final int ic_gallery_unselect_24 = 2131231291;

  /**
   * Paired icons are not one apart: ic_home_select_24 is 2131231312 and ic_home_unselect_24 is
   * 2131231315, so derive neither ID from the other.
   */
  public static final int ic_home_select_24 = 2131231312;

  public static final int ic_home_unselect_24 = 2131231315;

  public static final int ic_homepage_pause_44 = 2131231328;

  public static final int ic_homepage_pause_linear_44 = 2131231329;

  public static final int ic_homepage_play_44 = 2131231330;

  public static final int ic_homepage_play_linear_44 = 2131231331;

  public static final int ic_homepage_share_24 = 2131231332;

  public static final int ic_homepage_share_white_24 = 2131231333;

  public static final int ic_menu_darkgray_44dp = 2131231363;

  public static final int ic_mine_select_24 = 2131231368;

  public static final int ic_mine_unselect_24 = 2131231369;

  public static final int ic_network_disconnected_96dp = 2131231386;

  public static final int ic_tutorial_select_24 = 2131231495;

  public static final int ic_tutorial_unselect_24 = 2131231496;

  public static final int ic_video_cut_24 = 2131231498;

  public static final int ic_video_cut_hl_24 = 2131231499;

  private R$drawable() {
  }
}
