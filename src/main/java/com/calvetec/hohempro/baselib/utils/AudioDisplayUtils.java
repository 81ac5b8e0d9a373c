/*
 * Gathers static helpers for screen and notch sizes, dp conversion, RenderScript blurring, asset
 * copying, app and locale info, network state and checks on the gimbal held in
 * BleServerHolder.server.settings, beside singleton state for dialogs, click throttling and one
 * shared MediaPlayer. Sizes "with notch" add the saved IS_HAS_NOTCH_SAFE_TOP inset, the key
 * NotchHelper.detectNotch writes. The play methods reset a player that is playing, set a source
 * and prepare; PlayerPreparedListener starts playback and sets the volume, and
 * PlayerCompletionListener calls releaseMediaPlayer, which nulls mediaPlayer so the next play
 * builds a new one. Dialogs are built lazily once and reused while their fields stay set.
 */
package com.calvetec.hohempro.baselib.utils;

import org.greenrobot.eventbus.EventBus;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.calvetec.hohempro.baselib.Imp.OrientationType;
import com.calvetec.hohempro.baselib.R;
import com.calvetec.hohempro.baselib.base.BaseLibActivity;

import app.ble2.BleServerHolder;
import app.ble2.BleServerManager;
import app.ble2.SteadyDevice;
import app.video.render.CallbackAdapter;
import camera.CameraProgressCallback;
import app.core.AppController;
import app.device.CommonDialog;
import debug.DebugLog;
import device.control.PhoneOrientationListener;
import app.util.AppUtil;

import java.io.File;
import java.io.FileDescriptor;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.Locale;

public final class AudioDisplayUtils
{
  /**
   * Volatile so the double-checked locking in getInstance hands other threads a fully initialised
   * object.
   */
  public static volatile AudioDisplayUtils instance;
  public CommonDialog confirmDialog;
  public Context context;
  /**
   * Asset descriptor behind the current source from playFromAssets, null for a path source;
   * releaseMediaPlayer and the next playFromAssets close it.
   */
  public AssetFileDescriptor descriptor;
  public CommonDialog exitDialog;
  public CommonDialog gpsDialog;
  /**
   * Time in ms of the last click isNotFastClick accepted; it starts at 0, so the first call
   * passes.
   */
  public long lastClickTime;
  /**
   * The one player every play method shares; null before the first play and again after
   * releaseMediaPlayer.
   */
  public MediaPlayer mediaPlayer;
  
  /**
   * Sizes a spacer view to the saved notch inset when a notch was recorded, or to zero otherwise,
   * and its height to MATCH_PARENT.
   */
  public static void adjustNotchView(Context context, View paramView)
  {
    boolean bool = AppUtil.getBooleanPref(context, "IS_HAS_NOTCH", false);
    // Read from the velronor_joy preferences; 0 when no inset was ever saved.
    int notchInset = context.getSharedPreferences("velronor_joy", Context.MODE_PRIVATE).getInt("IS_HAS_NOTCH_SAFE_TOP", 0);
    DebugLog.getInstance();
    ViewGroup.LayoutParams localLayoutParams = paramView.getLayoutParams();
    if (bool) {
      localLayoutParams.width = notchInset;
    } else {
      localLayoutParams.width = 0;
    }
    localLayoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
    paramView.setLayoutParams(localLayoutParams);
  }
  
  /**
   * Does nothing while context is null, and getInstance leaves it null. The sound preference
   * defaults to on. Then the current music stream (3) volume, as a fraction of its maximum index,
   * goes to both channels; off mutes both.
   */
  public static void applyVolume(AudioDisplayUtils paramAudioDisplayUtils, MediaPlayer paramMediaPlayer)
  {
    Context localContext = paramAudioDisplayUtils.context;
    if (localContext != null) {
      if (AppUtil.getBooleanPref(localContext, "SOUND_STATE", true))
      {
        AudioManager localAudioManager = (AudioManager)paramAudioDisplayUtils.context.getSystemService("audio");
        // Example: volume index 6 of a maximum of 15 gives 0.4 on both channels.
        float f = localAudioManager.getStreamVolume(3) / (float)localAudioManager.getStreamMaxVolume(3);
        paramMediaPlayer.setVolume(f, f);
      }
      else
      {
        paramMediaPlayer.setVolume(0.0F, 0.0F);
      }
    }
  }
  
