package com.iab.omid.library.jungroup.d;

import android.view.WindowManager;

/** Display facts: the window manager and the display density. */
public final class b_2
{
  public static WindowManager a;
  public static float c;
}
