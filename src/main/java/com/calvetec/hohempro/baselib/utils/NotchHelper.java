/*
 * Detects a screen cutout from the window layout and saves the result in the IS_HAS_NOTCH and
 * IS_HAS_NOTCH_SAFE_TOP preferences, which AudioDisplayUtils reads when sizing notch spacers and
 * full-screen dimensions. The class also acts as a ResolutionAdapter that yields no data: each
 * read sets buffer flag 4 and returns -4, it always reports ready and skips nothing. getInstance
 * lazily builds one shared object.
 */
package com.calvetec.hohempro.baselib.utils;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.os.Build;

import com.google.android.gms.internal.measurement.KindValueHolder;

import buffer.DataBuffer;
import debug.DebugLog;
import playback.ResolutionAdapter;
import app.util.AppUtil;

public final class NotchHelper
  implements ResolutionAdapter
{
  public static NotchHelper instance;
  
  /**
   * Both arguments are ignored, giving the same object as the no-argument constructor.
   */
  public NotchHelper(int[] paramArrayOfInt, ValueAnimator paramValueAnimator) {}
  
  public static NotchHelper getInstance()
  {
    if (instance == null) {
      synchronized (NotchHelper.class)
      {
        if (instance == null) {
          instance = new NotchHelper();
        }
      }
    }
    return instance;
  }
  
  /**
   * Acts only on API 28 and later and changes the preferences only when the content view sits at Y
   * 0; otherwise values saved earlier stay. Y comes from the current layout, so the check needs
   * the content view laid out.
   */
  public static void detectNotch(Activity paramActivity)
  {
    DebugLog.getInstance();
    paramActivity.getClass();
    if (Build.VERSION.SDK_INT >= 28)
    {
      String str1 = Build.BRAND;
      String str2 = Build.MODEL;
      DebugLog.getInstance();
      // content starting at the very top is treated as a notch; its safe inset is the status bar height
      if (paramActivity.getWindow().getDecorView().findViewById(android.R.id.content).getY() == 0.0F)
      {
        AudioDisplayUtils.getInstance().getClass();
        // The status bar height becomes the saved safe inset, e.g. 80 px.
        int i = AudioDisplayUtils.getStatusBarHeight(paramActivity);
        DebugLog.getInstance();
        AppUtil.setBooleanPref(paramActivity, "IS_HAS_NOTCH", true);
        AppUtil.setIntPref(paramActivity, i, "IS_HAS_NOTCH_SAFE_TOP");
        // For Samsung models whose name starts with SM-G960, both values are reset to false and 0
        // right after being set.
        if ((DeviceChecks.SAMSUNG_COMPANY_NAME.equals(DeviceChecks.manufacturer)) && (DeviceChecks.model.startsWith("SM-G960")))
        {
          AppUtil.setBooleanPref(paramActivity, "IS_HAS_NOTCH", false);
          AppUtil.setIntPref(paramActivity, 0, "IS_HAS_NOTCH_SAFE_TOP");
        }
      }
    }
  }
  
  @Override
  public void checkError() {}
  
  @Override
  public int read(KindValueHolder paramHolder, DataBuffer paramDataBuffer, int paramInt)
  {
    // Flag 4 is the only data written; the holder and paramInt are ignored.
    paramDataBuffer.flags = 4;
    return -4;
  }
  
  @Override
  public boolean isReady()
  {
    return true;
  }
  
  @Override
  public int skip(long paramLong)
  {
    return 0;
  }
  
  public NotchHelper() {}
}