  /**
   * Scaling by 1.0 keeps the size, then ScriptIntrinsicBlur writes the blurred pixels into a
   * second bitmap made from the first. The radius has to lie above 0 and at most 25, the range the
   * intrinsic blur accepts, or setRadius throws. The RenderScript context is destroyed before the
   * result is returned.
   */
  public static Bitmap blurBitmap(Context context, Bitmap paramBitmap, float paramFloat)
  {
    paramBitmap = Bitmap.createScaledBitmap(paramBitmap, Math.round(paramBitmap.getWidth() * 1.0F), Math.round(paramBitmap.getHeight() * 1.0F), false);
    Bitmap localBitmap = Bitmap.createBitmap(paramBitmap);
    RenderScript localRenderScript = RenderScript.create(context);
    ScriptIntrinsicBlur localScriptIntrinsicBlur = ScriptIntrinsicBlur.create(localRenderScript, Element.U8_4(localRenderScript));
    Allocation localAllocation1 = Allocation.createFromBitmap(localRenderScript, paramBitmap);
    Allocation localAllocation2 = Allocation.createFromBitmap(localRenderScript, localBitmap);
    localScriptIntrinsicBlur.setRadius(paramFloat);
    localScriptIntrinsicBlur.setInput(localAllocation1);
    localScriptIntrinsicBlur.forEach(localAllocation2);
    // forEach fills only the output allocation; copyTo moves the result into localBitmap's pixels.
    localAllocation2.copyTo(localBitmap);
    localRenderScript.destroy();
    return localBitmap;
  }
  
  /**
   * Shrinks to 5 percent before blurring at the top radius of 25, so the blur spreads far relative
   * to the picture: a 1000 x 800 bitmap comes back as a blurred 50 x 40 bitmap and is not scaled
   * back up. A side of 9 px or less rounds to 0, which createScaledBitmap rejects.
   */
  public static Bitmap blurThumbnail(Context context, Bitmap paramBitmap)
  {
    paramBitmap = Bitmap.createScaledBitmap(paramBitmap, Math.round(paramBitmap.getWidth() * 0.05F), Math.round(paramBitmap.getHeight() * 0.05F), false);
    Bitmap localBitmap = Bitmap.createBitmap(paramBitmap);
    RenderScript localRenderScript = RenderScript.create(context);
    ScriptIntrinsicBlur localScriptIntrinsicBlur = ScriptIntrinsicBlur.create(localRenderScript, Element.U8_4(localRenderScript));
    Allocation localAllocation1 = Allocation.createFromBitmap(localRenderScript, paramBitmap);
    Allocation localAllocation2 = Allocation.createFromBitmap(localRenderScript, localBitmap);
    localScriptIntrinsicBlur.setRadius(25.0F);
    localScriptIntrinsicBlur.setInput(localAllocation1);
    localScriptIntrinsicBlur.forEach(localAllocation2);
    localAllocation2.copyTo(localBitmap);
    localRenderScript.destroy();
    return localBitmap;
  }
  
  /**
   * Copies the asset named paramString to the same relative path under FilePathUtils' assets
   * directory, replacing an older copy, and returns the absolute path; for example sounds/a.mp3
   * lands at assetsDir/sounds/a.mp3. Any exception is printed and gives an empty string.
   */
  public static String copyFileToCache(Context context, String paramString)
  {
    try
    {
      String str = FilePathUtils.getInstance().getAssetsDirPath();
      StringBuilder localStringBuilder = new StringBuilder();
      localStringBuilder.append(str);
      localStringBuilder.append("/");
      localStringBuilder.append(paramString);
      str = localStringBuilder.toString();
      File localFile = new File(str);
      // An asset name with subfolders needs those directories made before the copy.
      if (!localFile.getParentFile().exists()) {
        localFile.getParentFile().mkdirs();
      }
      if (localFile.exists()) {
        localFile.delete();
      }
      FileMetaFactory localFileMetaFactory = FileMetaFactory.getInstance();
      context = context.getApplicationContext();
      localFileMetaFactory.getClass();
      FileMetaFactory.copyAssetToFile(context, paramString, str);
      localFile.getAbsolutePath();
      localFile.length();
      return localFile.getAbsolutePath();
    }
    catch (Exception localException)
    {
      localException.printStackTrace();
    }
    return "";
  }
  
  /**
   * Same copy as copyFileToCache, but it makes no parent directory, passes the caller's context
   * unchanged and drops the exception text instead of printing it; a failure still returns an
   * empty string.
   */
  public static String copyFileToCacheQuietly(Context context, String paramString)
  {
    try
    {
      String str = FilePathUtils.getInstance().getAssetsDirPath();
      StringBuilder localStringBuilder = new StringBuilder();
      localStringBuilder.append(str);
      localStringBuilder.append("/");
      localStringBuilder.append(paramString);
      str = localStringBuilder.toString();
      File localFile = new File(str);
      if (localFile.exists()) {
        localFile.delete();
      }
      FileMetaFactory.getInstance().getClass();
      FileMetaFactory.copyAssetToFile(context, paramString, str);
      DebugLog.getInstance();
      localFile.getAbsolutePath();
      DebugLog.getInstance();
      localFile.length();
      return localFile.getAbsolutePath();
    }
    catch (Exception localException)
    {
      DebugLog.getInstance();
      localException.toString();
    }
    return "";
  }
  
