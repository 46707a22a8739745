/*
 * Robolectric tests that start the library with an application and follow a music volume change to
 * a WebView session. reset clears the static field a_2.a.a and the shared session collection
 * before each test, so earlier starts do not carry over. notifyVolume sets the music volume,
 * announces a change of the volume_music setting, idles the main looper, and returns the last URL
 * that the session's WebView loaded.
 */
package com.iab.omid.library.jungroup;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.media.AudioManager;
import android.os.Looper;
import android.provider.Settings;
import android.webkit.WebView;
import com.iab.omid.library.jungroup.a.d;
import com.iab.omid.library.jungroup.adsession.l;
import com.iab.omid.library.jungroup.b.g;
import com.iab.omid.library.jungroup.d.b_2;
import java.util.Collection;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class OmidTest {
  private final Application app = RuntimeEnvironment.getApplication();
  private final Collection<l> sessions = com.iab.omid.library.jungroup.b.a_2.c.b;

  @Before
  public void reset() {
    a_2.a.a = false;
    sessions.clear();
  }

  private WebView session() {
    WebView web = new WebView(app);
    sessions.clear();
    sessions.add(new l(web));
    return web;
  }

  private String notifyVolume(int index, WebView web) {
    app.getSystemService(AudioManager.class).setStreamVolume(AudioManager.STREAM_MUSIC, index, 0);
    app.getContentResolver().notifyChange(Settings.System.getUriFor("volume_music"), null);
    shadowOf(Looper.getMainLooper()).idle();
    return shadowOf(web).getLastLoadedUrl();
  }

  @Test
  public void startsOnce() {
    a_2.a(app);
    assertSame(app, com.iab.omid.library.jungroup.b.d.b.a);
    assertEquals(app.getResources().getDisplayMetrics().density, b_2.c, 0f);
    assertNotNull(b_2.a);
    d observer = g.a().d;
    assertNotNull(observer);
    a_2.a(app);
    // A second start keeps the same observer.
    assertSame(observer, g.a().d);
    try {
      a_2.a(new ContextWrapper(app) {
        @Override public Context getApplicationContext() { return null; }
      });
      fail();
    } catch (IllegalArgumentException e) {
      // A context whose application context is null is rejected with this message.
      assertEquals("Application Context cannot be null", e.getMessage());
    }
  }

  @Test
  public void volumeReachesSessions() {
    a_2.a(app);
    // Index 5 is expected to give 5 / 15 = 0.33333334 as a float, sent as a javascript: URL.
    assertEquals("javascript: setDeviceVolume(0.33333334)", notifyVolume(5, session()));
    assertEquals(5 / 15f, g.a().a, 0f);
    // Repeating the same volume with a fresh session loads nothing, since the value has not
    // changed.
    assertNull("unchanged volume is not sent", notifyVolume(5, session()));
  }

  @Test
  public void silentStartSendsNothingThenFullVolumeIsOne() {
    a_2.a(app);
    // Volume 0 at start loads nothing; index 15 gives exactly 1, written without a fraction.
    assertNull(notifyVolume(0, session()));
    assertEquals("javascript: setDeviceVolume(1)", notifyVolume(15, session()));
    assertEquals(1f, g.a().a, 0f);
  }
}
