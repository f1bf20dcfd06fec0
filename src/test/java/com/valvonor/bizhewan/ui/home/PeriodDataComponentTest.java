/*
 * Drives the hint component by hand on Robolectric's paused main looper, with no UI. Every word
 * its listener receives is collected in order, and the test asserts on that list.
 */
package com.valvonor.bizhewan.ui.home;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The rolling search hint: one word at once, then the next every 2.5 s, round; paused while typing. */
@RunWith(RobolectricTestRunner.class)
public class PeriodDataComponentTest {

    @Test
    public void rollsWordsAndPauses() {
        List<String> shown = new ArrayList<>();
        PeriodDataComponent hints = new PeriodDataComponent();
        hints.setmPeriodDataListener(shown::add);
        hints.setData(new ArrayList<>(Arrays.asList("A", "B", "C")));
        hints.start();
        // Words arrive at 0, 2500, 5000 and 7500 ms. 7600 ms covers all four ticks, so the fourth
        // word wraps back to A.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(7600));
        assertEquals(Arrays.asList("A", "B", "C", "A"), shown);

        hints.pause();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals(4, shown.size());
        // idle() runs only tasks that are already due, so the word at index 4 is the one delivered
        // immediately on restart. It is B, continuing after the A that ended the first round.
        hints.reStart();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("B", shown.get(4));
    }
}
