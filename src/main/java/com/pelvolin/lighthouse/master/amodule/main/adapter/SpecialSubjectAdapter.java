/*
 * Binds topic items to rows with a title and a picture. An empty image path shows the placeholder
 * directly. A path not starting with "http" is prefixed with the portal host, and images load
 * through the fragment given to the constructor.
 */
package com.pelvolin.lighthouse.master.amodule.main.adapter;

import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvolin.frame.app.TabFragment;
import com.pelvolin.frame.imageloader.ImageLoader;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.master.entity.SpecialSubjectBean;
import com.zcolin.gui.zrecyclerview.BaseRecyclerAdapter;

/**
 * Topic rows: the topic's picture and title.
 */
public class SpecialSubjectAdapter extends BaseRecyclerAdapter<SpecialSubjectBean> {
    /**
     * Passed to the image loader for every row that has a picture.
     */
    private TabFragment fragment;

    public SpecialSubjectAdapter(TabFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.recycler_item_specialsubject;
    }

    @Override
    public void setUpData(BaseRecyclerAdapter.CommonHolder holder, int position, int viewType, SpecialSubjectBean data) {
        ((TextView) getView(holder, R.id.tv_title)).setText(data.title);
        ImageView imageView = (ImageView) getView(holder, R.id.imageView);
        if (TextUtils.isEmpty(data.img_url)) {
            // Set as a resource straight away, so a recycled row never keeps another topic's
            // picture.
            imageView.setImageResource(R.drawable.listnews_placeholder);
        } else {
            // For example, "/topic/1.jpg" becomes the portal host followed by "/topic/1.jpg". Full
            // "http" or "https" addresses are kept as they are.
            String url = data.img_url.startsWith("http") ? data.img_url : "http://portal.example" + data.img_url;
            ImageLoader.load(fragment, url, imageView, R.drawable.listnews_placeholder);
        }
    }
}
