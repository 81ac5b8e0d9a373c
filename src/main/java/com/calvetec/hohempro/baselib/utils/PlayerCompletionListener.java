/*
 * Completion callback tagged with the play mode (0 for assets, 1 for URIs, 2 for files) that, in
 * every mode, releases the owner's shared player so the next play call creates a new one.
 */
package com.calvetec.hohempro.baselib.utils;

import android.media.MediaPlayer;

import debug.DebugLog;

public final class PlayerCompletionListener
  implements MediaPlayer.OnCompletionListener
{
  public final int mode;
  public final AudioDisplayUtils owner;
  
  public PlayerCompletionListener(AudioDisplayUtils owner, int mode)
  {
    this.mode = mode;
    this.owner = owner;
  }
  
  @Override
  public final void onCompletion(MediaPlayer player)
  {
    if (mode == 0)
    {
      owner.releaseMediaPlayer();
    }
    else if (mode == 1)
    {
      owner.releaseMediaPlayer();
    }
    else
    {
      DebugLog.getInstance();
      owner.releaseMediaPlayer();
    }
  }
}
