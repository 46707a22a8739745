package com.iab.omid.library.jungroup.a;

/** Maker of the volume observer. */
public final class e
{
}
