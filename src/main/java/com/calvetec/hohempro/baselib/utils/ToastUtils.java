/*
 * Shows text through one static Toast that is made on the first call and afterwards reused, with
 * only its text changed. The context and duration count only when the toast is created, so the
 * held toast keeps its first context and duration. On manufacturers in manufacturerWhitelist the
 * toast is cancelled before each show, and a null context does nothing.
 */
package com.calvetec.hohempro.baselib.utils;

import android.content.Context;
import android.os.Build;
import android.widget.Toast;

import java.util.ArrayList;

public abstract class ToastUtils
{
  public static Toast toast;
  // on these manufacturers the reused toast is cancelled before it is shown again
  public static final ArrayList manufacturerWhitelist;
  
  static
  {
    ArrayList localArrayList = new ArrayList();
    manufacturerWhitelist = localArrayList;
    localArrayList.add("Xiaomi");
  }
  
  /**
   * paramInt is the Toast duration and paramString the text.
   */
  public static void showToast(Context paramContext, int paramInt, String paramString)
  {
    if (paramContext == null) {
      return;
    }
    Toast localToast = toast;
    if (localToast != null) {
      localToast.setText(paramString);
    } else {
      toast = Toast.makeText(paramContext, paramString, paramInt);
    }
    paramString = Build.MANUFACTURER;
    if ((paramString != null) && (manufacturerWhitelist.contains(paramString))) {
      toast.cancel();
    }
    toast.show();
  }
  
  /**
   * paramInt1 is a string resource id and paramInt2 the duration, the reverse of showToast's
   * order.
   */
  public static void showToastResource(Context paramContext, int paramInt1, int paramInt2)
  {
    if (paramContext == null) {
      return;
    }
    Toast localToast = toast;
    if (localToast != null) {
      localToast.setText(paramInt1);
    } else {
      toast = Toast.makeText(paramContext, paramInt1, paramInt2);
    }
    String str = Build.MANUFACTURER;
    if ((str != null) && (manufacturerWhitelist.contains(str))) {
      toast.cancel();
    }
    toast.show();
  }
}
