/*
 * Prepared callback keyed by the same play mode numbers that starts the owner's shared player;
 * modes 1 and 2 then set its volume with AudioDisplayUtils.applyVolume, mode 1 on
 * owner.mediaPlayer and mode 2 on the player passed to the callback.
 */
package com.calvetec.hohempro.baselib.utils;

import android.media.MediaPlayer;

import debug.DebugLog;

public final class PlayerPreparedListener
  implements MediaPlayer.OnPreparedListener
{
  public final int mode;
  public final AudioDisplayUtils owner;
  
  public PlayerPreparedListener(AudioDisplayUtils owner, int mode)
  {
    this.mode = mode;
    this.owner = owner;
  }
  
  @Override
  public final void onPrepared(MediaPlayer player)
  {
    if (mode == 0)
    {
      owner.mediaPlayer.start();
    }
    else if (mode == 1)
    {
      owner.mediaPlayer.start();
      AudioDisplayUtils.applyVolume(owner, owner.mediaPlayer);
    }
    else
    {
      owner.mediaPlayer.start();
      AudioDisplayUtils.applyVolume(owner, player);
      DebugLog.getInstance();
    }
  }
}
