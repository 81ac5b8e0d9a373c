/*
 * Holds the view ID enable_service_text, with the same value as in the base package.
 */
package com.huawei.android.hms.openid;

public final class R$id {
	public static final int enable_service_text = 0x7f0a0250;

	private R$id() {
	}
}
