/*
 * Adapter for class announcements. Each row shows the announcement name and its publish time,
 * formatted by DateUtil.formatMillisDateTime. The constructor takes a highlight flag and stores
 * it.
 */
package com.pelvolin.lighthouse.dyjy.adapter;

import android.widget.TextView;

import com.pelvolin.frame.util.DateUtil;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.dyjy.http.entity.ClassAnncounceListReply;
import com.zcolin.gui.zrecyclerview.BaseRecyclerAdapter;

/**
 * 动员教育 班级公告列表
 */
public class ClassAnnouncementAdapter extends BaseRecyclerAdapter<ClassAnncounceListReply.DataBean> {

    /**
     * Set only by the constructor; there is no setter.
     */
    private boolean highlight;

    public ClassAnnouncementAdapter(boolean highlight) {
        this.highlight = highlight;
    }

    @Override
    public int getItemLayoutId(int position) {
        return R.layout.recycler_item_dyjy_class_announcement;
    }

    @Override
    public void setUpData(BaseRecyclerAdapter.CommonHolder holder, int position, int viewType, ClassAnncounceListReply.DataBean bean) {
        TextView titleView = getView(holder, R.id.tv_title);
        TextView timeView = getView(holder, R.id.tv_time);

        titleView.setText(bean.announceName);
        // publishTime goes through the same millisecond formatter that the other list adapters
        // here use for their times.
        timeView.setText(DateUtil.formatMillisDateTime(bean.publishTime));
    }

}
