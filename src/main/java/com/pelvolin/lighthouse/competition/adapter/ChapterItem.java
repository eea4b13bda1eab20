/*
 * Binds each chapter entry into a recycler_item_test row, showing its title and its question
 * count.
 */
package com.pelvolin.lighthouse.competition.adapter;

import android.text.TextUtils;
import android.widget.TextView;

import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.competition.http.entity.ChapterInfoReply;
import com.zcolin.gui.zrecyclerview.BaseRecyclerAdapter;

public class ChapterItem extends BaseRecyclerAdapter<ChapterInfoReply.DataBean> {

    private TextView titleView;

    private TextView countView;

    @Override
    public int getItemLayoutId(int p) {
        return R.layout.recycler_item_test;
    }

    @Override
    public void setUpData(BaseRecyclerAdapter.CommonHolder holder, int position, int viewType, final ChapterInfoReply.DataBean item) {
        titleView = (TextView) getView(holder, R.id.tv_test_name);
        countView = (TextView) getView(holder, R.id.tv_test_count);

        // Each field is written only when non-empty, so a missing value leaves the view's current
        // text in place.
        if (!TextUtils.isEmpty(item.title)) {
            titleView.setText(item.title + "");
        }

        // totalSubject is a string, so a value of "20" shows as "20题".
        if (!TextUtils.isEmpty(item.totalSubject)) {
            countView.setText(item.totalSubject + "题");
        }
    }
}
