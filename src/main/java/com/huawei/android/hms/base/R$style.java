/*
 * Holds the style resource ID Base_Translucent. The class cannot be instantiated.
 */
package com.huawei.android.hms.base;

public final class R$style {

	public static final int Base_Translucent = 0x7f14011f;


	private R$style() {
	}
}
