/*
 * Logs a debug message, then calls four static methods on SDK classes, always in the same order,
 * each time Apply is called.
 */
package com.renvolix.ads.SuperAwesome;

import android.util.Log;

public class SettingsPatch
{
    final static String  TAG = "SASettingsPatch";
    public static void Apply()
    {
        Log.d(TAG,"Applying extra settings for superawesome adapter ");
        tv.superawesome.sdk.publisher.j.a();
        tv.superawesome.sdk.publisher.j.b();
        tv.superawesome.sdk.publisher.j.g();
        tv.superawesome.sdk.publisher.SAInterstitialAd.c();
    }
}
