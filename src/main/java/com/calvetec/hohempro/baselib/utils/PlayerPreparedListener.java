package com.calvetec.hohempro.baselib.utils;

import android.media.MediaPlayer;

import debug.DebugLog;

/**
 * Starts the owner's shared player once preparation finishes. The mode picks whether the sound
 * preference's volume is applied.
 */
public final class PlayerPreparedListener
  implements MediaPlayer.OnPreparedListener
{
  public final int mode;
  public final AudioDisplayUtils owner;
  
  public PlayerPreparedListener(AudioDisplayUtils paramAudioDisplayUtils, int paramInt)
  {
    mode = paramInt;
    owner = paramAudioDisplayUtils;
  }
  
  @Override
  public final void onPrepared(MediaPlayer paramMediaPlayer)
  {
    int i = mode;
    AudioDisplayUtils localObject = owner;
    // Mode 0 starts without touching the volume. Modes 1 and 2 also apply the sound preference.
    if (i == 0)
    {
      localObject.mediaPlayer.start();
    }
    else if (i == 1)
    {
      localObject.mediaPlayer.start();
      AudioDisplayUtils.applyVolume(localObject, localObject.mediaPlayer);
    }
    else
    {
      localObject.mediaPlayer.start();
      AudioDisplayUtils.applyVolume(localObject, paramMediaPlayer);
      DebugLog.getInstance();
    }
  }
}
