/*
 * Holds the layout resource IDs for the enable/disable service activity and the
 * hwpush_trans_activity screen.
 */
package com.huawei.android.hms.push;

public final class R$layout {
	public static final int activity_endisable_service = 0x7f0d0038;
	public static final int hwpush_trans_activity = 0x7f0d00de;

	private R$layout() {
	}
}
