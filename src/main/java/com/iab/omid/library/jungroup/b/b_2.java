package com.iab.omid.library.jungroup.b;

import android.content.Context;
import android.provider.Settings;

/** Hooks the SDK up to the device: registers the volume observer for system settings changes. */
public final class b_2
{
  public static final b_2 d = new b_2();

  public void a(Context context)
  {
    context.getContentResolver().registerContentObserver(Settings.System.CONTENT_URI, true, g.a().d);
  }
}
