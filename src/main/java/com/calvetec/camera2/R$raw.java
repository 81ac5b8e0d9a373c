/*
 * Holds six int constants from 2131886101 (0x7F120015) to 2131886143 (0x7F12002F), which javac
 * inlines into readers; the private constructor prevents instances.
 */
package com.calvetec.camera2;

public final class R$raw {
  public static final int fragment_shader_screen = 2131886104;

  public static final int fragment_shader_yuv = 2131886105;

  public static final int swiss_delay_signal = 2131886137;

  public static final int vertex_shader_screen = 2131886142;

  public static final int vertex_shader_yuv = 2131886143;

  public static final int firebase_common_keep = 2131886101;

  private R$raw() {}
}
