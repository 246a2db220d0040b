/*
 * Shows a scrollable list of question/answer pairs read from a JSON asset, under a toolbar with an
 * up button and a banner ad. onCreate inflates the layout, binds the views and sets up the list,
 * then fills faqItems through parseFaq and hands that list to a FAQAdapter, so parsing must finish
 * before the adapter is built.
 */
package com.solletra.claptofind.activities;

import android.os.Bundle;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.gms.ads.AdView;
import com.solletra.claptofind.R;
import com.solletra.claptofind.adapter.FAQAdapter;
import com.solletra.claptofind.utils.AppUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class FAQActivity extends BaseActivity {

    @BindView(R.id.recycler_view_faq) RecyclerView recyclerViewFaq;
    @BindView(R.id.adView_banner) AdView adBanner;
    @BindView(R.id.toolbar) Toolbar toolbar;
    /**
     * Filled only by parseFaq; created in the constructor so the adapter still gets a non-null,
     * empty list when parsing fails.
     */
    private ArrayList<FAQAdapter.FaqItem> faqItems;

    public FAQActivity() {
        faqItems = new ArrayList<>();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_faq);
        // Binding must follow setContentView because the views are looked up in the inflated
        // layout; toolbar must be bound before setSupportActionBar.
        ButterKnife.bind(this);

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerViewFaq.setLayoutManager(layoutManager);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        recyclerViewFaq.addItemDecoration(dividerItemDecoration);

        // Read the FAQ file and parse its entries
        String faq =  AppUtils.readAssetText(this,getString(R.string.faq_file_name));
        parseFaq(faq);
        FAQAdapter adapter = new FAQAdapter(this,faqItems);
        recyclerViewFaq.setAdapter(adapter);

        loadBannerAd(adBanner);
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Up navigation behaves like the back button; returning true reports the event as handled.
        onBackPressed();
        return true;
    }

    /**
     * Expects a JSON array of objects with "question" and "answer" strings. Any exception ends
     * parsing but keeps earlier entries: if the third object lacks "answer", only the first two
     * are listed, and text that is not a JSON array lists nothing.
     */
    private void parseFaq(String json) {
        try {
            JSONArray jsonArray = new JSONArray(json);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                faqItems.add(new FAQAdapter.FaqItem(jsonObject.getString("question"), jsonObject.getString("answer")));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
