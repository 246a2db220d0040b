/*
 * Handles Google Play billing for a single product and a promotional campaign that rewards
 * sharing. onCreate builds the BillingProcessor, syncs the ad and promo-view flags from any stored
 * purchase, registers Facebook callbacks and loads the campaign. onCampaignAction starts one of
 * three paths: opening the discount screen, sending Firebase invites that onActivityResult counts,
 * or Facebook login followed by a share. Both share paths end in chooseEmailAccounts, which
 * obtains GET_ACCOUNTS, lets the user pick a device email and stores it in Firestore, then hides
 * the promo view. Flags persist through PreferenceUtils and promo visibility is also announced by
 * local broadcast.
 */
package com.ralronia.ui;

import android.Manifest;
import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.util.Patterns;
import android.view.View;
import android.widget.Toast;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.anjlab.android.iab.v3.BillingProcessor;
import com.anjlab.android.iab.v3.PurchaseState;
import com.anjlab.android.iab.v3.SkuDetails;
import com.anjlab.android.iab.v3.TransactionDetails;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareHashtag;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;
import com.google.android.gms.appinvite.AppInviteInvitation;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.FirebaseFirestore;
import com.ralronia.R;
import com.ralronia.custom.CampaignPromoView;
import com.ralronia.model.Campaign;
import com.ralronia.utils.CampaignUtils;
import com.ralronia.utils.PreferenceUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;
import timber.log.Timber;

/**
 * T is the discount screen that getTargetActivity returns and campaign action 1 opens.
 */
