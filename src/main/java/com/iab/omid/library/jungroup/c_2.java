package com.iab.omid.library.jungroup;

/** State of the SDK start: {@code a} is set once the SDK has been started. */
public final class c_2
{
  public boolean a;
}
