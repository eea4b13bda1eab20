// Stand-in for com.zcolin.gui.ZBanner (com.zcolin.gui library).
package com.zcolin.gui;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages images (URL strings through Glide, or Integer drawable ids) with a title bar and dot
 * indicator, turns pages every delay while auto play runs, and reports a tap with its position.
 * Style 1 shows the dots only, other styles the title too; indicator gravity 5 left, 6 centre,
 * 7 right.
 */
public class ZBanner extends FrameLayout {
    private final ViewPager    viewPager;
    private final LinearLayout bottomBar;
    private final TextView     titleView;
    private final LinearLayout indicatorLayout;
    private final Handler      handler = new Handler(Looper.getMainLooper());
    private final List<Object> listUrl = new ArrayList<>();
    private final List<String> titles  = new ArrayList<>();
    private OnBannerClickListener clickListener;
    private int     bannerStyle = 1;
    private long    delayTime   = 2000;
    private boolean isAutoPlay  = true;
    private boolean isStarted;
    /** Images were given since the last start: a further plain list is the titles. */

    public interface OnBannerClickListener {
        void onBannerClick(View view, int position);
    }

    private final Runnable playTask = new Runnable() {
        @Override
        public void run() {
            if (isStarted && listUrl.size() > 1) {
                viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % listUrl.size());
                handler.postDelayed(this, delayTime);
            }
        }
    };

    public ZBanner(Context context) {
        this(context, null);
    }

    public ZBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        viewPager = new ViewPager(context);
        viewPager.setId(View.generateViewId());
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        bottomBar = new LinearLayout(context);
        bottomBar.setOrientation(LinearLayout.HORIZONTAL);
        bottomBar.setGravity(Gravity.CENTER_VERTICAL);
        bottomBar.setBackgroundColor(0x66000000);
        bottomBar.setPadding((int) (8 * density), (int) (4 * density), (int) (8 * density), (int) (4 * density));
        titleView = new TextView(context);
        titleView.setTextColor(0xFFFFFFFF);
        titleView.setSingleLine(true);
        indicatorLayout = new LinearLayout(context);
        indicatorLayout.setOrientation(LinearLayout.HORIZONTAL);
        bottomBar.addView(titleView, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        bottomBar.addView(indicatorLayout, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(bottomBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showPage(position);
            }
        });
    }

    /* configuration (chains) */

    public ZBanner setBannerStyle(int style) {
        bannerStyle = style;
        return this;
    }

    public ZBanner setIndicatorGravity(int gravity) {
        int g = gravity == 5 ? Gravity.START : gravity == 7 ? Gravity.END : Gravity.CENTER_HORIZONTAL;
        bottomBar.setGravity(g | Gravity.CENTER_VERTICAL);
        return this;
    }

    public ZBanner setDelayTime(long delay) {
        delayTime = delay;
        return this;
    }

    public ZBanner setOnBannerClickListener(OnBannerClickListener listener) {
        clickListener = listener;
        return this;
    }

    /** The pages: URL strings or Integer drawable ids. */
    public ZBanner setImages(List<?> images) {
        listUrl.clear();
        if (images != null) {
            listUrl.addAll(images);
        }
        bind();
        return this;
    }

    public ZBanner setBannerTitles(List<String> bannerTitles) {
        titles.clear();
        if (bannerTitles != null) {
            titles.addAll(bannerTitles);
        }
        bind();
        return this;
    }

    public List<Object> getListUrl() {
        return listUrl;
    }

    /* auto play */

    public ZBanner startAutoPlay() {
        isAutoPlay = true;
        handler.removeCallbacks(playTask);
        isStarted = true;
        handler.postDelayed(playTask, delayTime);
        return this;
    }

    public ZBanner start() {
        return startAutoPlay();
    }

    public void stopAutoPlay() {
        isStarted = false;
        handler.removeCallbacks(playTask);
    }

    public void stop() {
        stopAutoPlay();
    }

    public boolean isStarted() {
        return isStarted;
    }

    public boolean isPlaying() {
        return isStarted();
    }

    public boolean isAutoPlay() {
        return isAutoPlay;
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeCallbacks(playTask);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (isStarted) {
            handler.removeCallbacks(playTask);
            handler.postDelayed(playTask, delayTime);
        }
    }

    /* pages */

    private void bind() {
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return listUrl.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, final int position) {
                ImageView imageView = new ImageView(container.getContext());
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                Object image = listUrl.get(position);
                if (image instanceof Integer) {
                    imageView.setImageResource((Integer) image);
                } else {
                    Glide.with(imageView).load(String.valueOf(image)).into(imageView);
                }
                imageView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (clickListener != null) {
                            clickListener.onBannerClick(v, position);
                        }
                    }
                });
                container.addView(imageView);
                return imageView;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        float density = getResources().getDisplayMetrics().density;
        indicatorLayout.removeAllViews();
        for (int i = 0; i < listUrl.size(); i++) {
            View dot = new View(getContext());
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams((int) (6 * density), (int) (6 * density));
            lp.leftMargin = (int) (4 * density);
            indicatorLayout.addView(dot, lp);
        }
        showPage(0);
    }

    private void showPage(int position) {
        titleView.setVisibility(bannerStyle == 1 ? GONE : VISIBLE);
        titleView.setText(position < titles.size() ? titles.get(position) : "");
        for (int i = 0; i < indicatorLayout.getChildCount(); i++) {
            GradientDrawable dot = new GradientDrawable();
            dot.setShape(GradientDrawable.OVAL);
            dot.setColor(i == position ? 0xFFFFFFFF : 0x88FFFFFF);
            indicatorLayout.getChildAt(i).setBackground(dot);
        }
    }
}
