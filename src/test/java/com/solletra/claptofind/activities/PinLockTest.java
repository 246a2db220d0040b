package com.solletra.claptofind.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.github.omadahealth.lollipin.lib.enums.KeyboardButtonEnum;
import com.github.omadahealth.lollipin.lib.managers.AppLock;
import com.github.omadahealth.lollipin.lib.managers.LockManager;
import com.solletra.claptofind.R;
import com.solletra.claptofind.TestState;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import static com.github.omadahealth.lollipin.lib.enums.KeyboardButtonEnum.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PinLockTest {
    @Before
    public void setUp() throws Exception {
        TestState.reset();
    }

    /** The PIN screen SecurityActivity starts once paid, with "type" 0 (set) or 1 (remove), after the keys. */
    private static CustomPinActivity pinScreen(int type, KeyboardButtonEnum... keys) {
        CustomPinActivity screen = Robolectric.buildActivity(CustomPinActivity.class,
                new Intent().putExtra("type", type)).setup().get();
        for (KeyboardButtonEnum key : keys) screen.getKeyboardView().getButton(key).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertTrue(screen.isFinishing());
        return screen;
    }

    @Test
    public void pinSwitchOpensDiscountWhileUnpaid() {
        SecurityActivity security = Robolectric.buildActivity(SecurityActivity.class).setup().get();
        security.findViewById(R.id.switch_pin).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.IntentForResult next;
        do {
            next = shadowOf(security).getNextStartedActivityForResult();
        } while (!DiscountActivity.class.getName().equals(next.intent.getComponent().getClassName()));
        assertEquals(9004, next.requestCode);

        pinScreen(0, BUTTON_1, BUTTON_2, BUTTON_3, BUTTON_4, BUTTON_1, BUTTON_2, BUTTON_3, BUTTON_4);
        AppLock lock = LockManager.getInstance().getAppLock();
        assertTrue(lock.checkPasscode("1234"));
        pinScreen(1, BUTTON_1, BUTTON_2, BUTTON_3, BUTTON_4);
        assertFalse(lock.isPasscodeSet());
    }
}
