/*
 * Binds each announcement item into a list row. The base recycler adapter asks for the single row
 * layout, then setUpData fills in the title, the publish time to the minute and a read or unread
 * icon from that item.
 */
package com.pelvolin.lighthouse.newebranch.amodule.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.pelvolin.frame.util.DateUtil;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.newebranch.http.entity.OpenPublicReply;
import com.zcolin.gui.zrecyclerview.BaseRecyclerAdapter;

public class AnnouncementAdapter extends BaseRecyclerAdapter<OpenPublicReply.DataBean> {
    @Override
    public int getItemLayoutId(int position) {
        return R.layout.recycler_item_newebranch_announcement;
    }

    @Override
    public void setUpData(BaseRecyclerAdapter.CommonHolder holder, int position, int type, OpenPublicReply.DataBean bean) {
        TextView tv_name=getView(holder,R.id.tv_name);
        TextView tv_time=getView(holder,R.id.tv_time);
        tv_name.setText(bean.announcementTitle);
        tv_time.setText(DateUtil.formatMillis(bean.publishTime, "yyyy-MM-dd HH:mm"));
        ImageView iv_status=getView(holder,R.id.iv_status);
        // Status 1 picks the read icon; every other status value, including unexpected ones, shows
        // the unread icon.
        iv_status.setImageResource(1==bean.status?R.drawable.icon_status_read:R.drawable.icon_status_unread);
    }
}
