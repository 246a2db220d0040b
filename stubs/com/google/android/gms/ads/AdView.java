/* Stand-in for play-services-ads' com.google.android.gms.ads.AdView (not served here): a loaded banner shows a
   grey placeholder marked "Ad". */
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

public class AdView extends FrameLayout {
    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Fills the banner at once in this stub, unlike the Mobile Ads SDK, which fetches one over the
     * network asynchronously.
     */
    public void loadAd(AdRequest request) {
        Log.i("AdView", "Banner loaded");
        removeAllViews();
        TextView placeholder = new TextView(getContext());
        placeholder.setText("Ad");
        placeholder.setTextColor(Color.WHITE);
        placeholder.setBackgroundColor(Color.GRAY);
        placeholder.setGravity(Gravity.CENTER);
        placeholder.setMinHeight((int) (50 * getResources().getDisplayMetrics().density));
        addView(placeholder, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }
}
