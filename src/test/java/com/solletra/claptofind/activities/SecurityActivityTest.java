/*
 * Checks that the shutdown-PIN option is disabled and that tapping its row shows the "not
 * supported" toast instead.
 */
package com.solletra.claptofind.activities;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.solletra.claptofind.R;
import com.solletra.claptofind.TestState;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SecurityActivityTest {
    @Before
    public void setUp() throws Exception {
        TestState.reset();
    }

    @Test
    public void shutdownOptionIsUnsupportedFromO() {
        SecurityActivity activity = Robolectric.buildActivity(SecurityActivity.class).setup().get();
        assertFalse(activity.findViewById(R.id.cb_ask_pin_before_shutdown).isEnabled());
        activity.findViewById(R.id.layout_shutdown).performClick();
        // Draining the main looper runs any work posted by the click before the latest toast is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(activity.getString(R.string.device_not_support_feature), ShadowToast.getTextOfLatestToast());
    }
}
