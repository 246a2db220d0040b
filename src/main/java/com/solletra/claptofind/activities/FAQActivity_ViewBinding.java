/*
 * Fills FAQActivity's three view fields from views found by id in a source view, and clears them
 * again on unbind.
 */
package com.solletra.claptofind.activities;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.gms.ads.AdView;
import com.solletra.claptofind.R;

public class FAQActivity_ViewBinding implements Unbinder {
  private FAQActivity target;

  /**
   * Each lookup throws, naming the field, if the id is missing or the view has another type, so
   * the layout must contain all three.
   */
  public FAQActivity_ViewBinding(FAQActivity target, View source) {
    this.target = target;

    target.recyclerViewFaq = Utils.findRequiredViewAsType(source, R.id.recycler_view_faq, "field 'recyclerViewFaq'", RecyclerView.class);
    target.adBanner = Utils.findRequiredViewAsType(source, R.id.adView_banner, "field 'adBanner'", AdView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
  }

  @Override
  public void unbind() {
    FAQActivity target = this.target;
    // A nulled target means unbind already ran, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerViewFaq = null;
    target.adBanner = null;
    target.toolbar = null;
  }
}
