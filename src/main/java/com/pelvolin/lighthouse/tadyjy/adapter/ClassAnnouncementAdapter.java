/*
 * Binds announcement entries into rows. Each row shows the entry's code field as its title and its
 * millisecond time formatted by DateUtil.formatMillisDateTime.
 */
package com.pelvolin.lighthouse.tadyjy.adapter;

import android.widget.TextView;

import com.pelvolin.frame.util.DateUtil;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.tadyjy.entity2.ListReply2;
import com.zcolin.gui.zrecyclerview.BaseRecyclerAdapter;

public class ClassAnnouncementAdapter extends BaseRecyclerAdapter<ListReply2.ListEntry> {
    private boolean enabled;

    public ClassAnnouncementAdapter(boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.recycler_item_dyjy_class_announcement;
    }

    @Override
    public void setUpData(BaseRecyclerAdapter.CommonHolder holder, int position, int type, ListReply2.ListEntry entry) {
        TextView tv_title = getView(holder, R.id.tv_title);
        TextView tv_time = getView(holder, R.id.tv_time);

        // The title text comes from entry.code, so changing what appears here means changing that
        // field or this line.
        tv_title.setText(entry.code);
        tv_time.setText(DateUtil.formatMillisDateTime(entry.time));
    }
}
