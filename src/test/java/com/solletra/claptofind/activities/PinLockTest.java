/*
 * Checks that turning on the PIN switch in SecurityActivity, in the unpaid state, starts
 * DiscountActivity for a result with request code 9004.
 */
package com.solletra.claptofind.activities;

import android.os.Looper;

import com.solletra.claptofind.R;
import com.solletra.claptofind.TestState;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PinLockTest {
    @Before
    public void setUp() throws Exception {
        TestState.reset();
    }

    @Test
    public void pinSwitchOpensDiscountWhileUnpaid() {
        SecurityActivity security = Robolectric.buildActivity(SecurityActivity.class).setup().get();
        security.findViewById(R.id.switch_pin).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.IntentForResult next;
        // Other activities started for a result are skipped until DiscountActivity is found; if
        // the queue runs out, next is null and the test fails with an exception.
        do {
            next = shadowOf(security).getNextStartedActivityForResult();
        } while (!DiscountActivity.class.getName().equals(next.intent.getComponent().getClassName()));
        assertEquals(9004, next.requestCode);
    }
}
