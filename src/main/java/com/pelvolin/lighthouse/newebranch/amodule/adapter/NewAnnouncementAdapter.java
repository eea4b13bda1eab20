/*
 * Recycler adapter that shows each announcement as a row with its title, its publish time to the
 * minute, and a read or unread status icon.
 */
package com.pelvolin.lighthouse.newebranch.amodule.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.pelvolin.frame.util.DateUtil;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.newebranch.http.entity.NewAnnouncementListReply;
import com.zcolin.gui.zrecyclerview.BaseRecyclerAdapter;

public class NewAnnouncementAdapter extends BaseRecyclerAdapter<NewAnnouncementListReply.ListBean> {

    public NewAnnouncementAdapter() {
    }

    @Override
    public int getItemLayoutId(int itemViewType) {
        return R.layout.recycler_item_newebranch_announcement;
    }

    @Override
    public void setUpData(BaseRecyclerAdapter.CommonHolder vh, final int position, int itemViewType, final NewAnnouncementListReply.ListBean data) {
        TextView tv_name = getView(vh, R.id.tv_name);
        TextView tv_time = getView(vh, R.id.tv_time);
        tv_name.setText(data.announcementTitle);
        // Unlike the other adapters, publishTime is passed straight to DateUtil.formatMillis with no
        // empty check.
        tv_time.setText(DateUtil.formatMillis(data.publishTime, "yyyy-MM-dd HH:mm"));
        ImageView iv_status = getView(vh, R.id.iv_status);
        // Only status 1 selects the read icon, and any other value, for example 0, shows unread;
        // the icon is set on every bind, so recycled rows never keep the previous state.
        iv_status.setImageResource(1 == data.status ? R.drawable.icon_status_read : R.drawable.icon_status_unread);

    }
}
