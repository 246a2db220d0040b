/*
 * Checks DiscountActivity's offer screen and its purchase button under Robolectric. The screen
 * must list exactly two promo items and have billing set up once launched. After the purchase
 * click, ads must stay on both in the preference and through shouldShowAds, with no toast and no
 * new screen.
 */
package com.solletra.claptofind.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralronia.ui.IapBaseActivity;
import com.ralronia.utils.PreferenceUtils;
import com.solletra.claptofind.R;
import com.solletra.claptofind.TestState;

import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DiscountActivityTest {
    @Before
    public void setUp() throws Exception {
        TestState.reset();
    }

    @Test
    public void purchaseButtonGoesToBillingWhichAnswersUnpaid() throws Exception {
        DiscountActivity activity = Robolectric.buildActivity(DiscountActivity.class).setup().get();
        // Runs the setup work posted to the main looper before the layout and billing state are
        // read.
        shadowOf(Looper.getMainLooper()).idle();

        ViewGroup content = activity.findViewById(R.id.layout_content);
        assertEquals(2, content.getChildCount());
        assertEquals(activity.getString(R.string.promo_item_no_ads),
                ((TextView) content.getChildAt(0).findViewById(R.id.tv_description)).getText().toString());
        assertEquals(activity.getString(R.string.promo_item_pin_security),
                ((TextView) content.getChildAt(1).findViewById(R.id.tv_description)).getText().toString());

        // The flag is private to the superclass IapBaseActivity, so it is looked up there and read
        // from this activity by reflection.
        Field initialized = IapBaseActivity.class.getDeclaredField("billingInitialized");
        initialized.setAccessible(true);
        assertTrue(initialized.getBoolean(activity));

        // performClick returns true only when a click listener is attached, so this also proves
        // the button is wired.
        assertTrue(activity.findViewById(R.id.btn_purchase).performClick());
        shadowOf(Looper.getMainLooper()).idle();

        // With true as the fallback, an unset key passes as well, so shouldShowAds is checked too.
        assertTrue(PreferenceUtils.get("show_ads_pref_key", true));
        assertTrue(activity.shouldShowAds());
        assertNull(ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
