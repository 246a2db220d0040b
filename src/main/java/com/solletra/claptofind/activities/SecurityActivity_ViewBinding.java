/*
 * Binds SecurityActivity's toolbar, PIN switch, shutdown checkbox and label, shutdown row and
 * banner ad from source into the activity's fields. It also attaches click listeners that call
 * onPinClicked, onAskPINBeforeShutdownClicked and onLayoutShutdownClicked. unbind may run only
 * once; it nulls those fields and removes the three listeners.
 */
package com.solletra.claptofind.activities;

import android.support.v7.widget.AppCompatCheckBox;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solletra.claptofind.R;

public class SecurityActivity_ViewBinding implements Unbinder {
    private SecurityActivity target;

    /**
     * The three views that carry listeners, kept so unbind can detach them.
     */
    private View viewSwitchPin;
    private View viewCbAskPinBeforeShutdown;
    private View viewLayoutShutdown;

    public SecurityActivity_ViewBinding(final SecurityActivity target, View source) {
        this.target = target;

        View view;
        // Each required lookup throws if the id is missing from the layout or the view has a
        // different type.
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        view = Utils.findRequiredView(source, R.id.switch_pin, "field 'switchPin' and method 'onPinClicked'");
        target.switchPin = Utils.castView(view, R.id.switch_pin, "field 'switchPin'", SwitchCompat.class);
        viewSwitchPin = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onPinClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.cb_ask_pin_before_shutdown, "field 'cbAskPINBeforeShutdown' and method 'onAskPINBeforeShutdownClicked'");
        target.cbAskPINBeforeShutdown = Utils.castView(view, R.id.cb_ask_pin_before_shutdown, "field 'cbAskPINBeforeShutdown'", AppCompatCheckBox.class);
        viewCbAskPinBeforeShutdown = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onAskPINBeforeShutdownClicked();
            }
        });
        target.tvAskPINBeforeShutdown = Utils.findRequiredViewAsType(source, R.id.tv_ask_pin_before_shutdown, "field 'tvAskPINBeforeShutdown'", TextView.class);
        // The row and the checkbox have separate listeners. The checkbox calls
        // onAskPINBeforeShutdownClicked directly and relies on showStoredSettings disabling it on
        // O and without a PIN, while the row checks those conditions itself.
        view = Utils.findRequiredView(source, R.id.layout_shutdown, "field 'layoutShutdown' and method 'onLayoutShutdownClicked'");
        target.layoutShutdown = Utils.castView(view, R.id.layout_shutdown, "field 'layoutShutdown'", RelativeLayout.class);
        viewLayoutShutdown = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onLayoutShutdownClicked();
            }
        });
        target.bannerAdview = Utils.findRequiredViewAsType(source, R.id.adView_banner, "field 'bannerAdview'", com.google.android.gms.ads.AdView.class);
    }

    @Override
    public void unbind() {
        SecurityActivity target = this.target;
        // A second unbind throws because the target has already been cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.toolbar = null;
        target.switchPin = null;
        target.cbAskPINBeforeShutdown = null;
        target.tvAskPINBeforeShutdown = null;
        target.layoutShutdown = null;
        target.bannerAdview = null;

        // Listeners are detached so the views no longer reach the released activity.
        viewSwitchPin.setOnClickListener(null);
        viewSwitchPin = null;
        viewCbAskPinBeforeShutdown.setOnClickListener(null);
        viewCbAskPinBeforeShutdown = null;
        viewLayoutShutdown.setOnClickListener(null);
        viewLayoutShutdown = null;
    }
}
