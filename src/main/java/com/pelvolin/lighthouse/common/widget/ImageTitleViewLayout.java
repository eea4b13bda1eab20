/*
 * A compound view that inflates a title-plus-image layout into itself and exposes the two child
 * views as public fields. Both constructors end in initView, so the fields are set before any
 * setter runs. setTitleAndImage fills them, loading the image through ImageLoader with a
 * placeholder drawable.
 */
package com.pelvolin.lighthouse.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelvolin.frame.imageloader.ImageLoader;
import com.pelvolin.lighthouse.R;

/**
 * 描述：由标题文字和图片组成的视图
 */
public class ImageTitleViewLayout extends LinearLayout {

    public TextView titleView;
    public ImageView imageView;

    public ImageTitleViewLayout(Context context) {
        this(context, null);
    }

    public ImageTitleViewLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_apps_item_videopart, this);
        titleView = (TextView) findViewById(R.id.tv_content);
        imageView = (ImageView) findViewById(R.id.iv_content);
    }

    public void setImageViewHeight(int imageViewHeight) {
        // Edits the existing LayoutParams in place; the new height takes effect on the next layout
        // pass.
        imageView.getLayoutParams().height = imageViewHeight;
    }

    public void setTitleAndImage(String title, String imageurl) {
        titleView.setText(title);
        ImageLoader.load(getContext(), imageurl, imageView, R.drawable.listnews_placeholder);
    }
}
