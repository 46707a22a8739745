/*
 * Checks that SettingsPatch.Apply logs once under SASettingsPatch and then makes four calls in a
 * fixed order, as recorded in j.calls.
 */
package com.renvolix.ads.SuperAwesome;

import static org.junit.Assert.assertEquals;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import tv.superawesome.sdk.publisher.j;

@RunWith(RobolectricTestRunner.class)
public class SettingsPatchTest {
    @Test
    public void applyLogsThenMakesTheFourCallsInOrder() {
        // j.calls is static, so it is cleared first to leave only this run's calls.
        j.calls.clear();
        SettingsPatch.Apply();
        assertEquals(1, ShadowLog.getLogsForTag("SASettingsPatch").size());
        assertEquals(List.of("j.a", "j.b", "j.g", "SAInterstitialAd.c"), j.calls);
    }
}
