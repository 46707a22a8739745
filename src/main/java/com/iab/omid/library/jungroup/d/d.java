/*
 * Rejects a null argument by throwing IllegalArgumentException with the caller's message.
 */
package com.iab.omid.library.jungroup.d;

/** Argument checks. */
public final class d
{
  public static void a(String message, Object object)
  {
    if (object == null)
    {
      throw new IllegalArgumentException(message);
    }
  }
}
