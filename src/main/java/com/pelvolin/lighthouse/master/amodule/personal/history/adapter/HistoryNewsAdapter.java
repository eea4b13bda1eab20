/*
 * Binds reading-history records into a list where every row uses one layout and shows only the
 * record's title.
 */
package com.pelvolin.lighthouse.master.amodule.personal.history.adapter;

import android.widget.TextView;

import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.master.entity.NewsHistory;
import com.zcolin.gui.zrecyclerview.BaseRecyclerAdapter;

/**
 * <b>功能描述： </b>阅读历史中的新闻适配器
 */

public class HistoryNewsAdapter extends BaseRecyclerAdapter<NewsHistory> {
    private boolean  isCompact;

    public HistoryNewsAdapter(boolean isCompact) {
        super();
        this.isCompact = isCompact;
    }

    @Override
    public int getItemLayoutId(int viewType) {
        // The same layout is used for every view type.
        return R.layout.recycler_item_history_news;
    }

    @Override
    public void setUpData(BaseRecyclerAdapter.CommonHolder holder, int position, int itemViewType, NewsHistory readHistory) {
        // Only the title is shown here; the other record fields are read by the click handler in
        // HistoryActivity.
        TextView title = (TextView) getView(holder, R.id.tv_title);
        title.setText(readHistory.title);
    }
}
