/*
 * Turns an HTML string into a SpannableStringBuilder whose img images load through a shared
 * RichImageGetter and become clickable. A click reports the list of all image URLs and the clicked
 * index to OnImageClickListener. parseHtml returns the result directly. loadHtmlAsync parses
 * first, then passes the click-attaching step and the delivery to the listener as two callbacks of
 * d. The getter is created on the first parse and reused until release() recycles its GIFs and
 * drops it.
 */
package com.pelvolin.lighthouse.common.widget.richtext;

import android.content.Context;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.TextView;

import com.zcolin.gui.d;

import java.util.ArrayList;
import java.util.List;

/**
 * 用于将html文本中带有img标签的图片通过Glide加载，并处理图片的点击事件
 */
class RichTextBuilder {
    private OnImageClickListener clickListener;
    private RichImageGetter      imageGetter;

    void setClickListener(OnImageClickListener clickListener) {
        this.clickListener = clickListener;
    }

    SpannableStringBuilder parseHtml(String html, Context context, TextView textView) {
        // Created once with this call's context and TextView; while it exists, later calls'
        // arguments are ignored.
        if (imageGetter == null) {
            imageGetter = new RichImageGetter(context, textView);
        }
        Spanned spanned = Html.fromHtml(html, imageGetter, null);
        return attachImageClicks(spanned);
    }

    /**
     * 处理图片的点击事件后，通过listener返回结果
     */
    void loadHtmlAsync(String html, Context context, TextView textView,
            final OnRichTextLoadListener listener) {
        if (imageGetter == null) {
            imageGetter = new RichImageGetter(context, textView);
        }
        final Spanned spanned = Html.fromHtml(html, imageGetter, null);
        // The first callback stores the clickable result in mc.a, and the second reads it back
        // from r.a and casts it for the listener.
        new d(context).a(new d.a() {
            @Override
            public d.c a() {
                d.c mc = new d.c();
                mc.a = attachImageClicks(spanned);
                return mc;
            }

            @Override
            public void a(d.c r) {
                if (listener != null) {
                    listener.onLoaded((SpannableStringBuilder) r.a);
                }
            }
        }).a();
    }

    /**
     * Reuses the Spanned if it is already a SpannableStringBuilder; otherwise copies it so spans
     * can be added.
     */
    private SpannableStringBuilder attachImageClicks(Spanned spanned) {
        SpannableStringBuilder spannableStringBuilder;
        if (spanned instanceof SpannableStringBuilder) {
            spannableStringBuilder = (SpannableStringBuilder) spanned;
        } else {
            spannableStringBuilder = new SpannableStringBuilder(spanned);
        }

        ImageSpan[] imageSpans = spannableStringBuilder.getSpans(0, spannableStringBuilder.length(),
                                                                 ImageSpan.class);

        // Shared by every click span and filled in the order getSpans returns the images. For
        // example, with three images, clicking the second reports the three URLs and index 1.
        final List<String> urls = new ArrayList<>();
        int                position;
        for (position = 0; position < imageSpans.length; position++) {
            ImageSpan   imageSpan = imageSpans[position];
            final String url      = imageSpan.getSource();
            int          start    = spannableStringBuilder.getSpanStart(imageSpan);
            int          end      = spannableStringBuilder.getSpanEnd(imageSpan);
            urls.add(url);
            final int finalPos = position;
            ClickableSpan clickableSpan = new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    if (clickListener != null) {
                        clickListener.onImageClick(urls, finalPos);
                    }
                }
            };

            // Removes any clickable spans already covering the image so only the new one responds.
            ClickableSpan[] spans = spannableStringBuilder
                    .getSpans(start, end, ClickableSpan.class);
            if (spans != null && spans.length != 0) {
                for (ClickableSpan span : spans) {
                    spannableStringBuilder.removeSpan(span);
                }
            }
            spannableStringBuilder
                    .setSpan(clickableSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        return spannableStringBuilder;
    }

    /**
     * Call only after parseHtml or loadHtmlAsync has created the getter; the next parse then
     * builds a fresh one.
     */
    void release() {
        imageGetter.releaseDrawables();
        imageGetter = null;
    }

    public interface OnRichTextLoadListener {
        void onLoaded(SpannableStringBuilder ssb);
    }
}
