/*
 * Binds each news item's title into one text view per row and alternates the row background by
 * position: even positions such as 0 and 2 get the first background, and odd positions such as 1
 * and 3 get the second.
 */
package com.pelvolin.lighthouse.master.amodule.zcfgk.adapter;

import android.widget.TextView;

import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.master.entity.NewsBean;
import com.zcolin.gui.zrecyclerview.BaseRecyclerAdapter;

public class ZcfgkNewsAdapter extends BaseRecyclerAdapter<NewsBean> {

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.recycler_item_zcfgk_news;
    }

    @Override
    public void setUpData(BaseRecyclerAdapter.CommonHolder holder, int position, int viewType, NewsBean item) {
        TextView textView = getView(holder, R.id.tv_name);

        if(position%2 ==0) {
            textView.setBackgroundResource(R.drawable.bg_zcfgk_item_news_1);
        } else {
            textView.setBackgroundResource(R.drawable.bg_zcfgk_item_news_2);
        }
        textView.setText(item.title);

    }
}
