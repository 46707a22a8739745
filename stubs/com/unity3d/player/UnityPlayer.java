package com.unity3d.player;

import android.app.Activity;

/**
 * Stand-in for the Unity engine's player (the host program, not rebuilt here): it holds only the
 * activity that the engine runs in, null while no activity is in use.
 */
public class UnityPlayer {
    public static Activity currentActivity;
}
