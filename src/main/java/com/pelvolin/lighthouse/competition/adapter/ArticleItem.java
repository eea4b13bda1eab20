/*
 * Binds each article entry into a recycler_item_data row by writing its title into tv_data_name.
 */
package com.pelvolin.lighthouse.competition.adapter;

import android.text.TextUtils;
import android.widget.TextView;

import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.competition.http.entity.ArticleListReply;
import com.zcolin.gui.zrecyclerview.BaseRecyclerAdapter;

public class ArticleItem extends BaseRecyclerAdapter<ArticleListReply.DataBean> {

    private TextView titleView;

    @Override
    public int getItemLayoutId(int p) {
        return R.layout.recycler_item_data;
    }

    @Override
    public void setUpData(BaseRecyclerAdapter.CommonHolder holder, int position, int viewType, final ArticleListReply.DataBean item) {
        titleView = (TextView) getView(holder, R.id.tv_data_name);

        // A null or empty title leaves whatever text the view already holds.
        if (!TextUtils.isEmpty(item.title)) {
            titleView.setText(item.title);
        }
    }
}
