package com.ralronia.custom;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralronia.R;
import com.ralronia.model.Campaign;
import com.ralronia.utils.CampaignUtils;
import com.ralronia.utils.PreferenceUtils;

/**
 * Shows the current campaign's offer with its three actions, handled by the hosting activity.
 * It shows and hides itself on the local broadcasts ACTION_SHOW_PROMO_VIEW / ACTION_CLOSE_PROMO_VIEW.
 */
public class CampaignPromoView extends LinearLayout implements View.OnClickListener {

    public interface OnCampaignActionListener {
        // 1: discounted purchase, 2: invite friends, 3: share on Facebook
        void onCampaignAction(int type);
    }

    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            setVisibility("ACTION_SHOW_PROMO_VIEW".equals(intent.getAction()) ? VISIBLE : GONE);
        }
    };

    public CampaignPromoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        inflate(context, R.layout.layout_campaign_promo_view, this);
        Campaign campaign = CampaignUtils.getCampaign();
        if (campaign != null) {
            TextView offer = findViewById(R.id.tv_promo_offer);
            offer.setText(context.getString(R.string.promo_offer, campaign.discount, campaign.requiredShares));
        }
        findViewById(R.id.btn_promo_purchase).setOnClickListener(this);
        findViewById(R.id.btn_promo_invite).setOnClickListener(this);
        findViewById(R.id.btn_promo_share_facebook).setOnClickListener(this);
        setVisibility(PreferenceUtils.get("SHOW_PROMO_VIEW", false) ? VISIBLE : GONE);
    }

    @Override
    public void onClick(View v) {
        if (!(getContext() instanceof OnCampaignActionListener)) {
            return;
        }
        int id = v.getId();
        int type = id == R.id.btn_promo_purchase ? 1 : id == R.id.btn_promo_invite ? 2 : 3;
        ((OnCampaignActionListener) getContext()).onCampaignAction(type);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        IntentFilter filter = new IntentFilter("ACTION_SHOW_PROMO_VIEW");
        filter.addAction("ACTION_CLOSE_PROMO_VIEW");
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(receiver, filter);
    }

    @Override
    protected void onDetachedFromWindow() {
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(receiver);
        super.onDetachedFromWindow();
    }
}
