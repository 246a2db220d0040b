/*
 * Tests the PIN overlay. The first test enables the lollipin app lock with passcode "1234", turns
 * on the PIN preference and the overlay permission, and builds BlinkActivity. It then takes the
 * PinCodeService start from the queue and runs that service. The service's overlay root is read by
 * reflection and found among the window manager's views. Keys are typed through the PinCodeView
 * keyboard to check a wrong PIN, clearing a digit and the matching PIN. The second test checks
 * that no window is added without the overlay permission.
 */
package com.solletra.claptofind.customviews;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.github.omadahealth.lollipin.lib.enums.KeyboardButtonEnum;
import com.github.omadahealth.lollipin.lib.managers.LockManager;
import com.github.omadahealth.lollipin.lib.views.KeyboardView;
import com.solletra.claptofind.R;
import com.solletra.claptofind.TestState;
import com.solletra.claptofind.activities.BlinkActivity;
import com.solletra.claptofind.activities.CustomPinActivity;
import com.solletra.claptofind.services.PinCodeService;
import com.solletra.claptofind.utils.PreferenceStore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.util.ReflectionHelpers;

import static com.github.omadahealth.lollipin.lib.enums.KeyboardButtonEnum.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PinCodeViewTest {
    @Before
    public void setUp() throws Exception {
        TestState.reset();
    }

    /**
     * Each key is clicked on the view's KeyboardView in order, and the looper is drained once at
     * the end so posted handling runs.
     */
    private static void type(PinCodeView pin, KeyboardButtonEnum... keys) {
        for (KeyboardButtonEnum key : keys) {
            ((KeyboardView) pin.findViewById(R.id.pin_code_keyboard_view)).getButton(key).performClick();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void alertOverlayOpensOnlyForTheStoredPin() {
        Application app = RuntimeEnvironment.getApplication();
        LockManager.getInstance().enableAppLock(app, CustomPinActivity.class);
        LockManager.getInstance().getAppLock().setPasscode("1234");
        PreferenceStore.setBoolean("KEY_PIN_CODE_ENABLE", true);
        ShadowSettings.setCanDrawOverlays(true);
        Robolectric.buildActivity(BlinkActivity.class).setup();
        Intent started;
        // Other services started by BlinkActivity are skipped until the PinCodeService intent is
        // reached; if none comes, started is null and the test fails.
        do {
            started = shadowOf(app).getNextStartedService();
        } while (started.getComponent() == null || !PinCodeService.class.getName().equals(started.getComponent().getClassName()));
        // The service is created from the captured intent and given one start command (flags 0,
        // startId 1).
        ServiceController<PinCodeService> controller = Robolectric.buildService(PinCodeService.class, started).create().startCommand(0, 1);
        PinCodeService service = controller.get();
        View root = ReflectionHelpers.getField(service, "rootView");
        // The shadow window manager records the views the service adds, so the overlay can be
        // checked before and after destroy.
        ShadowWindowManagerImpl windows = Shadow.extract(service.getSystemService(Context.WINDOW_SERVICE));
        assertTrue(windows.getViews().contains(root));
        PinCodeView pin = root.findViewById(R.id.pincodeview);

        type(pin, BUTTON_1, BUTTON_1, BUTTON_1, BUTTON_1);
        // A wrong four-digit entry empties pinCode, leaves attemptCount at 2 and keeps the service
        // running.
        assertEquals("", pin.pinCode);
        assertEquals(2, pin.attemptCount);
        assertFalse(shadowOf(service).isStoppedBySelf());

        // BUTTON_CLEAR removes the last digit, so "12" becomes "1".
        type(pin, BUTTON_1, BUTTON_2, BUTTON_CLEAR);
        assertEquals("1", pin.pinCode);
        // "1" plus 2, 3, 4 makes the stored "1234", which makes the service stop itself.
        type(pin, BUTTON_2, BUTTON_3, BUTTON_4);
        assertTrue(shadowOf(service).isStoppedBySelf());
        controller.destroy();
        // Destroying the service removes its overlay from the window manager.
        assertFalse(windows.getViews().contains(root));
    }

    @Test
    public void withoutOverlayPermissionTheServiceStopsWithoutAWindow() {
        LockManager.getInstance().enableAppLock(RuntimeEnvironment.getApplication(), CustomPinActivity.class);
        ShadowSettings.setCanDrawOverlays(false);
        // The service is only created, without a start command, to check what creation alone adds.
        ServiceController<PinCodeService> controller = Robolectric.buildService(PinCodeService.class).create();
        ShadowWindowManagerImpl windows = Shadow.extract(controller.get().getSystemService(Context.WINDOW_SERVICE));
        assertTrue(windows.getViews().isEmpty());
        controller.destroy();
    }
}
