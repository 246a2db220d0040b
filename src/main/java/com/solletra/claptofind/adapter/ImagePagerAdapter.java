/*
 * Pages through an ad's images in a ViewPager, one page per URL in adData.imageUrls.
 * instantiateItem inflates a page, loads its image with Glide, adds it to the container and
 * returns the view itself as the page key. isViewFromObject then compares by identity, and
 * destroyItem removes that same view. A tap on any page calls openPlayStore on the ad data.
 */
package com.solletra.claptofind.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.solletra.claptofind.R;
import com.solletra.claptofind.custom_ad.CustomFullscreenAdActivity;

public class ImagePagerAdapter extends PagerAdapter {
    private Context context;
    LayoutInflater inflater;
    private CustomFullscreenAdActivity.AdData adData;

    public ImagePagerAdapter(Context context,
                             CustomFullscreenAdActivity.AdData adData) {
        this.context = context;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.adData = adData;
    }

    @Override
    public int getCount() {
        return adData.imageUrls.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The key is the page view itself, so identity is enough; the cast requires the root of
        // pager_item to be a LinearLayout.
        return view == ((LinearLayout) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        View itemView = inflater.inflate(R.layout.pager_item, container, false);

        ImageView imageView = itemView.findViewById(R.id.imageView);
        Glide.with(context).load(adData.imageUrls.get(position)).into(imageView);

        // The pager does not add pages itself; the adapter must attach the view before returning
        // it.
        container.addView(itemView);
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                adData.openPlayStore(context);
            }
        });
        return itemView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the page view returned by instantiateItem, again cast to LinearLayout.
        container.removeView((LinearLayout) object);
    }

}
