/*
 * Holds string resource IDs for the hms_ prompts, the push channel name and the push_cat texts.
 * Each shared name has the same value as its namesake in openid, so either class yields the same
 * ID.
 */
package com.huawei.android.hms.push;

public final class R$string {
	public static final int hms_apk_not_installed_hints = 0x7f130245;

	public static final int hms_bindfaildlg_message = 0x7f130246;

	public static final int hms_bindfaildlg_title = 0x7f130247;

	public static final int hms_confirm = 0x7f130248;

	public static final int hms_is_spoof = 0x7f130249;

	public static final int hms_push_channel = 0x7f13024a;

	public static final int hms_spoof_hints = 0x7f13024b;

	public static final int push_cat_body = 0x7f130364;

	public static final int push_cat_head = 0x7f130365;

	private R$string() {
	}
}
