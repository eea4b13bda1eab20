/*
 * Wraps Glide so callers can load an image into an ImageView with one call. Every load overload
 * goes through build, which adds placeholder and error drawables only when their ids are nonzero,
 * and through with, which binds the request to the lifecycle of a Fragment or Activity host, or to
 * a plain Context.
 */
package com.pelvolin.frame.imageloader;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.request.RequestOptions;

/**
 * 图片加载（Glide）
 * host：Context、Activity或Fragment；source：网址、File或资源id
 */
public class ImageLoader {

    public static void load(Object host, Object source, ImageView view) {
        // 0 means neither a placeholder nor an error drawable.
        load(host, source, view, 0, 0);
    }

    public static void load(Object host, Object source, ImageView view, int placeholder) {
        // The same drawable serves as the placeholder and as the error image.
        load(host, source, view, placeholder, placeholder);
    }

    public static void load(Object host, Object source, ImageView view, int placeholder, int error) {
        build(host, source, placeholder, error).into(view);
    }

    /**
     * 先显示按thumbnail比例缩小的图片
     */
    public static void load(Object host, Object source, ImageView view, float thumbnail, int placeholder) {
        // Glide's thumbnail(float) first shows the image scaled by that factor, for example 0.1f
        // for a tenth-size copy, until the full image arrives.
        build(host, source, placeholder, placeholder).thumbnail(thumbnail).into(view);
    }

    private static RequestBuilder<?> build(Object host, Object source, int placeholder, int error) {
        RequestOptions options = new RequestOptions();
        if (placeholder != 0) {
            options = options.placeholder(placeholder);
        }
        if (error != 0) {
            options = options.error(error);
        }
        return with(host).load(source).apply(options);
    }

    private static RequestManager with(Object host) {
        // Only support-library Fragments match here; any other host that is not an Activity must
        // be a Context, or the cast throws ClassCastException.
        if (host instanceof Fragment) {
            return Glide.with((Fragment) host);
        } else if (host instanceof Activity) {
            return Glide.with((Activity) host);
        }
        return Glide.with((Context) host);
    }
}
