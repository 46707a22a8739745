package com.iab.omid.library.jungroup.b;

import com.iab.omid.library.jungroup.adsession.l;

import java.util.ArrayList;
import java.util.Collection;

/** Registry of the active ad sessions. */
public final class a_2
{
  public static final a_2 c = new a_2();

  public final Collection<l> b = new ArrayList<>();
}
