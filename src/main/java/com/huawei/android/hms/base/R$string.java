/*
 * Holds string resource IDs for the hms_ prompts, such as the bind-failure dialog text and the
 * spoof warnings. The class cannot be instantiated.
 */
package com.huawei.android.hms.base;

public final class R$string {

	public static final int hms_apk_not_installed_hints = 0x7f130245;
	public static final int hms_bindfaildlg_message = 0x7f130246;
	public static final int hms_bindfaildlg_title = 0x7f130247;
	public static final int hms_confirm = 0x7f130248;
	public static final int hms_is_spoof = 0x7f130249;
	public static final int hms_spoof_hints = 0x7f13024b;


	private R$string() {
	}
}
