/*
 * Supplies drawables for img tags when Html.fromHtml parses text for a TextView. getDrawable
 * returns an empty DrawableWrapper at once and starts a Glide load, choosing GIF or bitmap by the
 * URL suffix. When Glide delivers the image, the matching target scales it to screen width, fills
 * the wrapper and re-sets the TextView's text so the layout picks up the new size. Loaded GIFs are
 * started, loop and are kept in drawableCache until releaseDrawables stops and recycles them.
 */
package com.pelvolin.lighthouse.common.widget.richtext;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.TextUtils;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.pelvolin.frame.util.DensityUtils;
import com.pelvolin.frame.util.ScreenUtil;
import com.pelvolin.lighthouse.R;

import java.util.HashSet;

/**
 * 用于解析 html 字符串中带有的 img 标签
 */
public class RichImageGetter implements Html.ImageGetter {
    private final TextView textView;
    private final Context context;
    /**
     * Holds every GIF started for this getter, so releaseDrawables can detach and recycle them.
     */
    private        HashSet<GifDrawable> drawableCache;

    /**
     * 释放已加载的GIF动画Drawable
     */
    public void releaseDrawables() {
        for (GifDrawable drawable : drawableCache) {
            // Clearing the callback stops the GIF from invalidating the TextView before it is
            // recycled.
            drawable.setCallback(null);
            drawable.recycle();
        }
        drawableCache.clear();
    }

    public RichImageGetter(Context context, TextView textView) {
        this.context = context;
        this.textView = textView;
        this.drawableCache = new HashSet<>();
        // Stores the getter on the TextView under img_tag, so getTag(R.id.img_tag) on that view
        // returns it.
        textView.setTag(R.id.img_tag, this);
    }

    @Override
    public Drawable getDrawable(String source) {
        // Stays null for an empty or null source, and in that case null is returned.
        DrawableWrapper drawableWrapper = null;

        if (!TextUtils.isEmpty(source)) {

            if (isGifUrl(source)) {
                DrawableTarget drawableTarget = new DrawableTarget();
                Glide.with(context).asGif().load(source).into(drawableTarget);
                // The wrapper is returned before loading completes; the target fills it later in
                // onResourceReady.
                drawableWrapper = drawableTarget.getDrawableWrapper();
            } else {
                BitmapTarget bitmapTarget = new BitmapTarget();
                Glide.with(context).asBitmap().load(source).into(bitmapTarget);
                drawableWrapper = bitmapTarget.getDrawableWrapper();
            }
        }

        return drawableWrapper;
    }

    /**
     * 判断是否是 Gif 动画图片的 url
     */
    private static boolean isGifUrl(String imgUrl) {
        // Compares the text after the last dot with "GIF", ignoring case. For example, "pic.Gif"
        // returns true. A URL with no dot, or whose only dot is at index 0, returns false.
        int suffixIndex = imgUrl.lastIndexOf('.');

        if (suffixIndex > 0) {
            String suffix = "gif".toUpperCase();
            String sourceSuffix = imgUrl.substring(suffixIndex + 1).toUpperCase();

            return suffix.equals(sourceSuffix);
        }

        return false;
    }

    private class BitmapTarget extends SimpleTarget<Bitmap> {
        private final DrawableWrapper drawableWrapper = new DrawableWrapper();

        private int imageMargin;

        private BitmapTarget() {
            // With a margin of 0 dp, the image spans the full screen width.
            this.imageMargin = DensityUtils.dp2px(context, 0.f);
        }

        public DrawableWrapper getDrawableWrapper() {
            return drawableWrapper;
        }

        @Override
        public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
            Drawable drawable = new BitmapDrawable(context.getResources(), bitmap);
            int screenWidth = ScreenUtil.getScreenWidth(context);

            int imageHeight = drawable.getIntrinsicHeight();
            int imageWidth  = drawable.getIntrinsicWidth();

            // Scales the height by the same factor that stretches the width to the screen width
            // minus both margins. For example, a 500x300 bitmap on a 1080px screen becomes 1080
            // wide and 300 * 1080 / 500 = 648 high.
            imageHeight = imageHeight * (screenWidth - imageMargin * 2) / imageWidth;
            imageWidth = screenWidth - imageMargin * 2;

            Rect bounds = new Rect(imageMargin, imageMargin, imageMargin + imageWidth,
                                   imageHeight);
            drawable.setBounds(bounds);
            // The wrapper gets the same bounds as the image, so the span's size matches the scaled
            // image.
            this.drawableWrapper.setBounds(bounds);
            this.drawableWrapper.setDrawable(drawable);

            /* 重新设置文本以刷新html显示 */
            textView.setText(textView.getText());
            textView.invalidate();
        }
    }

    private class DrawableTarget extends SimpleTarget<GifDrawable> {
        private DrawableWrapper drawableWrapper = new DrawableWrapper();
        private int imageMargin;

        private DrawableTarget() {
            this.imageMargin = DensityUtils.dp2px(context, 0.f);
        }

        public DrawableWrapper getDrawableWrapper() {
            return drawableWrapper;
        }

        @Override
        public void onResourceReady(GifDrawable drawable, Transition<? super GifDrawable> transition) {
            int screenWidth = ScreenUtil.getScreenWidth(context);
            int imageHeight = drawable.getIntrinsicHeight();
            int imageWidth  = drawable.getIntrinsicWidth();

            // Same width-fit scaling as for bitmaps, applied to the GIF's intrinsic size.
            imageHeight = imageHeight * (screenWidth - imageMargin * 2) / imageWidth;
            imageWidth = screenWidth - imageMargin * 2;

            Rect bounds = new Rect(imageMargin, imageMargin, imageMargin + imageWidth,
                                   imageHeight);
            drawable.setBounds(bounds);
            this.drawableWrapper.setBounds(bounds);
            this.drawableWrapper.setDrawable(drawable);

            /* 自己处理GIF动画的播放，循环播放 */
            drawableCache.add(drawable);
            // The TextView receives frame invalidations, so the animation redraws inside the text.
            drawable.setCallback(textView);
            drawable.start();
            // -1 is Glide's loop-forever value.
            drawable.setLoopCount(-1);

            /* 重新设置文本以刷新html显示 */
            textView.setText(textView.getText());
            textView.invalidate();
        }
    }
}