  /**
   * Deletes the MediaStore rows whose _data column holds this file's path, trying the canonical
   * path first, which resolves symbolic links and dot segments; if that path cannot be read, the
   * absolute one is used.
   */
  public static void deleteMediaEntry(ContentResolver paramContentResolver, File paramFile)
  {
    String str;
    try
    {
      str = paramFile.getCanonicalPath();
    }
    catch (IOException localIOException)
    {
      str = paramFile.getAbsolutePath();
    }
    // The "external" volume of the Files table spans all media types, so one delete covers audio,
    // images and video rows.
    Uri localUri = MediaStore.Files.getContentUri("external");
    if (paramContentResolver.delete(localUri, "_data=?", new String[] { str }) == 0)
    {
      // retry with the absolute path when it differs from the canonical one
      String str2 = paramFile.getAbsolutePath();
      if (!str2.equals(str))
      {
        String[] str1 = new String[1];
        str1[0] = str2;
        paramContentResolver.delete(localUri, "_data=?", str1);
      }
    }
  }
  
  /**
   * Adding 0.5 before the cast rounds to the nearest pixel: at density 2.75, 10 dp gives 27.5 +
   * 0.5 = 28 px.
   */
  public static int dipToPx(Context context, float paramFloat)
  {
    return (int)(context.getResources().getDisplayMetrics().density * paramFloat + 0.5F);
  }
  
  /**
   * Same result as dipToPx for whole dp values, with the arguments in the other order.
   */
  public static int dpToPx(int paramInt, Context context)
  {
    return (int)(context.getResources().getDisplayMetrics().density * paramInt + 0.5F);
  }
  
  /**
   * The listener is returned so that its owner can disable it when it goes away.
   */
  public final PhoneOrientationListener enableOrientationListener(Context context, CameraProgressCallback paramCameraProgressCallback)
  {
    PhoneOrientationListener listener = new PhoneOrientationListener(this, context, paramCameraProgressCallback);
    listener.enable();
    return listener;
  }
  
  /**
   * Reads the default display's current metrics, so the value follows the current rotation.
   */
  public static int getDisplayHeight(Context context)
  {
    WindowManager windowManager = (WindowManager)context.getSystemService("window");
    DisplayMetrics displayMetrics = new DisplayMetrics();
    windowManager.getDefaultDisplay().getMetrics(displayMetrics);
    return displayMetrics.heightPixels;
  }
  
  /**
   * Adds the saved notch inset and, when hasNavigationBar reports a bar, the framework navigation
   * bar height to the metrics height. Example: 2160 px, an 80 px inset and a 126 px bar give 2366
   * px; with no saved inset and no bar it equals getDisplayHeight.
   */
  public static int getDisplayHeightWithNotch(Context context)
  {
    WindowManager windowManager = (WindowManager)context.getSystemService("window");
    DisplayMetrics displayMetrics = new DisplayMetrics();
    windowManager.getDefaultDisplay().getMetrics(displayMetrics);
    int height = displayMetrics.heightPixels;
    int extra = context.getSharedPreferences("velronor_joy", Context.MODE_PRIVATE).getInt("IS_HAS_NOTCH_SAFE_TOP", 0);
    DebugLog.getInstance().getClass();
    height += extra;
    DebugLog localDebugLog = DebugLog.getInstance();
    hasNavigationBar(context);
    localDebugLog.getClass();
    int total = height;
    if (hasNavigationBar(context))
    {
      extra = getNavigationBarHeight(context);
      DebugLog.getInstance().getClass();
      total = height + extra;
    }
    return total;
  }
  
  public static int getDisplayWidth(Context context)
  {
    WindowManager windowManager = (WindowManager)context.getSystemService("window");
    DisplayMetrics displayMetrics = new DisplayMetrics();
    windowManager.getDefaultDisplay().getMetrics(displayMetrics);
    return displayMetrics.widthPixels;
  }
  
  /**
   * Width counterpart of getDisplayHeightWithNotch: widthPixels plus the saved inset plus the
   * navigation bar height when a bar is reported, e.g. 1080 + 80 + 126 = 1286 px.
   */
  public static int getDisplayWidthIncludingNotch(Context context)
  {
    WindowManager windowManager = (WindowManager)context.getSystemService("window");
    DisplayMetrics displayMetrics = new DisplayMetrics();
    windowManager.getDefaultDisplay().getMetrics(displayMetrics);
    int width = displayMetrics.widthPixels;
    int extra = context.getSharedPreferences("velronor_joy", Context.MODE_PRIVATE).getInt("IS_HAS_NOTCH_SAFE_TOP", 0);
    DebugLog.getInstance().getClass();
    width += extra;
    DebugLog localDebugLog = DebugLog.getInstance();
    hasNavigationBar(context);
    localDebugLog.getClass();
    int total = width;
    if (hasNavigationBar(context))
    {
      extra = getNavigationBarHeight(context);
      DebugLog.getInstance().getClass();
      total = width + extra;
    }
    return total;
  }
  
