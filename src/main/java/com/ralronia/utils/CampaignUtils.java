package com.ralronia.utils;

import com.ralronia.app.PromotionApplication;
import com.ralronia.model.Campaign;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads the current campaign from the app's assets (campaign.json).
 */
public class CampaignUtils {
    private static final String CAMPAIGN_FILE = "campaign.json";

    /**
     * @return the shipped campaign, or null when there is none or it cannot be read
     */
    public static Campaign getCampaign() {
        try {
            JSONObject json = new JSONObject(readAsset(CAMPAIGN_FILE));
            Campaign campaign = new Campaign();
            campaign.version = json.getInt("version");
            campaign.minVersionCode = json.getInt("minVersionCode");
            campaign.id = json.getInt("id");
            campaign.promoCode = json.getString("promoCode");
            campaign.discount = json.getInt("discount");
            campaign.requiredShares = json.getInt("requiredShares");
            campaign.url = json.getString("url");
            campaign.sku = json.getString("sku");
            return campaign;
        } catch (IOException | JSONException e) {
            return null;
        }
    }

    private static String readAsset(String name) throws IOException {
        InputStream in = PromotionApplication.getContext().getAssets().open(name);
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            return out.toString("UTF-8");
        } finally {
            in.close();
        }
    }
}
