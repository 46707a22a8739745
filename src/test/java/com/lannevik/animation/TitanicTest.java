/*
 * Checks that Titanic starts sinking a view only once that view has a size, and that cancel stops
 * it. A listener records the start and cancel events in order. A text view laid out before start
 * sinks at once. A button started before its layout waits until layout sets it up.
 */
package com.lannevik.animation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TitanicTest {
    private final List<String> events = new ArrayList<>();
    private final Titanic titanic = new Titanic();

    {
        // Set in an instance initializer so the listener is in place before any test calls start.
        titanic.setAnimatorListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                events.add("start");
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                events.add("cancel");
            }
        });
    }

    @Test
    public void startOnLaidOutTextViewSinksItUntilCancelled() {
        TitanicTextView textView = new TitanicTextView(RuntimeEnvironment.getApplication());
        textView.layout(0, 0, 200, 40);
        assertTrue(textView.isSetUp());

        titanic.start(textView);
        assertTrue(textView.isSinking());
        assertEquals(List.of("start"), events);

        titanic.cancel();
        assertFalse(textView.isSinking());
        assertEquals(List.of("start", "cancel"), events);
    }

    @Test
    public void startOnButtonWaitsForItsSize() {
        TitanicButton button = new TitanicButton(RuntimeEnvironment.getApplication());
        titanic.start(button);
        // Starting an unsized button neither sets it up nor starts sinking. The layout call below
        // triggers both, along with the single start event.
        assertFalse(button.isSetUp());
        assertFalse(button.isSinking());

        button.layout(0, 0, 120, 48);
        assertTrue(button.isSetUp());
        assertTrue(button.isSinking());
        assertEquals(List.of("start"), events);

        titanic.cancel();
        assertFalse(button.isSinking());
    }
}
