/*
 * Parses html through a RichTextBuilder and shows the result, passing this view to the parse. The
 * builder is made on first use and released when the view leaves the window. A picture tap packs
 * all urls and the tapped index into a NewsPhotoBean for PhotoDetailActivity.
 */
package com.pelvolin.lighthouse.common.widget.richtext;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.AppCompatTextView;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;

import com.pelvolin.lighthouse.common.activity.PhotoDetailActivity;
import com.pelvolin.lighthouse.master.entity.NewsPhotoBean;

import java.util.ArrayList;
import java.util.List;

/**
 * TextView showing html with its img pictures loaded by Glide; a tap on a picture opens the
 * pictures in PhotoDetailActivity.
 */
public class RichTextView extends AppCompatTextView {
    private RichTextBuilder builder;

    public RichTextView(Context context) {
        super(context);
    }

    public RichTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setRichText(String html) {
        // The builder, its click listener and the link movement method are set up only once; later
        // calls reuse them.
        if (builder == null) {
            builder = new RichTextBuilder();
            builder.setClickListener(new OnImageClickListener() {
                @Override
                public void onImageClick(List<String> urls, int position) {
                    NewsPhotoBean bean = new NewsPhotoBean();
                    bean.index = position;
                    // The urls are copied into a new ArrayList for the bean, which is sent to
                    // PhotoDetailActivity as the extra "data".
                    bean.imgarray = new ArrayList<>(urls);
                    getContext().startActivity(new Intent(getContext(), PhotoDetailActivity.class).putExtra("data", bean));
                }
            });
            // LinkMovementMethod makes clickable spans in the text answer taps.
            setMovementMethod(LinkMovementMethod.getInstance());
        }
        setText(builder.parseHtml(html, getContext(), this));
    }

    @Override
    protected void onDetachedFromWindow() {
        if (builder != null) {
            builder.release();
            // Clearing it means a setRichText call after reattaching builds a fresh builder.
            builder = null;
        }
        super.onDetachedFromWindow();
    }
}
