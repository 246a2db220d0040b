package com.solletra.claptofind;

import android.support.v4.content.LocalBroadcastManager;

import com.github.omadahealth.lollipin.lib.managers.LockManager;
import com.solletra.claptofind.services.DetectClapService;
import com.solletra.claptofind.utils.PreferenceStore;

import java.lang.reflect.Field;

/**
 * Robolectric creates a new App for every test, but static fields live on: this clears what the app
 * caches statically, so each test starts from a fresh install.
 */
public final class TestState {
    /**
     * Call first in each test's setup, before any activity or service is built.
     */
    public static void reset() throws Exception {
        set(PreferenceStore.class, "prefs", null);
        set(DetectClapService.class, "serviceRunning", false);
        set(DetectClapService.class, "alertOn", false);
        set(LockManager.class, "instance", null);
        // else the receivers of an earlier test's services still get this test's local broadcasts
        set(LocalBroadcastManager.class, "mInstance", null);
    }

    /**
     * Static fields only: null is passed as the instance, and the field must be declared on owner
     * itself, since inherited ones are not found.
     */
    private static void set(Class<?> owner, String name, Object value) throws Exception {
        Field field = owner.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }
}
