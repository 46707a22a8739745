package com.iab.omid.library.jungroup.a;

/** Audio helper handed to the volume observer. */
public final class a_2
{
}
