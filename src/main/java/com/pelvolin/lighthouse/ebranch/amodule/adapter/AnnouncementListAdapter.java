/*
 * Binds announcement list entries to a single row layout that shows the announcement title and its
 * publish time.
 */
package com.pelvolin.lighthouse.ebranch.amodule.adapter;

import android.widget.TextView;

import com.pelvolin.frame.util.DateUtil;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.newebranch.http.entity.NewAnnouncementListReply;
import com.zcolin.gui.zrecyclerview.BaseRecyclerAdapter;

public class AnnouncementListAdapter extends BaseRecyclerAdapter<NewAnnouncementListReply.ListBean> {

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.recycler_item_ebranch_announcement;
    }

    @Override
    public void setUpData(BaseRecyclerAdapter.CommonHolder holder, int position, int viewType, NewAnnouncementListReply.ListBean bean) {
        TextView tv_name = getView(holder, R.id.tv_name);
        TextView tv_time = getView(holder, R.id.tv_time);

        tv_name.setText(bean.announcementTitle);
        // publishTime is read as epoch milliseconds. The pattern stops at minutes, so two
        // announcements published seconds apart show the same time.
        tv_time.setText(DateUtil.formatMillis(bean.publishTime, "yyyy-MM-dd HH:mm"));
    }

}
