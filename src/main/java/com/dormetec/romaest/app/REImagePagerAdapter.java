/*
 * Feeds a ViewPager one page per map in the list, building each page on demand as an image view
 * that fetches its picture. The view itself serves as the pager's key object, and it is removed
 * from the container when the pager drops that page.
 */
package com.dormetec.romaest.app;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.applidium.shutterbug.FetchableImageView;
import com.applidium.shutterbug.utils.ShutterbugManager;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Slideshow pages over the "image" / "url" maps: each page shows its image, a tap opens its url.
 */
public class REImagePagerAdapter extends PagerAdapter {
    private final ArrayList<HashMap> events;
    private final Context context;

    public REImagePagerAdapter(ArrayList<HashMap> events, Context context) {
        this.events = events;
        this.context = context;
    }

    @Override
    public int getCount() {
        return events.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Identity is enough because instantiateItem returns the very view it adds to the
        // container.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        final HashMap event = events.get(position);
        FetchableImageView imageView = new FetchableImageView(context, null);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // A map without an "image" entry makes toString throw NullPointerException while the page
        // is built.
        ShutterbugManager.getSharedImageManager(context).download(event.get("image").toString(), imageView);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The url is read from the same map when the tap happens, so each slide opens its
                // own event; the static loader needs no context from this adapter.
                REMenu.loadWebviewActivity(event.get("url").toString());
            }
        });
        container.addView(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
