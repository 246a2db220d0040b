/*
 * Shows a full-screen promotional ad for another app, filled from the bundled ad.json asset with a
 * title, rating, icon and a swipeable image pager. A three-second countdown closes the ad unless
 * it was tapped. A tap on the root view opens the Play Store page, sets adClicked and cancels the
 * timer, and the next onResume, when the user comes back, then closes the ad. Every close path
 * goes through closeAd, which returns to MainActivity, and back presses are ignored.
 */
package com.solletra.claptofind.custom_ad;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.solletra.claptofind.R;
import com.solletra.claptofind.activities.MainActivity;
import com.solletra.claptofind.adapter.ImagePagerAdapter;
import com.solletra.claptofind.utils.AppUtils;

import java.util.ArrayList;
import java.util.List;

import me.relex.circleindicator.CircleIndicator;

import org.json.JSONArray;
import org.json.JSONObject;

public class CustomFullscreenAdActivity extends AppCompatActivity {
  @BindView(R.id.view_pager)
  ViewPager viewPager;
  @BindView(R.id.indicator)
  CircleIndicator indicator;
  @BindView(R.id.tv_title)
  TextView tvAppName;
  @BindView(R.id.tv_subtitle)
  TextView tvAppRating;
  @BindView(R.id.iv_icon)
  ImageView ivAppIcon;
  @BindView(R.id.tv_count_down)
  TextView tvCountdown;

  AdData appData;
  FirebaseAnalytics analytics;

  private boolean adClicked = false;
  CountDownTimer countDownTimer;

  @Override
  protected void onCreate (Bundle savedInstanceState) {
    // Window features must be requested before content is added, so these calls come ahead of
    // super.onCreate and setContentView.
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN);
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_custom_fullscreen_ad);
    analytics = FirebaseAnalytics.getInstance(this);
    ButterKnife.bind(this);

    String adDataJson = AppUtils.readAssetText(this, "ad.json");
    appData = new AdData();
    // If the JSON is malformed or a key is missing, parseAdJson only prints the exception, and
    // every field assigned after the failing key keeps its default: null for strings, 0.0 for
    // rating.
    parseAdJson(adDataJson);
    tvAppName.setText(appData.title);
    // For example, a rating of 4.5 shows as "4.5 ★ FREE".
    tvAppRating.setText(appData.rating + " ★ FREE");
    Glide.with(this).load(appData.iconUrl).into(ivAppIcon);

    ImagePagerAdapter adapter = new ImagePagerAdapter(this, appData);
    viewPager.setAdapter(adapter);
    indicator.setViewPager(viewPager);

    // The timer runs 2999 ms with 1000 ms ticks, and onTick adds a second before the integer
    // division. A tick at about 2999 ms left shows (2999 + 1000) / 1000 = 3, and one at about 1999
    // ms shows 2. onFinish writes 1 itself.
    countDownTimer = new CountDownTimer(2999, 1000) {
      public void onTick(long millisUntilFinishedMs) {
        tvCountdown.setText("" + (millisUntilFinishedMs + 1000) / 1000);
      }


      public void onFinish() {
        tvCountdown.setText("1");
        // Close the ad automatically unless the user opened it
        if (!adClicked) {
          closeAd();
        }
      }
    }.start();

    analytics.setCurrentScreen(this, "CustomFullscreenAdActivity", null /* class override */);
  }

  @Override
  protected void onResume () {
    super.onResume();

    // On the first resume adClicked is false and nothing happens; after a tap has opened the
    // store, coming back here closes the ad.
    if (adClicked) {
      closeAd();
    }
  }

  @Override
  protected void onDestroy () {
    // A screen destroyed before the countdown ends, e.g. by rotation, must not close the ad later.
    countDownTimer.cancel();
    super.onDestroy();
  }

  /**
   * Closing always restarts MainActivity and then finishes this screen, so the ad is never left on
   * the back stack. The timer is cancelled, so its onFinish does not close the ad a second time.
   */
  @OnClick(R.id.iv_close)
  void closeAd () {
    countDownTimer.cancel();
    startActivity(new Intent(getApplicationContext(), MainActivity.class));
    finish();
  }

  @OnClick(R.id.rootview)
  void onAdClicked () {
    // openPlayStore starts the store from the application context, which is why it adds
    // FLAG_ACTIVITY_NEW_TASK.
    appData.openPlayStore(getApplicationContext());
  }

  private void parseAdJson (String json) {
    try {
      // Each get call throws JSONException on a missing key or a wrong type, which ends parsing at
      // that point. An empty images array gives an empty list.
      JSONObject ob = new JSONObject(json);
      appData.appId = ob.getString("app_id");
      appData.title = ob.getString("app_title");
      appData.rating = ob.getDouble("app_rating");
      List<String> imageUrls = new ArrayList<>();
      JSONArray jsonArray = ob.getJSONArray("images");
      for (int i = 0; i < jsonArray.length(); i++) {
        imageUrls.add(jsonArray.getString(i));
      }
      appData.imageUrls = imageUrls;
      appData.iconUrl = ob.getString("app_icon");
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  @Override
  public void onBackPressed () {
    // Back navigation is disabled on this screen
  }

  /**
   * As an inner class, AdData reaches the activity's adClicked, countDownTimer, appData and
   * analytics directly.
   */
  public class AdData {
    public String appId;
    public String title;
    double rating;
    public List<String> imageUrls;
    public String iconUrl;

    public void openPlayStore (Context context) {
      // adClicked is set before launching so the onResume that follows the user's return closes
      // the ad. Cancelling the timer keeps onFinish from firing while the store is in front.
      adClicked = true;
      countDownTimer.cancel();
      try {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // appData here is the outer activity's field, the same object that onCreate created.
        intent.setData(Uri.parse("market://details?id=" + appData.appId));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
      } catch (ActivityNotFoundException anfe) {
        Toast.makeText(context, "Couldn't find PlayStore on your device", Toast.LENGTH_SHORT)
            .show();
        // No store opened, so no return to onResume would close the ad.
        closeAd();
      }

      // The event is logged after the try block, so it is sent whether or not the store could be
      // opened.
      Bundle bundle = new Bundle();
      bundle.putString(FirebaseAnalytics.Param.ITEM_ID, appId);
      bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, title);
      bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "image");
      analytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
    }
  }
}
