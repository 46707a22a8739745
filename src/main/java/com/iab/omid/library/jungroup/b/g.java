package com.iab.omid.library.jungroup.b;

import com.iab.omid.library.jungroup.a.c_2;

/** SDK-wide state: the device volume and the volume observer. */
public final class g implements c_2
{
  private static final g f = new g();

  public float a;
  public com.iab.omid.library.jungroup.a.d d;
  public a_2 e;

  public static g a()
  {
    return f;
  }
}
