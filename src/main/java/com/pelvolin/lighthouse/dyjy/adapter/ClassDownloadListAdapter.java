/*
 * Adapter for a class's study-material list. Each row shows the material title and its creation
 * time, formatted by DateUtil.formatMillisDateTime.
 */
package com.pelvolin.lighthouse.dyjy.adapter;

import android.widget.TextView;

import com.pelvolin.frame.util.DateUtil;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.dyjy.http.entity.StudyMaterialDownloadListReply;
import com.zcolin.gui.zrecyclerview.BaseRecyclerAdapter;

/**
 * 动员教育 班级下载地址列表
 */
public class ClassDownloadListAdapter extends BaseRecyclerAdapter<StudyMaterialDownloadListReply.DataBean> {

    @Override
    public int getItemLayoutId(int position) {
        return R.layout.recycler_item_dyjy_class_download_list;
    }

    @Override
    public void setUpData(BaseRecyclerAdapter.CommonHolder holder, int position, int viewType, StudyMaterialDownloadListReply.DataBean bean) {
        TextView titleView = getView(holder, R.id.tv_title);
        TextView timeView = getView(holder, R.id.tv_time);

        titleView.setText(bean.studyMaterialTitle);
        // There is no zero check here, so a createTime of 0 is formatted like any other value.
        timeView.setText(DateUtil.formatMillisDateTime(bean.createTime));
    }
}
