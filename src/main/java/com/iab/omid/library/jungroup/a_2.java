/*
 * Starts the OMID SDK at most once per process. The static c_2 holds a flag that the first call to
 * a(Context) sets, so later calls do nothing. That first call puts a volume observer into the g
 * singleton and saves the application context, display density and window manager in static
 * fields.
 */
package com.iab.omid.library.jungroup;

import android.content.Context;
import android.os.Handler;
import android.view.WindowManager;

import com.iab.omid.library.jungroup.b.g;
import com.iab.omid.library.jungroup.d.d;

public final class a_2 
{
  public static final c_2 a = new c_2();

  /**
   * Initializes the OMID SDK once, using the application context.
   *
   * @param context any context of the application
   */
  public static void a(final Context context)
  {
    final c_2 sdkState = a_2.a;
    // Using the application context keeps the stored statics from holding on to an activity.
    final Context appContext = context.getApplicationContext();
    d.a("Application Context cannot be null", appContext);
      
    if (!sdkState.a)
    {
      sdkState.a = true;
      
      final g omidSdkState = g.a();
      final com.iab.omid.library.jungroup.a.a_2 audioHelper = new com.iab.omid.library.jungroup.a.a_2();
      final Handler handler = new Handler();
      // The observer is only created and stored here; this method does not register it to receive
      // changes.
      omidSdkState.d = new com.iab.omid.library.jungroup.a.d(handler, appContext, audioHelper, omidSdkState);

      com.iab.omid.library.jungroup.b.b_2.d.a(appContext);
      com.iab.omid.library.jungroup.d.b_2.c = appContext.getResources().getDisplayMetrics().density;
      com.iab.omid.library.jungroup.d.b_2.a = (WindowManager) appContext.getSystemService(Context.WINDOW_SERVICE);
      com.iab.omid.library.jungroup.b.d.b.a = appContext.getApplicationContext();
    }
  }
}
