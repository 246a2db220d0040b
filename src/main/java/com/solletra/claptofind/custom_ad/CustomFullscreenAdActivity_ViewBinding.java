/*
 * Connects CustomFullscreenAdActivity to its layout. The constructor looks up each annotated view
 * by id, stores it in the matching activity field, and attaches click listeners that call closeAd
 * and onAdClicked. ButterKnife.bind in the activity's onCreate leads here, so the fields are
 * filled before the rest of onCreate uses them. unbind reverses every assignment.
 */
package com.solletra.claptofind.custom_ad;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solletra.claptofind.R;

import me.relex.circleindicator.CircleIndicator;

public class CustomFullscreenAdActivity_ViewBinding implements Unbinder {
  private CustomFullscreenAdActivity target;

  private View closeView;
  private View rootView;

  public CustomFullscreenAdActivity_ViewBinding (final CustomFullscreenAdActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws IllegalStateException, naming the field, when the id is absent
    // from the layout or the view has another type.
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", ViewPager.class);
    target.tvAppName = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvAppName'", TextView.class);
    target.tvAppRating = Utils.findRequiredViewAsType(source, R.id.tv_subtitle, "field 'tvAppRating'", TextView.class);
    target.ivAppIcon = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'ivAppIcon'", ImageView.class);
    target.indicator = Utils.findRequiredViewAsType(source, R.id.indicator, "field 'indicator'", CircleIndicator.class);
    target.tvCountdown = Utils.findRequiredViewAsType(source, R.id.tv_count_down, "field 'tvCountdown'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_close, "method 'closeAd'");
    // closeView and rootView keep the clicked views so unbind can detach their listeners.
    // DebouncingOnClickListener drops rapid repeat clicks, so a quick double tap does not call the
    // target twice.
    closeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick (View v) {
        target.closeAd();
      }
    });
    view = Utils.findRequiredView(source, R.id.rootview, "method 'onAdClicked'");
    rootView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick (View v) {
        target.onAdClicked();
      }
    });
  }

  @Override
  public void unbind () {
    CustomFullscreenAdActivity target = this.target;
    // The first unbind nulls target, so a second call throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewPager = null;
    target.tvAppName = null;
    target.tvAppRating = null;
    target.ivAppIcon = null;
    target.indicator = null;
    target.tvCountdown = null;

    closeView.setOnClickListener(null);
    closeView = null;
    rootView.setOnClickListener(null);
    rootView = null;
  }
}
