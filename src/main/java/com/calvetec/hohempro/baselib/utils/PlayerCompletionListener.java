package com.calvetec.hohempro.baselib.utils;

import android.media.MediaPlayer;

import debug.DebugLog;

/**
 * Every mode releases the owner's player, so each clip plays once. Looping playback never reaches
 * this listener.
 */
public final class PlayerCompletionListener
  implements MediaPlayer.OnCompletionListener
{
  public final int mode;
  public final AudioDisplayUtils owner;
  
  public PlayerCompletionListener(AudioDisplayUtils paramAudioDisplayUtils, int paramInt)
  {
    mode = paramInt;
    owner = paramAudioDisplayUtils;
  }
  
  @Override
  public final void onCompletion(MediaPlayer paramMediaPlayer)
  {
    int i = mode;
    AudioDisplayUtils localObject = owner;
    if (i == 0)
    {
      localObject.releaseMediaPlayer();
    }
    else if (i == 1)
    {
      localObject.releaseMediaPlayer();
    }
    else
    {
      DebugLog.getInstance();
      localObject.releaseMediaPlayer();
    }
  }
}
