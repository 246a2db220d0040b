/*
 * Builds a discount screen for one in-app product, on top of the billing and campaign logic
 * inherited from IapBaseActivity. Subclasses supply the background colour, app icon, item text
 * colour and the list of feature rows, and onCreate turns each row into an ItemView. Once billing
 * is ready, onBillingInitialized fills in the purchase button's current price and the
 * struck-through old price of the campaign SKU, and wires the button to purchase().
 */
package com.ralronia.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.anjlab.android.iab.v3.SkuDetails;
import com.ralronia.R;
import com.ralronia.custom.StrikeThroughTextView;

import java.util.List;

public abstract class BaseDiscountActivity extends IapBaseActivity {
    LinearLayout contentLayout;
    RelativeLayout rootLayout;
    ImageView appIcon;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The parent onCreate runs first, so the billing processor and campaign already exist
        // before this layout is inflated.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base_discount);
        contentLayout = findViewById(R.id.layout_content);
        rootLayout = findViewById(R.id.layout_rootview);
        // getBackgroundColor returns a colour resource id, not a colour value, so it is resolved
        // here and again inside applyTransparentStatusBar.
        rootLayout.setBackgroundColor(getResources().getColor(getBackgroundColor()));
        applyTransparentStatusBar(this, getBackgroundColor());

        List<Item> items = getItems();
        // A null or empty list adds no rows and leaves the content layout as inflated.
        if (items != null && items.size() > 0) {
            for (Item item : items) {
                ItemView itemView = new ItemView(this);
                itemView.setItem(item);
                this.contentLayout.addView(itemView);
            }
        }

        appIcon = findViewById(R.id.iv_app_icon);
        int iconRes = getAppIconRes();
        appIcon.setImageResource(iconRes);
    }

    @Override
    public void onBillingInitialized() {
        // Calling super first sets billingInitialized, without which the purchase() call on the
        // button would do nothing.
        super.onBillingInitialized();
        SkuDetails productDetails = findProduct(getProductId());
        Button button = findViewById(R.id.btn_purchase);
        if (productDetails != null) {
            // The price label is filled only when the product's listing is found; otherwise the
            // button keeps its layout text.
            button.setText(String.format(getString(R.string.unlock_everything_for), productDetails.priceValue, productDetails.currency));
        }
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                purchase();
            }
        });

        StrikeThroughTextView oldPrice = findViewById(R.id.btn_old_price);
        // The old price comes from the campaign's SKU, which is an empty string when no campaign
        // was loaded.
        SkuDetails transactionDetails = findProduct(getCampaignSku());
        if (transactionDetails != null) {
            oldPrice.setText(String.format(getString(R.string.old_price), transactionDetails.priceValue, transactionDetails.currency));
        }
    }

    protected void applyTransparentStatusBar(Activity activity, int color) {
        Window window = activity.getWindow();
        // A window colours its status bar only when translucent status is off and it draws system
        // bar backgrounds, so both flags are set before the colour.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.setStatusBarColor(ContextCompat.getColor(activity, color));
        }
    }

    public abstract List<Item> getItems();

    public abstract int getBackgroundColor();

    public abstract int getAppIconRes();

    public abstract int getItemTextColor();

    /**
     * Inner, not static, so setItem can read the enclosing activity's getItemTextColor.
     */
    public class ItemView extends FrameLayout {
        ImageView icon;
        TextView description;

        public ItemView(Context context) {
            super(context);
            initViews();
        }

        public void setItem(Item item) {
            icon.setImageResource(item.iconResId);
            description.setText(item.text);
            description.setTextColor(getResources().getColor(getItemTextColor()));
        }

        private void initViews() {
            // Inflating with this as root attaches the row layout inside the FrameLayout, so the
            // child views are looked up on it.
            View view = inflate(getContext(), R.layout.layout_item_view, this);
            icon = view.findViewById(R.id.iv_icon);
            description = view.findViewById(R.id.tv_description);
        }
    }

    public class Item {
        public int iconResId;
        public String text;
    }

}
