/*
 * Builds a GlideRequestManager by hand and checks that its bitmap, drawable and string-load
 * factories all return GlideRequestBuilder. The Lifecycle stub calls onStart on each listener as
 * soon as it is added, so the manager is in the started state. The tree node reports no
 * descendants.
 */
package com.solletra.claptofind.common;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.LifecycleListener;
import com.bumptech.glide.manager.RequestManagerTreeNode;
import com.bumptech.glide.RequestManager;

import java.util.Collections;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GlideRequestManagerTest {
    @Test
    public void factoriesBuildTheAppsBuilder() {
        Context context = RuntimeEnvironment.getApplication();
        GlideRequestManager manager = new GlideRequestManager(Glide.get(context), new Lifecycle() {
            // Starting each listener on registration stands in for a lifecycle owner that is
            // already started.
            @Override public void addListener(LifecycleListener listener) { listener.onStart(); }
            @Override public void removeListener(LifecycleListener listener) { }
        }, new RequestManagerTreeNode() {
            @Override public Set<RequestManager> getDescendants() { return Collections.emptySet(); }
        }, context);
        // Comparing with getClass() requires exactly GlideRequestBuilder; a subclass or a plain
        // Glide builder would fail.
        assertEquals(GlideRequestBuilder.class, manager.asBitmap().getClass());
        assertEquals(GlideRequestBuilder.class, manager.asDrawable().getClass());
        assertEquals(GlideRequestBuilder.class, manager.loadDrawableFromString("icon.png").getClass());
    }
}
