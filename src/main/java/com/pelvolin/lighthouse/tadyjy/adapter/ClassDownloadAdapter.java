package com.pelvolin.lighthouse.tadyjy.adapter;

import android.widget.TextView;

import com.pelvolin.frame.util.DateUtil;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.tadyjy.entity2.ExamListReply2;
import com.zcolin.gui.zrecyclerview.a_2;

/**
 * 下载
 */
public class ClassDownloadAdapter extends a_2<ExamListReply2.ExamItem> {
    @Override
    public int e(int viewType) {
        return R.layout.recycler_item_dyjy_class_download_list;
    }

    @Override
    public void a(a_2.a holder, int position, int type, ExamListReply2.ExamItem entry) {
        TextView tv_title        = b(holder, R.id.tv_title);
        TextView tv_time         = b(holder, R.id.tv_time);


        tv_title.setText(entry.title);
        tv_time.setText(entry.date);
    }
}
