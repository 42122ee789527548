/*
 * startImagePagerActivity packs the address list and start index into the intent, and onCreate
 * reads them back and hands the list to ImageAdapter. A page listener keeps the "n/total" TextView
 * in step with the pager. Each page is a fresh ImageView made in instantiateItem and removed in
 * destroyItem, and Universal Image Loader fills it. The static imageSize is shared by every
 * instance, so the cached thumbnail is found only when the caller set it to the size its own
 * thumbnail used.
 */
package com.dorraria.r2.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorraria.r2.R;
import com.dorraria.r2.base.BaseActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片查看: the pictures full screen, one page each, starting at the one tapped, with "2/5" below.
 * While a picture loads, the smaller copy already in memory (cached at imageSize) stands in for
 * it. A tap on a picture closes the screen.
 */
public class ImagePagerActivity extends BaseActivity {

    public static final String INTENT_IMGURLS = "imgurls";
    public static final String INTENT_POSITION = "position";

    /** Size the caller's thumbnail was loaded at; set before starting the pager. */
    public static ImageSize imageSize;

    private List<String> imgUrls;
    private TextView indicator;

    public static void startImagePagerActivity(Context context, List<String> imgUrls, int position) {
        Intent intent = new Intent(context, ImagePagerActivity.class);
        // The extra takes only an ArrayList, hence the copy; a null imgUrls throws here.
        intent.putStringArrayListExtra(INTENT_IMGURLS, new ArrayList<String>(imgUrls));
        intent.putExtra(INTENT_POSITION, position);
        // A context that is not an Activity, such as the application, has no task to join, so the
        // intent needs FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_pager);
        ViewPager viewPager = (ViewPager) findViewById(R.id.vp_image_pager);
        indicator = (TextView) findViewById(R.id.tv_image_indicator);

        imgUrls = getIntent().getStringArrayListExtra(INTENT_IMGURLS);
        // A missing extra becomes an empty list, so getCount is 0 and no page is built.
        if (imgUrls == null) {
            imgUrls = new ArrayList<String>();
        }
        int startPos = getIntent().getIntExtra(INTENT_POSITION, 0);

        viewPager.setAdapter(new ImageAdapter());
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showIndicator(position);
            }
        });
        viewPager.setCurrentItem(startPos);
        // Sets the indicator for the opening page directly instead of waiting for the listener;
        // e.g. position 1 of 5 shows "2/5".
        showIndicator(viewPager.getCurrentItem());
    }

    private void showIndicator(int position) {
        // Positions are 0-based and the indicator is 1-based, hence the +1.
        indicator.setText((position + 1) + "/" + imgUrls.size());
    }

    private class ImageAdapter extends PagerAdapter {

        /**
         * One options object serves every page; memory and disk caching let a page scrolled back
         * into view come from cache.
         */
        private final DisplayImageOptions options = new DisplayImageOptions.Builder()
                .cacheInMemory(true).cacheOnDisk(true).build();

        @Override
        public int getCount() {
            return imgUrls.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page's key object is the ImageView that instantiateItem returns, so identity is
            // the test.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView imageView = new ImageView(ImagePagerActivity.this);
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            String url = imgUrls.get(position);
            if (url != null && url.startsWith("/")) {
                url = "file://" + url;
            }
            if (imageSize != null) {
                // The key comes from the same url and imageSize the thumbnail was cached under, so
                // the lookup hits only when both match; the bitmap is shown while the full picture
                // loads.
                Bitmap thumb = ImageLoader.getInstance().getMemoryCache()
                        .get(MemoryCacheUtils.generateKey(url, imageSize));
                if (thumb != null) {
                    imageView.setImageBitmap(thumb);
                }
            }
            ImageLoader.getInstance().displayImage(url, imageView, options);
            // instantiateItem must add its view to the container itself; the pager shows only its
            // children.
            container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // object is the ImageView returned by instantiateItem, so the cast holds.
            container.removeView((View) object);
        }
    }
}
