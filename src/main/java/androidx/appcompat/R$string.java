/*
 * Holds int constants that name string resources for the app compatibility library's action bar,
 * menu shortcut labels, search view and share provider. Code passes one of these ids to an Android
 * resource lookup, such as getString, to get the text, so no state or call order is involved.
 */
package androidx.appcompat;

public final class R$string {
  /**
   * The ids from here through the toolbar collapse description run in steps of one, in name order.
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

  /**
   * This id sits outside the consecutive run above, so it cannot be derived from its neighbours.
   */
  public static final int search_menu_title = 2131952535;

  /**
   * The private constructor stops instances, so the class is used only through its static fields.
   */
  private R$string() {}
}