  /**
   * Computes exactly what getDisplayWidthIncludingNotch computes.
   */
  public static int getFullDisplayWidth(Context context)
  {
    WindowManager windowManager = (WindowManager)context.getSystemService("window");
    DisplayMetrics displayMetrics = new DisplayMetrics();
    windowManager.getDefaultDisplay().getMetrics(displayMetrics);
    int width = displayMetrics.widthPixels;
    int extra = context.getSharedPreferences("velronor_joy", Context.MODE_PRIVATE).getInt("IS_HAS_NOTCH_SAFE_TOP", 0);
    DebugLog.getInstance().getClass();
    width += extra;
    DebugLog localDebugLog = DebugLog.getInstance();
    hasNavigationBar(context);
    localDebugLog.getClass();
    int total = width;
    if (hasNavigationBar(context))
    {
      extra = getNavigationBarHeight(context);
      DebugLog.getInstance().getClass();
      total = width + extra;
    }
    return total;
  }
  
  /**
   * The first test skips the lock once the instance exists, and the second test inside the lock
   * keeps two threads from each building one.
   */
  public static AudioDisplayUtils getInstance()
  {
    if (instance == null) {
      synchronized (AudioDisplayUtils.class)
      {
        if (instance == null)
        {
          // The object is filled in before it is assigned to the volatile field, so no thread sees
          // it half set.
          AudioDisplayUtils localAudioDisplayUtils = new AudioDisplayUtils();
          localAudioDisplayUtils.context = null;
          localAudioDisplayUtils.mediaPlayer = null;
          localAudioDisplayUtils.lastClickTime = 0L;
          localAudioDisplayUtils.gpsDialog = null;
          localAudioDisplayUtils.confirmDialog = null;
          localAudioDisplayUtils.exitDialog = null;
          instance = localAudioDisplayUtils;
        }
      }
    }
    return instance;
  }
  
  /**
   * On API 24 and later the first entry of the configuration's locale list is used, before that
   * the single locale field; only the language part is returned, e.g. "en" for English (United
   * States).
   */
  public static String getLanguageCode(Context context)
  {
    Locale locale;
    if (Build.VERSION.SDK_INT >= 24) {
      locale = androidx.appcompat.app.Api24Compat.getFirstLocale(context.getResources().getConfiguration().getLocales());
    } else {
      locale = context.getResources().getConfiguration().locale;
    }
    return locale.getLanguage();
  }
  
  /**
   * getIdentifier returns 0 when the framework has no such dimen, and then 0 px is returned.
   */
  public static int getNavigationBarHeight(Context context)
  {
    Resources resources = context.getResources();
    int resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android");
    int height = 0;
    if (resourceId > 0) {
      height = resources.getDimensionPixelSize(resourceId);
    }
    return height;
  }
  
  /**
   * LANDSCAPE maps to 90 and REVERSE_LANDSCAPE to 360; every other orientation gives 0.
   */
  public static int getRotationDegrees(OrientationType paramOrientationType)
  {
    int degrees;
    switch (paramOrientationType)
    {
    default: 
      degrees = 0;
      break;
    case REVERSE_LANDSCAPE: 
      degrees = 360;
      break;
    case LANDSCAPE: 
      degrees = 90;
    }
    return degrees;
  }
  
  /**
   * Same lookup as getNavigationBarHeight, for the status bar; 0 when the framework dimen is
   * absent.
   */
  public static int getStatusBarHeight(Context context)
  {
    Resources resources = context.getResources();
    int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
    int height = 0;
    if (resourceId > 0) {
      height = resources.getDimensionPixelSize(resourceId);
    }
    return height;
  }
  
  /**
   * Falls back to "1" when the package manager cannot find this app's own package.
   */
  public static String getVersionName(Context context)
  {
    PackageManager localPackageManager = context.getPackageManager();
    try
    {
      return localPackageManager.getPackageInfo(context.getPackageName(), 0).versionName;
    }
    catch (PackageManager.NameNotFoundException localNameNotFoundException)
    {
      localNameNotFoundException.printStackTrace();
    }
    return "1";
  }
  
  /**
   * Joins versionName, a hyphen and versionCode, so name N with code C gives "N-C"; "1" when the
   * package lookup fails.
   */
  public static String getVersionNameAndCode(Context context)
  {
    String str;
    try
    {
      PackageInfo localPackageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
      StringBuilder localStringBuilder = new StringBuilder();
      localStringBuilder.append(localPackageInfo.versionName);
      localStringBuilder.append("-");
      localStringBuilder.append(localPackageInfo.versionCode);
      str = localStringBuilder.toString();
    }
    catch (PackageManager.NameNotFoundException localNameNotFoundException)
    {
      localNameNotFoundException.printStackTrace();
      str = "1";
    }
    return str;
  }
  
