package com.iab.omid.library.jungroup.a;

/** Receiver of the device volume found by the volume observer. */
public interface c_2
{
}
