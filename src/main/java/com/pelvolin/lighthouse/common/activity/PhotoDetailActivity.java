/*
 * Pages through the picture urls of the passed NewsPhotoBean, starting at its index. The adapter
 * builds an ImageView for each page on demand and drops it when the pager releases it. A page
 * listener keeps the "n/total" title in step with the visible page.
 */
package com.pelvolin.lighthouse.common.activity;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.pelvolin.frame.imageloader.ImageLoader;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.common.base.ToolbarActivity;
import com.pelvolin.lighthouse.master.entity.NewsPhotoBean;

import java.util.List;

/**
 * Pages through the pictures of extra "data" (NewsPhotoBean), starting at its index; the title
 * shows the position as "n/total".
 */
public class PhotoDetailActivity extends ToolbarActivity {
    /**
     * Set once from the bean after the empty check, so it is never empty while the adapter or the
     * listener reads it.
     */
    private List<String> urls;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_detail);
        NewsPhotoBean bean = params.getParcelable("data");
        // With no data or no pictures the screen closes, because the pager and the "n/total" title
        // need at least one url.
        if (bean == null || bean.imgarray == null || bean.imgarray.isEmpty()) {
            finish();
            return;
        }
        urls = bean.imgarray;
        ViewPager viewPager = findView(R.id.vp_photo);
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return urls.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // instantiateItem returns the ImageView itself as the page key, so comparing
                // identity is the whole check.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView imageView = new ImageView(activity);
                ImageLoader.load(activity, urls.get(position), imageView, R.drawable.ui_photo_placeholder);
                container.addView(imageView);
                return imageView;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // The pager keeps only nearby pages; a fresh ImageView is built when a page comes
                // back.
                container.removeView((View) object);
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                setToolbarTitle((position + 1) + "/" + urls.size());
            }
        });
        // Clamps the start into range: with 3 urls, an index of 7 gives min(7, 2) = 2 and the
        // title "3/3", and -1 gives 0.
        int index = Math.max(0, Math.min(bean.index, urls.size() - 1));
        viewPager.setCurrentItem(index);
        // Set here because no page change is reported when the start page is already the current
        // one, as with index 0.
        setToolbarTitle((index + 1) + "/" + urls.size());
    }
}
