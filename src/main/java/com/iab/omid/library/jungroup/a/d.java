/*
 * Watches for content changes and turns the music stream volume into a fraction from 0 to 1. When
 * that fraction differs from the last one sent, it is stored in the shared g state and sent to
 * every ad session as setDeviceVolume.
 */
package com.iab.omid.library.jungroup.a;

import android.content.Context;
import android.database.ContentObserver;
import android.media.AudioManager;
import android.os.Handler;

import com.iab.omid.library.jungroup.adsession.l;
import com.iab.omid.library.jungroup.b.f;
import com.iab.omid.library.jungroup.b.g;

import java.util.Collections;
import java.util.Iterator;

/**
 * Observes the music stream volume and reports the device volume (0-1) to the active ad sessions.
 */
public final class d extends ContentObserver 
{
  public float e;

  public final Context a;
  public final AudioManager b;
  public final a_2 c;
  public final c_2 d;

  public d(Handler handler, Context context, a_2 helper, g state) 
  {
    super(handler);
    this.a = context;
    this.b = (AudioManager)context.getSystemService(Context.AUDIO_SERVICE);

    this.c = helper;
    this.d = state;
  }

  /**
   * Re-calculates the device volume and, if it changed, saves it to the g and sends it to every ad session.
   */
  @Override
  public final void onChange(boolean selfChange) 
  {
    super.onChange(selfChange);
    int currentVolumeIndex = this.b.getStreamVolume(AudioManager.STREAM_MUSIC);
    int maxVolumeIndex = this.b.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
    // Example: index 7 of maximum 15 gives about 0.467. A ratio above 1 keeps 1.0, and a zero
    // current or maximum index gives 0.
    float volume = 1.0F;
    if (maxVolumeIndex > 0 && currentVolumeIndex > 0)
    {
      float ratio = (float) currentVolumeIndex / maxVolumeIndex;
      if (!(ratio > 1.0F))
      {
        volume = ratio;
      }
    }
    else
    {
      volume = 0.0F;
    }
      
    // e starts at 0, so a first change that reports silence sends nothing.
    boolean valueChanged = volume != this.e;
    if (valueChanged) 
    {
      this.e = volume;
      g sdkState = (g) this.d;
      sdkState.a = volume;
      if (sdkState.e == null)
      {
        // When e is unset, it takes the static c of b.a_2, so the loop below never reads a null e.
        sdkState.e = com.iab.omid.library.jungroup.b.a_2.c;
      }
      // The loop iterates an unmodifiable view of e.b, so it cannot add or remove entries.
      for (Iterator<l> iterator = Collections.unmodifiableCollection(sdkState.e.b).iterator(); iterator.hasNext();)
      {
        l adSession = iterator.next();
        f.a(adSession.e_3.c(), "setDeviceVolume", volume);
      }
    }
  }
}
