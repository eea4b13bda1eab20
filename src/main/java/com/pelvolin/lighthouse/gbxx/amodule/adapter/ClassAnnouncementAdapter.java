/*
 * Shows each class announcement as a row holding its name and its publish time, formatted by
 * DateUtil.formatDateTime.
 */
package com.pelvolin.lighthouse.gbxx.amodule.adapter;

import android.widget.TextView;

import com.pelvolin.frame.util.DateUtil;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.dyjy.http.entity.ClassAnncounceListReply;
import com.zcolin.gui.zrecyclerview.BaseRecyclerAdapter;

/**
 * 班级公告
 */

public class ClassAnnouncementAdapter extends BaseRecyclerAdapter<ClassAnncounceListReply.DataBean> {

    /**
     * Chosen by the caller when the adapter is built and kept for the adapter's lifetime.
     */
    private boolean deletable;

    public ClassAnnouncementAdapter(boolean deletable) {
        this.deletable = deletable;
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.recycler_item_dyjy_class_announcement;
    }

    /**
     * Both views are set on every bind, so a recycled row never keeps text from an earlier
     * announcement.
     */
    @Override
    public void setUpData(BaseRecyclerAdapter.CommonHolder holder, int position, int viewType, final ClassAnncounceListReply.DataBean bean) {
        TextView tvTitle = getView(holder, R.id.tv_title);
        TextView tvTime = getView(holder, R.id.tv_time);

        tvTitle.setText(bean.announceName);
        tvTime.setText(DateUtil.formatDateTime(bean.publishTime));

    }

}
