package com.pelvolin.lighthouse.dyjy.adapter;

import android.widget.TextView;

import com.pelvolin.frame.util.DateUtil;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.dyjy.http.entity.ClassAnncounceListReply;
import com.zcolin.gui.zrecyclerview.a_2;

/**
 * 动员教育 班级公告列表
 */
public class ClassAnnouncementAdapter extends a_2<ClassAnncounceListReply.DataBean> {

    /**
     * Stored but not read by the binding code shown here.
     */
    private boolean highlight;

    public ClassAnnouncementAdapter(boolean highlight) {
        this.highlight = highlight;
    }

    @Override
    public int e(int position) {
        return R.layout.recycler_item_dyjy_class_announcement;
    }

    /**
     * Shows the announcement name and its publish time, formatted from milliseconds.
     */
    @Override
    public void a(a_2.a holder, int position, int viewType, ClassAnncounceListReply.DataBean bean) {
        TextView titleView = b(holder, R.id.tv_title);
        TextView timeView = b(holder, R.id.tv_time);

        titleView.setText(bean.announceName);
        timeView.setText(DateUtil.formatMillisDateTime(bean.publishTime));
    }

}
