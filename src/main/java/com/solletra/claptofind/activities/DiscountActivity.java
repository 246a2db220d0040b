package com.solletra.claptofind.activities;

import com.anjlab.android.iab.v3.TransactionDetails;
import com.ralronia.ui.BaseDiscountActivity;
import com.solletra.claptofind.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The discount screen: what buying unlocks, and the purchase button.
 */
public class DiscountActivity extends BaseDiscountActivity {

    @Override
    public List<Item> getItems() {
        List<Item> items = new ArrayList<>();
        items.add(newItem(R.drawable.promo_ic_no_ads, R.string.promo_item_no_ads));
        items.add(newItem(R.drawable.promo_ic_security, R.string.promo_item_pin_security));
        return items;
    }

    private Item newItem(int iconResId, int textResId) {
        Item item = new Item();
        item.iconResId = iconResId;
        item.text = getString(textResId);
        return item;
    }

    @Override
    public int getBackgroundColor() {
        return R.color.promo_discount_background;
    }

    @Override
    public int getAppIconRes() {
        return R.mipmap.ic_launcher;
    }

    @Override
    public int getItemTextColor() {
        return R.color.promo_discount_item_text;
    }

    @Override
    public int getAppVersionCode() {
        return BaseActivity.getVersionCode(this);
    }

    @Override
    public String getLicenseKey() {
        return getString(R.string.promo_license_key);
    }

    @Override
    public Class getTargetActivity() {
        return DiscountActivity.class;
    }

    @Override
    public String getProductId() {
        return getString(R.string.promo_product_id);
    }

    @Override
    public String getShareLink() {
        return getString(R.string.promo_share_hashtag);
    }

    @Override
    public String getDeepLink() {
        return getString(R.string.promo_deep_link);
    }

    /** Answers the screen that opened this one for the purchase (SecurityActivity's 9004). */
    @Override
    public void onProductPurchased(String productId, TransactionDetails details) {
        super.onProductPurchased(productId, details);
        setResult(RESULT_OK);
        finish();
    }
}
