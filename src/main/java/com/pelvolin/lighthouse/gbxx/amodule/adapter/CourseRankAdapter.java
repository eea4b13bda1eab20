/*
 * Lists ranked course titles with a one-based number and alternating row backgrounds.
 */
package com.pelvolin.lighthouse.gbxx.amodule.adapter;

import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.dyjy.http.entity.CourseRankReply;
import com.zcolin.gui.zrecyclerview.BaseRecyclerAdapter;

/**
 * 课程排名
 */
public class CourseRankAdapter extends BaseRecyclerAdapter<CourseRankReply.DataBean> {

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.recycler_item_dyjy_course_rank;
    }

    @Override
    public void setUpData(BaseRecyclerAdapter.CommonHolder holder, int position, int id, CourseRankReply.DataBean o) {
        LinearLayout llItem = getView(holder, R.id.ll_item);
        TextView tvSign = getView(holder, R.id.tv_sign);
        TextView tvItem = getView(holder, R.id.tv_item);
        tvItem.setText(o.courseTitle);
        // Evaluated left to right, so the integer addition happens before the string join:
        // position 0 shows "1" and position 9 shows "10".
        tvSign.setText(position + 1 + "");

        // Even positions (0, 2, …) get the transparent shape and odd ones get the gray shape,
        // giving a striped list.
        if (position % 2 == 0)
            llItem.setBackgroundResource(R.drawable.dyjy_curriculum_rank_tranparent_item_shape);
        else
            llItem.setBackgroundResource(R.drawable.dyjy_curriculum_rank_gray_item_shape);

    }

}
