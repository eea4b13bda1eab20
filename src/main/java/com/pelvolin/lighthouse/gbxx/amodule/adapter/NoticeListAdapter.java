/*
 * Binds announcement rows: the announcement title goes into tv_name, and the publish time goes
 * into tv_time, read as milliseconds and formatted with the pattern yyyy-MM-dd HH:mm.
 */
package com.pelvolin.lighthouse.gbxx.amodule.adapter;

import android.widget.TextView;

import com.pelvolin.frame.util.DateUtil;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.gbxx.http.entity.NoticeListReply;
import com.zcolin.gui.zrecyclerview.BaseRecyclerAdapter;

public class NoticeListAdapter extends BaseRecyclerAdapter<NoticeListReply.ListBean> {

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.recycler_item_ebranch_announcement;
    }

    @Override
    public void setUpData(BaseRecyclerAdapter.CommonHolder holder, int position, int viewType, NoticeListReply.ListBean bean) {
        TextView tvName = getView(holder, R.id.tv_name);
        TextView tvTime = getView(holder, R.id.tv_time);
        tvName.setText(bean.announcementTitle);
        tvTime.setText(DateUtil.formatMillis(bean.publishTime, "yyyy-MM-dd HH:mm"));
    }
}
