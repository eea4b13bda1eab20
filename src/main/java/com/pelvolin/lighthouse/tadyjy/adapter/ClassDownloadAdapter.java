/*
 * Binds exam items as download rows, copying each title and date string directly into its
 * TextView.
 */
package com.pelvolin.lighthouse.tadyjy.adapter;

import android.widget.TextView;

import com.pelvolin.frame.util.DateUtil;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.tadyjy.entity2.ExamListReply2;
import com.zcolin.gui.zrecyclerview.BaseRecyclerAdapter;

/**
 * 下载
 */
public class ClassDownloadAdapter extends BaseRecyclerAdapter<ExamListReply2.ExamItem> {
    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.recycler_item_dyjy_class_download_list;
    }

    @Override
    public void setUpData(BaseRecyclerAdapter.CommonHolder holder, int position, int type, ExamListReply2.ExamItem entry) {
        TextView tv_title        = getView(holder, R.id.tv_title);
        TextView tv_time         = getView(holder, R.id.tv_time);


        tv_title.setText(entry.title);
        // The date is shown exactly as received. The neighbouring adapters instead format a
        // millisecond time through DateUtil.
        tv_time.setText(entry.date);
    }
}
