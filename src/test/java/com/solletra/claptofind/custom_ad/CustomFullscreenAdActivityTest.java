/*
 * Tests for the full-screen ad activity, which is built through setup() before each test. The
 * `advance` helper moves the main looper clock forward by three seconds. The `assertClosedToMain`
 * helper takes the next started activity, expects it to be MainActivity and expects the ad to be
 * finishing. The tests cover the countdown close, the close icon and a tap that opens the store
 * listing, then closes the ad once the user comes back.
 */
package com.solletra.claptofind.custom_ad;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.solletra.claptofind.R;
import com.solletra.claptofind.TestState;
import com.solletra.claptofind.activities.MainActivity;
import com.solletra.claptofind.utils.AppUtils;

import java.time.Duration;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class CustomFullscreenAdActivityTest {
    /**
     * The controller is kept so that a test can drive later lifecycle steps, such as pause and
     * resume after returning from the store.
     */
    private ActivityController<CustomFullscreenAdActivity> controller;
    private CustomFullscreenAdActivity activity;

    @Before
    public void setUp() throws Exception {
        TestState.reset();
        controller = Robolectric.buildActivity(CustomFullscreenAdActivity.class).setup();
        activity = controller.get();
    }

    private void advance() {
        // idleFor runs every main-looper task that becomes due within the three seconds, such as
        // the countdown steps.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
    }

    private void assertClosedToMain() {
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void showsAdCountsDownAndClosesToMain() throws Exception {
        JSONObject ad = new JSONObject(AppUtils.readAssetText(activity, "ad.json"));
        assertEquals(ad.getString("app_title"), ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());
        assertFalse(activity.isFinishing());
        advance();
        // After three seconds the countdown text reads "1" and the ad has already closed to
        // MainActivity.
        assertEquals("1", ((TextView) activity.findViewById(R.id.tv_count_down)).getText().toString());
        assertClosedToMain();
    }

    @Test
    public void closeIconClosesToMainOnce() {
        activity.findViewById(R.id.iv_close).performClick();
        // assertClosedToMain consumes the MainActivity intent, so a later null result means no
        // second start happened.
        assertClosedToMain();
        advance();
        // Letting the countdown's time pass after a manual close must not open MainActivity again.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void tapOpensStoreAndClosesAfterReturning() throws Exception {
        String appId = new JSONObject(AppUtils.readAssetText(activity, "ad.json")).getString("app_id");
        activity.findViewById(R.id.rootview).performClick();
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=" + appId, store.getDataString());
        advance();
        // While the user is away in the store, the countdown does not close the ad.
        assertFalse(activity.isFinishing());
        // Pausing and then resuming the activity simulates the user coming back from the store.
        controller.pause().resume();
        assertClosedToMain();
    }
}