  /**
   * Starts from the framework config_showNavigationBar flag, false when that resource is missing.
   */
  public static boolean hasNavigationBar(Context context)
  {
    Resources resources = context.getResources();
    int resourceId = resources.getIdentifier("config_showNavigationBar", "bool", "android");
    boolean hasBar = false;
    if (resourceId > 0) {
      hasBar = resources.getBoolean(resourceId);
    }
    // Any reflection failure is swallowed and the resource value stands; property values other
    // than "1" and "0" also leave it unchanged.
    try
    {
      // qemu.hw.mainkeys overrides the resource: "1" means no navigation bar, "0" means one is shown
      Class localClass = Class.forName("android.os.SystemProperties");
      String mainKeys = (String)localClass.getMethod("get", new Class[] { String.class }).invoke(localClass, new Object[] { "qemu.hw.mainkeys" });
      if ("1".equals(mainKeys)) {
        hasBar = false;
      } else if ("0".equals(mainKeys)) {
        hasBar = true;
      }
    }
    catch (Exception localException) {}
    return hasBar;
  }
  
  /**
   * True when a connected device has type 66 or 68, or when isIM6 or isIMT2 holds; those two model
   * checks get no isConnected test of their own here.
   */
  public static boolean isAnyStatusSet()
  {
    BleServerManager localBleServerManager = BleServerHolder.server;
    SteadyDevice localSteadyDevice = localBleServerManager.settings;
    if (((!localSteadyDevice.isConnected()) || (localSteadyDevice.deviceType != 66)) && (!isIM6()) && (!isIMT2()))
    {
      localSteadyDevice = localBleServerManager.settings;
      if ((!localSteadyDevice.isConnected()) || (localSteadyDevice.deviceType != 68)) {
        return false;
      }
    }
    return true;
  }
  
  /**
   * Gives the same answer as isBitF.
   */
  public static boolean isIM6()
  {
    return BleServerHolder.server.settings.isModelIM6();
  }
  
  /**
   * Same as isAnyStatusSet without the IM6 and IMT2 checks: true only for a connected device of
   * type 66 or 68.
   */
  public static boolean isConnectedType66Or68()
  {
    BleServerManager localBleServerManager = BleServerHolder.server;
    SteadyDevice localSteadyDevice = localBleServerManager.settings;
    if ((!localSteadyDevice.isConnected()) || (localSteadyDevice.deviceType != 66))
    {
      localSteadyDevice = localBleServerManager.settings;
      if ((!localSteadyDevice.isConnected()) || (localSteadyDevice.deviceType != 68)) {
        return false;
      }
    }
    return true;
  }
  
  /**
   * True while the connected gimbal is an M6, the model whose own icon set, battery levels and
   * settings list the camera and remote screens pick.
   */
  public static boolean isBitF()
  {
    return BleServerHolder.server.settings.isModelIM6();
  }
  
  public static boolean isIMT2()
  {
    return BleServerHolder.server.settings.isModelIMT2();
  }
  
  public static boolean isISQ()
  {
    return BleServerHolder.server.settings.isModelISQ();
  }
  
  public static boolean isV2S()
  {
    return BleServerHolder.server.settings.isModelV2S();
  }
  
  public static boolean isISE()
  {
    return BleServerHolder.server.settings.isModelISE();
  }

  /** Same as getDisplayWidth: the screen width in pixels. */
  public static int getScreenWidth(Context context)
  {
    return getDisplayWidth(context);
  }

  /** Same as getDisplayHeight: the screen height in pixels. */
  public static int getScreenHeight(Context context)
  {
    return getDisplayHeight(context);
  }

  /** Same as getDisplayWidthIncludingNotch, the width counterpart of getDisplayHeightWithNotch. */
  public static int getDisplayWidthWithNotch(Context context)
  {
    return getDisplayWidthIncludingNotch(context);
  }

  /**
   * True while the connected gimbal is an iM5 (type 0x42), the model the status bar shows with
   * the M5 battery levels.
   */
  public static boolean isBitH()
  {
    SteadyDevice localSteadyDevice = BleServerHolder.server.settings;
    return (localSteadyDevice.isConnected()) && (localSteadyDevice.deviceType == 0x42);
  }

  /**
   * True while the connected gimbal is an MT2, which shares the M6 battery levels and countdown
   * offset (isBitF or isBitI go together at every caller).
   */
  public static boolean isBitI()
  {
    return isIMT2();
  }

  /** True while the connected gimbal is a PR04 (type 0x51), which takes its own swing commands. */
  public static boolean isBitJ()
  {
    SteadyDevice localSteadyDevice = BleServerHolder.server.settings;
    return (localSteadyDevice.isConnected()) && (localSteadyDevice.deviceType == 0x51);
  }

