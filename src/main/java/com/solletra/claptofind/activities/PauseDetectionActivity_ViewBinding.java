/*
 * Connects PauseDetectionActivity to its layout. The constructor looks up each required view in
 * source and stores it in the activity's fields. It also attaches click listeners that call quit,
 * saveSchedule, onDayInWeekClicked, setStartTime and setStopTime. Each view that receives a
 * listener is kept here as well, so unbind can detach it. unbind may run only once; it nulls the
 * activity's bound fields and the listeners, and throws if called again.
 */
package com.solletra.claptofind.activities;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solletra.claptofind.R;

public class PauseDetectionActivity_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind, which uses its null state to detect a second call.
     */
    private PauseDetectionActivity target;

    /**
     * Views that carry click listeners, kept only so unbind can remove them; the time rows
     * rv_start_time and rv_stop_time have no matching field on the activity.
     */
    private View viewBtnQuit;
    private View viewBtnSave;
    private View viewBtnT2;
    private View viewBtnT3;
    private View viewBtnT4;
    private View viewBtnT5;
    private View viewBtnT6;
    private View viewBtnT7;
    private View viewBtnCn;
    private View viewRvStartTime;
    private View viewRvStopTime;

    public PauseDetectionActivity_ViewBinding(final PauseDetectionActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws if the id is missing from the layout or the view has
        // another type, so a layout change fails at bind time rather than later.
        target.tvStartTime = Utils.findRequiredViewAsType(source, R.id.tv_start_time, "field 'tvStartTime'", TextView.class);
        target.tvStopTime = Utils.findRequiredViewAsType(source, R.id.tv_stop_time, "field 'tvStopTime'", TextView.class);
        view = Utils.findRequiredView(source, R.id.btn_quit, "field 'btnQuit' and method 'quit'");
        target.btnQuit = Utils.castView(view, R.id.btn_quit, "field 'btnQuit'", Button.class);
        viewBtnQuit = view;
        // DebouncingOnClickListener shares one enabled flag across all these listeners and
        // re-enables it on the next main-thread post, so a quick second tap on any bound view is
        // dropped.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.quit();
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_save, "field 'btnSave' and method 'saveSchedule'");
        target.btnSave = Utils.castView(view, R.id.btn_save, "field 'btnSave'", Button.class);
        viewBtnSave = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.saveSchedule();
            }
        });
        target.adView = Utils.findRequiredViewAsType(source, R.id.adView_banner, "field 'adView'", com.google.android.gms.ads.AdView.class);
        // Each day button is looked up once here for its listener and again for the dayButtons
        // list; both lookups reach the same view.
        view = Utils.findRequiredView(source, R.id.btn_t2, "method 'onDayInWeekClicked'");
        viewBtnT2 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // castParam casts the clicked view to Button and throws if it is not one;
                // onDayInWeekClicked needs a Button to read its tag.
                target.onDayInWeekClicked(Utils.castParam(v, "doClick", 0, "onDayInWeekClicked", 0, Button.class));
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_t3, "method 'onDayInWeekClicked'");
        viewBtnT3 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onDayInWeekClicked(Utils.castParam(v, "doClick", 0, "onDayInWeekClicked", 0, Button.class));
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_t4, "method 'onDayInWeekClicked'");
        viewBtnT4 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onDayInWeekClicked(Utils.castParam(v, "doClick", 0, "onDayInWeekClicked", 0, Button.class));
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_t5, "method 'onDayInWeekClicked'");
        viewBtnT5 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onDayInWeekClicked(Utils.castParam(v, "doClick", 0, "onDayInWeekClicked", 0, Button.class));
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_t6, "method 'onDayInWeekClicked'");
        viewBtnT6 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onDayInWeekClicked(Utils.castParam(v, "doClick", 0, "onDayInWeekClicked", 0, Button.class));
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_t7, "method 'onDayInWeekClicked'");
        viewBtnT7 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onDayInWeekClicked(Utils.castParam(v, "doClick", 0, "onDayInWeekClicked", 0, Button.class));
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_cn, "method 'onDayInWeekClicked'");
        viewBtnCn = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onDayInWeekClicked(Utils.castParam(v, "doClick", 0, "onDayInWeekClicked", 0, Button.class));
            }
        });
        // The two time rows are clickable containers; tapping either one opens its picker.
        view = Utils.findRequiredView(source, R.id.rv_start_time, "method 'setStartTime'");
        viewRvStartTime = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.setStartTime();
            }
        });
        view = Utils.findRequiredView(source, R.id.rv_stop_time, "method 'setStopTime'");
        viewRvStopTime = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.setStopTime();
            }
        });
        // The list order follows the ids from btn_t2 to btn_cn, which is the order loadSchedule
        // uses when it sets day labels by index.
        target.dayButtons = Utils.listOf(
                Utils.findRequiredViewAsType(source, R.id.btn_t2, "field 'dayButtons'", Button.class), 
                Utils.findRequiredViewAsType(source, R.id.btn_t3, "field 'dayButtons'", Button.class), 
                Utils.findRequiredViewAsType(source, R.id.btn_t4, "field 'dayButtons'", Button.class), 
                Utils.findRequiredViewAsType(source, R.id.btn_t5, "field 'dayButtons'", Button.class), 
                Utils.findRequiredViewAsType(source, R.id.btn_t6, "field 'dayButtons'", Button.class), 
                Utils.findRequiredViewAsType(source, R.id.btn_t7, "field 'dayButtons'", Button.class), 
                Utils.findRequiredViewAsType(source, R.id.btn_cn, "field 'dayButtons'", Button.class));
    }

    @Override
    public void unbind() {
        PauseDetectionActivity target = this.target;
        // A second unbind throws instead of passing silently, because the fields below would
        // already be null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvStartTime = null;
        target.tvStopTime = null;
        target.btnQuit = null;
        target.btnSave = null;
        target.adView = null;
        target.dayButtons = null;

        // Listeners are removed before the references are dropped, so these views no longer call
        // into the released activity.
        viewBtnQuit.setOnClickListener(null);
        viewBtnQuit = null;
        viewBtnSave.setOnClickListener(null);
        viewBtnSave = null;
        viewBtnT2.setOnClickListener(null);
        viewBtnT2 = null;
        viewBtnT3.setOnClickListener(null);
        viewBtnT3 = null;
        viewBtnT4.setOnClickListener(null);
        viewBtnT4 = null;
        viewBtnT5.setOnClickListener(null);
        viewBtnT5 = null;
        viewBtnT6.setOnClickListener(null);
        viewBtnT6 = null;
        viewBtnT7.setOnClickListener(null);
        viewBtnT7 = null;
        viewBtnCn.setOnClickListener(null);
        viewBtnCn = null;
        viewRvStartTime.setOnClickListener(null);
        viewRvStartTime = null;
        viewRvStopTime.setOnClickListener(null);
        viewRvStopTime = null;
    }
}