public abstract class IapBaseActivity<T extends BaseDiscountActivity> extends AppCompatActivity
        implements BillingProcessor.IBillingHandler, CampaignPromoView.OnCampaignActionListener {
    private final String TAG = "IAPBaseActivity";
    /**
     * Set only by onBillingInitialized; until then purchase() is a silent no-op.
     */
    protected boolean billingInitialized = false;
    private BillingProcessor billingProcessor;
    private CallbackManager callbackManager;
    private ShareDialog shareDialog;
    private FirebaseFirestore firestore;
    /**
     * Rebuilt on each chooseEmailAccounts call and read by the email dialog's positive button at
     * the selected index.
     */
    private ArrayList<String> emailList;
    /**
     * Null when CampaignUtils has none; onCampaignAction returns early in that case, and the share
     * paths start from there.
     */
    private Campaign campaign;

    private final int requestCodeShare = 10001;
    private final int requestCodeContacts = 10002;
    protected FirebaseAnalytics firebaseAnalytics;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must exist before checkPurchaseState, which queries it right away rather than waiting
        // for onBillingInitialized.
        billingProcessor = new BillingProcessor(this, getLicenseKey(), this);
        checkPurchaseState();

        // Unavailability is only logged; setup continues.
        if (!BillingProcessor.isIabServiceAvailable(this)) {
            Log.e(TAG, "In-app billing service is unavailable, please upgrade Android Market/Play to version >= 3.9.16");
        }

        initSocialLogins();
        firestore = FirebaseFirestore.getInstance();
        firebaseAnalytics = FirebaseAnalytics.getInstance(this);

        loadCampaign();
    }

    private void loadCampaign() {
        Timber.d("fetching campaign info");
        campaign = CampaignUtils.getCampaign();
        if (campaign == null) {
            return;
        }
        // Share progress resets only when the campaign version differs from the stored one and
        // this app meets the campaign's minimum version. Example: stored 3, campaign 4, app 120,
        // minimum 100 stores 4, zeroes the count and shows the promo; the next launch sees 4 twice
        // and skips. With app 90 nothing is stored, so the check repeats on each launch.
        if (PreferenceUtils.get("LAST_CAMPAIGN_VERSION", -1) != campaign.version
                && getAppVersionCode() >= campaign.minVersionCode) {
            Timber.d("saving config");
            PreferenceUtils.put("LAST_CAMPAIGN_VERSION", campaign.version);
            resetShareProgress();
        }
    }

    private void resetShareProgress() {
        showPromoView();
        // Zeroes the invite count that onActivityResult adds to.
        PreferenceUtils.put("firebase_share_times", 0);
    }

    private void saveEmailToFirestore(final String email) {
        Map<String, Object> newData = new HashMap<>();
        newData.put("email", email);
        int code = campaign.id;
        String name = campaign.promoCode;

        // Collection name joins campaign id and promo code, e.g. id 7 and code "SPRING" give
        // "campaign_7_SPRING"; each call adds a new document holding one "email" field.
        firestore.collection("campaign_" + code +"_" + name)
                .add(newData).addOnSuccessListener(new OnSuccessListener<DocumentReference>() {
            @Override
            public void onSuccess(DocumentReference documentReference) {
                // With an empty promo code no toast is shown, but the analytics event and hiding
                // still happen.
                if (!campaign.promoCode.isEmpty()) {
                    showToastWithDuration(String.format(getString(R.string.send_promo_notification),
                            campaign.discount, campaign.promoCode), true);
                }
                Bundle params = new Bundle();
                params.putBoolean("share_success", true);
                firebaseAnalytics.logEvent("campaign_details", params);
                hidePromoView();
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                // On failure the promo view stays visible, so the user can try again.
                showToast(getString(R.string.share_firebase_failed_message));
            }
        });
    }

    private void hidePromoView() {
        Intent intent = new Intent("ACTION_CLOSE_PROMO_VIEW");
        // The broadcast reaches views already listening, while the stored flag keeps the state
        // after the broadcast is gone.
        LocalBroadcastManager
                .getInstance(getApplicationContext()).sendBroadcast(intent);
        PreferenceUtils.put("SHOW_PROMO_VIEW", false);
    }

    private void showPromoView() {
        Intent intent = new Intent("ACTION_SHOW_PROMO_VIEW");
        LocalBroadcastManager
                .getInstance(getApplicationContext()).sendBroadcast(intent);
        PreferenceUtils.put("SHOW_PROMO_VIEW", true);
    }

    private void initSocialLogins() {
        // One CallbackManager serves both the share dialog and the login; onActivityResult feeds
        // it every result.
        callbackManager = CallbackManager.Factory.create();
        shareDialog = new ShareDialog(this);

        shareDialog.registerCallback(callbackManager, new FacebookCallback<Sharer.Result>() {
            @Override
            public void onSuccess(Sharer.Result result) {
                Timber.d("PostId: " + result.getPostId());
                // Only a share with a non-empty post id moves on to the email step.
                if (result.getPostId().length() > 0) {
                    Timber.d("Shared on facebook");
                    chooseEmailAccounts();
                }
            }

            @Override
            public void onCancel() {
                Timber.d("onCancel");
                showToast(getString(R.string.share_firebase_failed_message));
            }

            @Override
            public void onError(FacebookException error) {
                Timber.d("onError: " + error);
            }
        });

        LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult result) {
                // A successful login continues straight into the share, so action 3 is login then
                // share.
                shareOnFacebook();
            }

            @Override
            public void onCancel() {
                showToastWithDuration(getString(R.string.on_cancel_log_in_fb_message), true);
            }

            @Override
            public void onError(FacebookException error) {
                showToastWithDuration(getString(R.string.on_error_log_in_fb_message), true);
            }
        });
    }

    public abstract int getAppVersionCode();

    public abstract String getLicenseKey();

    public abstract Class<T> getTargetActivity();

    public abstract String getProductId();

    public abstract String getShareLink();

    public abstract String getDeepLink();

    public void purchase() {
        if (billingInitialized) {
            billingProcessor.purchase(this, getProductId());
        }
    }

    public boolean shouldShowAds() {
        // Defaults to showing ads when nothing has been stored.
        return PreferenceUtils.get("show_ads_pref_key", true);
    }

    protected void checkPurchaseState() {
        TransactionDetails transactionDetails = billingProcessor.getPurchaseTransactionDetails(getProductId());
        if (transactionDetails != null) {
            PurchaseState purchaseState = transactionDetails.purchaseInfo.purchaseData.purchaseState;
            // Refunded turns ads back on and shows the promo; Canceled shows the promo but leaves
            // the ad flag; PurchasedSuccessfully turns ads off and hides the promo;
            // SubscriptionExpired is only logged.
            switch (purchaseState) {
                case Refunded:
                    Log.e(TAG, "Refunded");
                    PreferenceUtils.put("show_ads_pref_key", true);
                    showPromoView();
                    break;
                case Canceled:
                    Log.e(TAG, "Canceled");
                    showPromoView();
                    break;
                case PurchasedSuccessfully:
                    Log.e(TAG, "PurchasedSuccessfully");
                    PreferenceUtils.put("show_ads_pref_key", false);
                    hidePromoView();
                    break;
                case SubscriptionExpired:
                    Log.e(TAG, "SubscriptionExpired");
                    break;
            }
        } else {
            // No stored purchase: flags are left as they are.
            Log.e(TAG, "TransactionDetails is null!");
        }
    }

    @Override
    public void onProductPurchased(String productId, TransactionDetails details) {
        Log.e(TAG, "onProductPurchased: " + productId);
        // Same effect as the PurchasedSuccessfully case of checkPurchaseState, plus a toast.
        PreferenceUtils.put("show_ads_pref_key", false);
        showToast(getString(R.string.purchase_successfully_notification));
        hidePromoView();
    }

    @Override
    public void onPurchaseHistoryRestored() {
        Log.e(TAG, "onPurchaseHistoryRestored");
    }

    @Override
    public void onBillingError(int errorCode, Throwable error) {
        Log.e(TAG, "onBillingError: " + Integer.toString(errorCode) + "==>" + error);
        // Any billing error code turns ads back on.
        PreferenceUtils.put("show_ads_pref_key", true);
    }

    @Override
    public void onBillingInitialized() {
        billingInitialized = true;
        Log.e(TAG, "onBillingInitialized");
    }

    protected void showToast(String mes) {
        Toast.makeText(getApplicationContext(), mes, Toast.LENGTH_SHORT).show();
    }

    protected void showToastWithDuration(String mes, boolean length) {
        // The boolean does not change the duration; the toast is always long.
        Toast.makeText(getApplicationContext(), mes, Toast.LENGTH_LONG).show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result goes to Facebook first, then to billing; super runs only when billing did
        // not consume it, and the invite check below runs either way.
        callbackManager.onActivityResult(requestCode, resultCode, data);
        if (!billingProcessor.handleActivityResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
        Timber.d("onActivityResult");
        if (requestCode == requestCodeShare) {
            if (resultCode == RESULT_OK) {
                Timber.d("Shared firebase");
                // Invitations sent so far count towards the campaign's required number
                int shareTimes = PreferenceUtils.get("firebase_share_times", 0);
                // One id per invitation sent in this round.
                String[] results = AppInviteInvitation.getInvitationIds(resultCode, data);
                PreferenceUtils.put("firebase_share_times", shareTimes + results.length);
                // shareTimes is the count before this round. Example: 5 required, 2 stored, 3 sent
                // stores 5 and gives 0, so the email step opens; with 2 sent it stores 4 and asks
                // for 1 more. The count is not reset afterwards, so later successful rounds go
                // straight to the email step.
                int restShareTimes = campaign.requiredShares - results.length - shareTimes;
                if (restShareTimes <= 0) {
                    chooseEmailAccounts();
                } else {
                    showToast(String.format(getString(R.string.share_more_people_firebase),
                            restShareTimes));
                }
            } else {
                // A cancelled or failed invite leaves the stored count unchanged.
                showToast(getString(R.string.share_firebase_failed_message));
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passing the result to EasyPermissions lets it re-run chooseEmailAccounts through
        // @AfterPermissionGranted once access is granted.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    /**
     * Entered after a Facebook share or once enough invites are sent, and again by EasyPermissions
     * after GET_ACCOUNTS is granted for the contacts request code.
     */
    @AfterPermissionGranted(requestCodeContacts)
    private void chooseEmailAccounts() {
        if (!EasyPermissions.hasPermissions(getApplicationContext(), Manifest.permission.GET_ACCOUNTS)) {
            // No permission yet: explain why and ask for it
            new MaterialDialog.Builder(IapBaseActivity.this)
                    .title(R.string.ask_contact_permission_explain)
                    .positiveText(R.string.allow).onPositive(new MaterialDialog.SingleButtonCallback() {
                @Override
                public void onClick(MaterialDialog dialog, DialogAction which) {
                    ActivityCompat.requestPermissions(IapBaseActivity.this,
                            new String[]{Manifest.permission.GET_ACCOUNTS}, requestCodeContacts);
                }
            }).negativeText(R.string.cancel).onNegative(new MaterialDialog.SingleButtonCallback() {
                @Override
                public void onClick(MaterialDialog dialog, DialogAction which) {
                    // Declining in the explanation dialog ends the flow; no email is saved.
                    showToast(getString(R.string.on_cancel_contact_permission_message));
                }
            }).show();
            return;
        }
        Pattern emailPattern = Patterns.EMAIL_ADDRESS;
        AccountManager am = AccountManager.get(getApplicationContext());
        Account[] accounts = am.getAccounts();
        emailList = new ArrayList<>();
        for (Account account : accounts) {
            // Account names not in email form, such as non-email usernames, are skipped.
            if (emailPattern.matcher(account.name).matches()) {
                emailList.add(account.name);
                Timber.d("email: " + account.name);
            }
        }

        if (emailList.size() > 0) {
            new MaterialDialog.Builder(IapBaseActivity.this)
                    .title(R.string.choose_email_dialog_title)
                    .items(emailList)
                    .itemsCallbackSingleChoice(0, new MaterialDialog.ListCallbackSingleChoice() {
                        @Override
                        public boolean onSelection(MaterialDialog dialog, View itemView, int position, CharSequence text) {
                            return true;
                        }
                    })
                    .positiveText("Ok")
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(MaterialDialog dialog, DialogAction which) {
                            Timber.d("getSelectedIndex: " + dialog.getSelectedIndex());
                            Timber.d("chosenEmail: " + emailList.get(dialog.getSelectedIndex()));
                            // Only confirming with the positive button stores an email.
                            saveEmailToFirestore(emailList.get(dialog.getSelectedIndex()));
                            dialog.dismiss();
                        }
                    })
                    .show();
        } else {
            // With no email accounts the flow stops here and the promo stays visible.
            showToast(getString(R.string.can_not_find_email));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the billing processor's connection to the billing service when the screen goes
        // away.
        if (billingProcessor != null) {
            billingProcessor.release();
        }
    }

    protected void sendFirebaseInvite() {
        // The message text comes from getDeepLink while the actual deep link is the campaign URL;
        // the result returns to onActivityResult under the invite request code.
        Intent intent = new AppInviteInvitation.IntentBuilder(getString(R.string.firebase_invite_title))
                .setMessage(getDeepLink())
                .setDeepLink(Uri.parse(campaign.url))
                .setCallToActionText(getString(R.string.install))
                .build();
        startActivityForResult(intent, requestCodeShare);
    }

    private void shareOnFacebook() {
        // Shares the campaign URL with getShareLink as its hashtag.
        ShareLinkContent content = new ShareLinkContent.Builder()
                .setContentUrl(Uri.parse(campaign.url))
                .setShareHashtag(new ShareHashtag.Builder()
                        .setHashtag(getShareLink())
                        .build())
                .build();
        ShareDialog.show(this, content);
    }

    protected SkuDetails findProduct(String sku) {
        // Returns the store listing (price, currency) for the SKU, or null when none is found.
        SkuDetails inAppProductDetails = billingProcessor.getPurchaseListingDetails(sku);
        if (inAppProductDetails != null) {
            return inAppProductDetails;
        }
        return null;
    }

    protected String getCampaignSku() {
        if (campaign != null) {
            return campaign.sku;
        }
        // An empty string stands for no campaign.
        return "";
    }

    // 1: discounted purchase, 2: Firebase invite, 3: Facebook share
    @Override
    public void onCampaignAction(int type) {
        // Types other than 1, 2 and 3 do nothing.
        Timber.d("Campaign Type:" + type);
        // Every action needs the campaign, which is null when none could be loaded.
        if (campaign == null) {
            return;
        }

        if (type == 1) {
            // An empty campaign SKU means there is no discounted product, so the discount screen
            // is not opened.
            if (!campaign.sku.isEmpty()) {
                startActivity(new Intent(IapBaseActivity.this, getTargetActivity()));
            }
        } else if (type == 2) {
            sendFirebaseInvite();
        } else if (type == 3) {
            // Success is handled by the login callback in initSocialLogins, which then opens the
            // share.
            LoginManager.getInstance().logInWithPublishPermissions(this, Arrays.asList("publish_actions"));
        }
    }
}
