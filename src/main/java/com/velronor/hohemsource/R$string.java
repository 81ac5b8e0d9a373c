/*
 * Holds fixed int IDs for string resources as public static final constants, declared in name
 * order. Unlike the drawable and mipmap classes, the values do not rise with that order, so
 * sorting by field and sorting by ID give different results. As constant variables, the values are
 * copied into reading classes at compile time, so a change only reaches recompiled callers.
 */
package com.velronor.hohemsource;

public final class R$string {
  public static final int HH_Album_All = 2131951622;

  public static final int HH_CameraSettings_EnableLagecyGesture = 2131951637;

  public static final int HH_CameraSettings_QuickPreview = 2131951638;

  public static final int HH_CameraSettings_RecordingSound = 2131951639;

  /**
   * Name order puts HH_CameraSettings first because 'S' sorts before '_', yet this constant is
   * 2131951630, below HH_CameraSettings_EnableLagecyGesture at 2131951637.
   */
  public static final int HH_Camera_Prompt_DissupportCustomLensPosition = 2131951630;

  public static final int HH_Camera_Prompt_DissupportCustomLensPositionGuide = 2131951631;

  public static final int HH_Camera_Settings_SmoothZoom = 2131951635;

  public static final int HH_Camera_Settings_SmoothZoom_Describe = 2131951636;

  public static final int HH_Home_Highlights = 2131951642;

  public static final int HH_Home_Likes = 2131951643;

  public static final int HH_Home_NoMoreData = 2131951644;

  public static final int HH_Home_NotInterested = 2131951645;

  public static final int HH_Home_Tips_NoLikes = 2131951646;

  public static final int HH_Home_Tips_NoWorks = 2131951647;

  public static final int HH_Home_Tips_NotInterested = 2131951648;

  public static final int HH_Home_Tips_WithdrawNotInterested = 2131951649;

  public static final int HH_Home_Works = 2131951650;

  public static final int HH_Me_AppInfo = 2131951651;

  public static final int HH_Me_AppName = 2131951652;

  public static final int HH_Me_DeviceInfo = 2131951653;

  public static final int HH_Me_GimbalInfo = 2131951654;

  public static final int HH_Me_PhoneInfo = 2131951655;

  public static final int HH_Me_PhoneModel = 2131951656;

  public static final int HH_Me_PhoneSystem = 2131951657;

  public static final int HH_Public_Agree = 2131951671;

  public static final int HH_Public_PrivacyPolicyContent = 2131951672;

  public static final int HH_Public_PrivacyPolicyContent_Agree = 2131951673;

  public static final int HH_Public_PrivacyPolicyContent_PrivacyPolicy = 2131951674;

  public static final int HH_Public_PrivacyPolicyContent_UserAgreement = 2131951675;

  public static final int HH_Public_PrivacyPolicyTips = 2131951676;

  public static final int HH_Public_PrivacyPolicyTitle = 2131951677;

  public static final int HH_Public_Reject = 2131951678;

  public static final int HH_Public_Share = 2131951679;

  /**
   * The Recreate constants run without gaps from 2131951680 to 2131951700, but callers should
   * still refer to each by name.
   */
  public static final int HH_Recreate_BestShootingTime = 2131951680;

  public static final int HH_Recreate_CameraMovement = 2131951681;

  public static final int HH_Recreate_DeleteTips = 2131951682;

  public static final int HH_Recreate_DoNotCloseVelronorAPP = 2131951683;

  public static final int HH_Recreate_Example = 2131951684;

  public static final int HH_Recreate_Export = 2131951685;

  public static final int HH_Recreate_ExportTips = 2131951686;

  public static final int HH_Recreate_ExportedFailed = 2131951687;

  public static final int HH_Recreate_ExportedSuccessfully = 2131951688;

  public static final int HH_Recreate_Exporting = 2131951689;

  public static final int HH_Recreate_Format1 = 2131951690;

  public static final int HH_Recreate_Frame = 2131951691;

  public static final int HH_Recreate_Mine = 2131951692;

  public static final int HH_Recreate_Next = 2131951693;

  public static final int HH_Recreate_Preview = 2131951694;

  public static final int HH_Recreate_Recreate = 2131951695;

  public static final int HH_Recreate_Reshoot = 2131951696;

  public static final int HH_Recreate_ShotSize = 2131951697;

  public static final int HH_Recreate_Start = 2131951698;

  public static final int HH_Recreate_StoryboardCount = 2131951699;

  public static final int HH_Recreate_Technique = 2131951700;

  /**
   * Unlike the other fields, this name has no HH_ prefix, and it sits far above them at
   * 2131952123, so a range taken over the HH_ values excludes it.
   */
  public static final int failed_to_start_scan = 2131952123;

  /**
   * Private, so the class is never instantiated from outside and serves only as a holder for
   * constants.
   */
  private R$string() {
  }
}