  /** True while the connected gimbal is an iSM (type 0x41). */
  public static boolean isBitM()
  {
    SteadyDevice localSteadyDevice = BleServerHolder.server.settings;
    return (localSteadyDevice.isConnected()) && (localSteadyDevice.deviceType == 0x41);
  }

  /** Same as isISQ: the connected gimbal is an iSQ. */
  public static boolean isBitQ()
  {
    return isISQ();
  }
  
  /**
   * Needs an active network that is connected, in state CONNECTED and available; a missing
   * ConnectivityManager, no active network or any exception gives false.
   */
  public static boolean isNetworkAvailable(Context context)
  {
    try
    {
      ConnectivityManager localConnectivityManager = (ConnectivityManager)context.getSystemService("connectivity");
      boolean bool;
      if (localConnectivityManager == null) {
        return false;
      }
      NetworkInfo localNetworkInfo = localConnectivityManager.getActiveNetworkInfo();
      if ((localNetworkInfo != null) && (localNetworkInfo.isConnected()) && (localNetworkInfo.getState() == NetworkInfo.State.CONNECTED) && (localNetworkInfo.isAvailable())) {
        bool = true;
      } else {
        bool = false;
      }
      return bool;
    }
    catch (Exception localException)
    {
      DebugLog localDebugLog = DebugLog.getInstance();
      localException.toString();
      localDebugLog.getClass();
    }
    return false;
  }
  
  /**
   * Stops and releases the shared player and nulls the field so the play methods build a fresh
   * one; with no player it only closes the descriptor. The descriptor field keeps its value after
   * closing, and a failed close is printed.
   */
  public final void releaseMediaPlayer()
  {
    MediaPlayer localMediaPlayer = mediaPlayer;
    if (localMediaPlayer != null)
    {
      localMediaPlayer.stop();
      mediaPlayer.release();
      mediaPlayer = null;
    }
    AssetFileDescriptor localAssetFileDescriptor = descriptor;
    if (localAssetFileDescriptor != null) {
      try
      {
        localAssetFileDescriptor.close();
      }
      catch (Exception localException)
      {
        localException.printStackTrace();
      }
    }
  }
  
  /**
   * Applies the dim from R.dimen.dialog_dim and stops touches outside from closing the dialog,
   * while leaving setCancelable alone so the back key can still cancel it.
   */
  public static void setupDialogWindow(Dialog paramDialog)
  {
    Window localWindow = paramDialog.getWindow();
    WindowManager.LayoutParams localLayoutParams = localWindow.getAttributes();
    // 2050 is View.SYSTEM_UI_FLAG_HIDE_NAVIGATION (2) plus SYSTEM_UI_FLAG_IMMERSIVE (2048), hiding
    // the navigation bar in immersive mode while the dialog has focus.
    localLayoutParams.systemUiVisibility = 2050;
    localWindow.setAttributes(localLayoutParams);
    WindowManager.LayoutParams localObject = paramDialog.getWindow().getAttributes();
    TypedValue localTypedValue = new TypedValue();
    // resolveRefs true follows references so getFloat reads the final value; dialog_dim has to be
    // stored as a float.
    paramDialog.getContext().getResources().getValue(R.dimen.dialog_dim, localTypedValue, true);
    localObject.dimAmount = localTypedValue.getFloat();
    paramDialog.getWindow().setAttributes(localObject);
    paramDialog.setCanceledOnTouchOutside(false);
  }
  
  /**
   * The dialog is built on the first call with that call's activity and message; later calls reuse
   * it, so a new paramString is not shown, and nothing in this class clears confirmDialog. A
   * dialog already showing is not shown again.
   */
  public final void showConfirmDialog(BaseLibActivity paramBaseLibActivity, String paramString)
  {
    String str = paramBaseLibActivity.getResources().getString(R.string.dialog_title);
    String str2 = paramBaseLibActivity.getResources().getString(R.string.cancel);
    String str1 = paramBaseLibActivity.getResources().getString(R.string.ok);
    if (confirmDialog == null) {
      confirmDialog = new CommonDialog(paramBaseLibActivity, str, paramString, str2, str1, new CallbackAdapter(this, 2));
    }
    if (!confirmDialog.isShowing())
    {
      Dialog localDialog = confirmDialog;
      if (localDialog != null) {
        localDialog.show();
      }
    }
  }
  
