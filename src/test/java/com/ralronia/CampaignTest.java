/*
 * Drives the invite campaign behind MainActivity's promo view under Robolectric. The tests tap the
 * promo buttons, feed results back as if the invite screen had returned, and check the toasts, the
 * stored campaign entry, the promo's visibility and the SHOW_PROMO_VIEW preference. setUp clears
 * static state through TestState before each new activity is built. Steps that post work to the
 * main looper are followed by idle() so their effects are visible to the asserts.
 */
package com.ralronia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.android.gms.appinvite.AppInviteInvitation;
import com.google.firebase.firestore.FirebaseFirestore;
import com.ralronia.utils.PreferenceUtils;
import com.solletra.claptofind.TestState;
import com.solletra.claptofind.activities.MainActivity;

import java.lang.reflect.Field;
import java.util.Collections;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CampaignTest {
    private MainActivity activity;
    private View promo;

    @Before
    public void setUp() throws Exception {
        // Clears static state kept from earlier tests before the activity is built.
        TestState.reset();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        promo = activity.findViewById(R.id.promo_view);
    }

    private static void idle() {
        // Runs every task queued on the main looper, so work posted by clicks and results has
        // finished before the asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps "invite" and returns the invite intent it started for result 10001. */
    private Intent invite() {
        activity.findViewById(R.id.btn_promo_invite).performClick();
        // This fails unless the click started an activity for result. Request code 10001 ties the
        // result delivered later back to this request.
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(10001, started.requestCode);
        assertEquals(AppInviteInvitation.ACTION_APP_INVITE, started.intent.getAction());
        return started.intent;
    }

    private void sent(String... ids) {
        // Each call taps invite again and answers that new intent with RESULT_OK and the given
        // ids.
        shadowOf(activity).receiveResult(invite(), Activity.RESULT_OK,
                new Intent().putExtra(AppInviteInvitation.EXTRA_INVITATION_IDS, ids));
        idle();
    }

    @Test
    public void invitesUntilEnoughThenSavesChosenEmailAndHidesPromo() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The permission plus one Google account give the activity an email to offer in the
        // chooser confirmed below.
        shadowOf(app).grantPermissions(Manifest.permission.GET_ACCOUNTS);
        shadowOf(AccountManager.get(app)).addAccount(new Account("me@example.com", "com.google"));
        assertEquals(View.VISIBLE, promo.getVisibility());

        sent("a");
        // One id yields a toast with 2. The next call sends two more ids, three in all, and a
        // dialog appears instead of a toast.
        assertEquals(activity.getString(R.string.share_more_people_firebase, 2), ShadowToast.getTextOfLatestToast());

        sent("b", "c");
        MaterialDialog chooser = (MaterialDialog) ShadowDialog.getLatestDialog();
        chooser.getActionButton(DialogAction.POSITIVE).performClick();
        idle();

        // The collection keeps its documents in a private field, read here by reflection on the
        // collection's own class. One stored document must be exactly the added account's email
        // under "email".
        Field docs = FirebaseFirestore.getInstance().collection("campaign_1_CLAP50").getClass().getDeclaredField("documents");
        docs.setAccessible(true);
        Map<?, ?> stored = (Map<?, ?>) docs.get(FirebaseFirestore.getInstance().collection("campaign_1_CLAP50"));
        assertTrue(stored.containsValue(Collections.singletonMap("email", "me@example.com")));
        assertEquals(activity.getString(R.string.send_promo_notification, 50, "CLAP50"), ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, promo.getVisibility());
        // The fallback is true, so this passes only if false was actually written.
        assertFalse(PreferenceUtils.get("SHOW_PROMO_VIEW", true));
    }

    @Test
    public void cancelledInviteToastsFailure() {
        // A cancelled result carries no data, so the failure toast shows and the promo stays
        // visible.
        shadowOf(activity).receiveResult(invite(), Activity.RESULT_CANCELED, null);
        idle();
        assertEquals(activity.getString(R.string.share_firebase_failed_message), ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, promo.getVisibility());
    }

    @Test
    public void shareOnFacebookLogsInThroughFacebookActivity() {
        activity.findViewById(R.id.btn_promo_share_facebook).performClick();
        idle();
        Intent started;
        // Consumes started intents until one targets FacebookActivity. The condition does all the
        // work, and started ends as null if none matched.
        while ((started = shadowOf(activity).getNextStartedActivity()) != null && (started.getComponent() == null
                || !started.getComponent().getClassName().equals("com.facebook.FacebookActivity"))) {
        }
        assertNotNull(started);
    }
}
