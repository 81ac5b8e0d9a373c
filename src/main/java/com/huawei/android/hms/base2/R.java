package com.huawei.android.hms.base2;

public final class R {
	private R() {
	}

	public static final class color {
		public static final int emui_color_gray_1 = 0x7f0600d8;
		public static final int emui_color_gray_10 = 0x7f0600d9;
		public static final int emui_color_gray_7 = 0x7f0600da;

		private color() {
		}
	}

	public static final class id {
		public static final int enable_service_text = 0x7f0a0250;

		private id() {
		}
	}

	public static final class layout {
		public static final int activity_endisable_service = 0x7f0d0038;

		private layout() {
		}
	}

	public static final class string {

		public static final int hms_apk_not_installed_hints = 0x7f130245;
		public static final int hms_bindfaildlg_message = 0x7f130246;
		public static final int hms_bindfaildlg_title = 0x7f130247;
		public static final int hms_confirm = 0x7f130248;
		public static final int hms_is_spoof = 0x7f130249;
		public static final int hms_spoof_hints = 0x7f13024b;

		private string() {
		}
	}

	public static final class style {


		public static final int Base_Translucent = 0x7f14011f;

		private style() {
		}
	}
}