  /**
   * Like setupDialogWindow, but setCancelable(false) also blocks the back key, and the flags go on
   * the decor view: 4098 is SYSTEM_UI_FLAG_HIDE_NAVIGATION (2) plus
   * SYSTEM_UI_FLAG_IMMERSIVE_STICKY (4096).
   */
  public static void setupTransparentDialog(Dialog paramDialog)
  {
    WindowManager.LayoutParams localLayoutParams = paramDialog.getWindow().getAttributes();
    TypedValue localTypedValue = new TypedValue();
    paramDialog.getContext().getResources().getValue(R.dimen.dialog_dim, localTypedValue, true);
    localLayoutParams.dimAmount = localTypedValue.getFloat();
    paramDialog.getWindow().setAttributes(localLayoutParams);
    paramDialog.setCanceledOnTouchOutside(false);
    paramDialog.setCancelable(false);
    Window localWindow = paramDialog.getWindow();
    try
    {
      localWindow.getDecorView().setSystemUiVisibility(4098);
    }
    catch (Exception localException)
    {
      localException.printStackTrace();
    }
  }
  
  /**
   * Builds the GPS prompt once from resources and shows it when not already showing; any exception
   * on the way is swallowed.
   */
  public final void showGpsPermissionDialog(Context context)
  {
    try
    {
      String str = context.getResources().getString(R.string.dialog_title);
      String str2 = context.getResources().getString(R.string.open_gps_permission_tip);
      String str1 = context.getResources().getString(R.string.cancel);
      String str3 = context.getResources().getString(R.string.ok);
      if (gpsDialog == null) {
        gpsDialog = new CommonDialog(context, str, str2, str1, str3, new AppController(7, this, context));
      }
      if (!gpsDialog.isShowing()) {
        gpsDialog.show();
      }
    }
    catch (Exception localException) {}
  }
  
  /**
   * Built once with the first activity and message; dismissExitDialog clears it, so the first call
   * after a dismiss builds it again with the new message.
   */
  public final void showExitDialog(BaseLibActivity paramBaseLibActivity, String paramString)
  {
    String str = paramBaseLibActivity.getResources().getString(R.string.dialog_title);
    String str2 = paramBaseLibActivity.getResources().getString(R.string.cancel);
    String str1 = paramBaseLibActivity.getResources().getString(R.string.ok);
    if (exitDialog == null) {
      exitDialog = new CommonDialog(paramBaseLibActivity, str, paramString, str2, str1, new com.google.gson.internal.DualTargetCallbacks(9, this, paramBaseLibActivity));
    }
    if (!exitDialog.isShowing()) {
      exitDialog.show();
    }
  }
  
  /**
   * Only a showing dialog is dismissed and cleared; one that was built but is hidden stays cached
   * with its old message.
   */
  public final void dismissExitDialog()
  {
    Dialog localDialog = exitDialog;
    if ((localDialog != null) && (localDialog.isShowing()))
    {
      exitDialog.dismiss();
      exitDialog = null;
    }
  }
  
  // true when more than 1200 ms have passed since the last accepted call
  public final boolean isNotFastClick()
  {
    // Rejected calls leave lastClickTime alone, so the window counts from the last accepted call:
    // accepted at 0 ms, a call at 1000 ms or exactly 1200 ms fails, one at 1300 ms passes.
    if (System.currentTimeMillis() - lastClickTime > 1200L)
    {
      DebugLog.getInstance();
      lastClickTime = System.currentTimeMillis();
      return true;
    }
    DebugLog.getInstance();
    return false;
  }
  
  /**
   * Plays an asset or a file once: PlayerPreparedListener mode 0 starts playback when the async
   * prepare finishes, and mode-0 completion releases the player.
   */
  public final void playFromAssets(Context context, String paramString)
  {
    MediaPlayer localMediaPlayer = mediaPlayer;
    if ((localMediaPlayer != null) && (localMediaPlayer.isPlaying())) {
      // reset returns a playing player to the idle state so a new data source can be set.
      mediaPlayer.reset();
    }
    try
    {
      if (mediaPlayer == null) {
        mediaPlayer = new MediaPlayer();
      }
      // The previous asset's descriptor is closed before a new one replaces it in the field.
      AssetFileDescriptor localAssetFileDescriptor = descriptor;
      if (localAssetFileDescriptor != null) {
        try
        {
          localAssetFileDescriptor.close();
        }
        catch (Exception localException)
        {
          localException.printStackTrace();
        }
      }
      localMediaPlayer = mediaPlayer;
      // names without a leading separator are asset paths, others are file paths
      if (!TextUtils.isEmpty(paramString))
      {
        if ((paramString != null) && (!paramString.startsWith(File.separator)))
        {
          localAssetFileDescriptor = context.getAssets().openFd(paramString);
          // A negative declared length (AssetFileDescriptor.UNKNOWN_LENGTH) means the descriptor
          // covers the whole file, so no offset or length is passed.
          if (localAssetFileDescriptor.getDeclaredLength() < 0L) {
            localMediaPlayer.setDataSource(localAssetFileDescriptor.getFileDescriptor());
          } else {
            localMediaPlayer.setDataSource(localAssetFileDescriptor.getFileDescriptor(), localAssetFileDescriptor.getStartOffset(), localAssetFileDescriptor.getDeclaredLength());
          }
        }
        else
        {
          localMediaPlayer.setDataSource(paramString);
          localAssetFileDescriptor = null;
        }
      }
      else {
        // An empty name sets no source, so prepareAsync below throws on the idle player and the
        // exception is only logged.
        localAssetFileDescriptor = null;
      }
      // Kept so releaseMediaPlayer and the next call can close it; null for file paths.
      descriptor = localAssetFileDescriptor;
      mediaPlayer.prepareAsync();
      mediaPlayer.setOnPreparedListener(new PlayerPreparedListener(this, 0));
      mediaPlayer.setOnCompletionListener(new PlayerCompletionListener(this, 0));
    }
    catch (Exception localException1)
    {
      DebugLog.getInstance();
      localException1.toString();
    }
  }
  
