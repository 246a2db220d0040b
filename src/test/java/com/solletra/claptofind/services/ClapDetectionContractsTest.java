/*
 * Feeds amplitude samples straight into ClapDetectionContracts and records every listener callback
 * in the test's fields, then checks three things: which samples count as a clap, when detection
 * fires against the Clap_time_new setting, and when an idle gap resets the count.
 * TestState.reset() runs before each test, so each test starts from the same preference state;
 * after it, detection fires on the third clap.
 */
package com.solletra.claptofind.services;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.solletra.claptofind.TestState;
import com.solletra.claptofind.utils.PreferenceStore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ClapDetectionContractsTest {
    private final ClapDetectionContracts detector = new ClapDetectionContracts();
    private final List<Integer> counted = new ArrayList<>();
    /**
     * detected and resets tally the onClapsDetected and onReset calls, while counted keeps every
     * reported count in arrival order.
     */
    private int detected, resets;

    @Before
    public void setUp() throws Exception {
        TestState.reset();
        detector.setListener(new ClapDetectionContracts.ClapDetectionListener() {
            public void onClapsDetected() { detected++; }
            public void onClapCounted(int count) { counted.add(count); }
            public void onReset() { resets++; }
        });
    }

    private void feed(float... samples) {
        for (float s : samples) detector.processAmplitude(s);
    }

    /** A pause, then a sharp loud rise: one clap. */
    private void clap() {
        // Four quiet samples and then a jump straight to 12, which is both loud and steep, so the
        // fifth sample counts as one clap.
        feed(0, 0, 0, 0, 12);
    }

    @Test
    public void detectsExactlyAtTheConfiguredCount() {
        clap();
        clap();
        assertEquals(0, detected);
        clap();
        assertEquals(1, detected);
        // The fourth clap is still counted (counted reaches 4) but does not fire again, because
        // detection fires only when the count equals the setting, not when it passes it.
        clap();
        assertEquals(Arrays.asList(1, 2, 3, 4), counted);
        assertEquals(1, detected);

        // The count stays at 4 after detection, so raising the setting to 5 makes the very next
        // clap fire; the new value is picked up without rebuilding the detector.
        PreferenceStore.setInt("Clap_time_new", 5);
        clap();
        assertEquals(2, detected);
    }

    @Test
    public void quietGentleOrFallingSamplesCountNothing() {
        // steep but quiet, then a gentle rise to loud, then falling while still loud
        feed(8, 0, 0, 4, 8, 12, 12, 0);
        assertEquals(0, counted.size());
        assertEquals(0, detected);
    }

    @Test
    public void countResetsAfter600msWithoutClaps() {
        clap();
        clap();
        // The reset timer runs on the main looper, so its clock is advanced by hand: 550 ms is not
        // enough, and 50 ms more (600 in total) fires onReset exactly once.
        feed(0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(550));
        assertEquals(0, resets);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        assertEquals(1, resets);
        clap();
        // After the reset the next clap starts again at 1, which gives 1, 2, 1.
        assertEquals(Arrays.asList(1, 2, 1), counted);
    }
}
