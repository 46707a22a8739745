package com.lannevik.vip;

import static org.junit.Assert.assertThrows;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LogcatTest {
    /** Both commands are hidden strings; left as they are, each is empty, which exec refuses. */
    @Test
    public void clearAndSaveStopAtTheirHiddenCommand() {
        Context context = RuntimeEnvironment.getApplication();
        assertThrows(IllegalArgumentException.class, () -> Logcat.Clear(context));
        assertThrows(IllegalArgumentException.class, () -> Logcat.Save(context));
    }
}