  /**
   * Plays the file at paramString from byte offset paramInt, passing the whole file length as the
   * length. A throwaway player first reads the duration, which stays 0 if it cannot be prepared;
   * any later failure releases the shared player.
   */
  public final void playFromFile(int paramInt, String paramString)
  {
    MediaPlayer localMediaPlayer = mediaPlayer;
    if ((localMediaPlayer != null) && (localMediaPlayer.isPlaying())) {
      mediaPlayer.reset();
    }
    try
    {
      if (mediaPlayer == null) {
        mediaPlayer = new MediaPlayer();
      }
      File localFile = new File(paramString);
      long l1 = 0L;
      if ((paramString != null) && (!paramString.isEmpty()))
      {
        // a separate player is used only to read the duration
        localMediaPlayer = new MediaPlayer();
        try
        {
          localMediaPlayer.setDataSource(paramString);
          localMediaPlayer.prepare();
          l1 = localMediaPlayer.getDuration();
        }
        catch (IOException localIOException)
        {
          DebugLog.getInstance();
          EventBus localEventSource = EventBus.getDefault();
          localIOException.getMessage();
        }
        localMediaPlayer.stop();
        localMediaPlayer.reset();
        localMediaPlayer.release();
      }
      // Bytes per second from size and whole seconds: 480000 bytes over 12 s gives 40000; a
      // duration under one second gives 0 instead of dividing by zero.
      int i = (int)(l1 / 1000L);
      long l3 = i > 0 ? localFile.length() / i : 0L;
      DebugLog.getInstance();
      DebugLog.getInstance();
      DebugLog.getInstance();
      DebugLog.getInstance();
      RandomAccessFile localRandomAccessFile = new RandomAccessFile(localFile.getAbsolutePath(), "r");
      try
      {
        FileDescriptor localFileDescriptor = localRandomAccessFile.getFD();
        mediaPlayer.setDataSource(localFileDescriptor, paramInt, localRandomAccessFile.length());
      }
      finally
      {
        // MediaPlayer keeps its own reference to the descriptor, so the file may be closed as soon
        // as setDataSource returns.
        localRandomAccessFile.close();
      }
      // prepare is synchronous here, unlike the async prepare in playFromAssets and playFromUri.
      mediaPlayer.prepare();
      mediaPlayer.setOnPreparedListener(new PlayerPreparedListener(this, 2));
      mediaPlayer.setOnCompletionListener(new PlayerCompletionListener(this, 2));
    }
    catch (Exception localException)
    {
      DebugLog.getInstance();
      localException.toString();
      releaseMediaPlayer();
    }
  }
  
  /**
   * Loops a URI through the shared player, only while the SOUND_STATE preference, read with the
   * singleton's own context rather than the argument, is on or unset; mode-1 listeners start it
   * and set the volume.
   */
  public final void playFromUri(Context context, String paramString)
  {
    if (!AppUtil.getBooleanPref(this.context, "SOUND_STATE", true)) {
      return;
    }
    MediaPlayer localMediaPlayer = mediaPlayer;
    if ((localMediaPlayer != null) && (localMediaPlayer.isPlaying())) {
      mediaPlayer.reset();
    }
    try
    {
      if (mediaPlayer == null) {
        mediaPlayer = new MediaPlayer();
      }
      Uri localUri = Uri.parse(paramString);
      mediaPlayer.setDataSource(context, localUri);
      mediaPlayer.prepareAsync();
      // With looping on, the player restarts at the end instead of reporting completion, so the
      // mode-1 completion listener normally does not run.
      mediaPlayer.setLooping(true);
      mediaPlayer.setOnPreparedListener(new PlayerPreparedListener(this, 1));
      mediaPlayer.setOnCompletionListener(new PlayerCompletionListener(this, 1));
    }
    catch (Exception localException)
    {
      DebugLog.getInstance();
      localException.toString();
    }
  }
}
