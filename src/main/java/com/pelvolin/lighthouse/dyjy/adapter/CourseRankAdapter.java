/*
 * Adapter for the course ranking. Each row shows the course title with a 1-based number, and the
 * rows alternate between two background shapes.
 */
package com.pelvolin.lighthouse.dyjy.adapter;

import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.dyjy.http.entity.CourseRankReply;
import com.zcolin.gui.zrecyclerview.BaseRecyclerAdapter;

/**
 * 动员教育 课程学习题目排行
 */
public class CourseRankAdapter extends BaseRecyclerAdapter<CourseRankReply.DataBean> {

    @Override
    public int getItemLayoutId(int position) {
        return R.layout.recycler_item_dyjy_course_rank;
    }

    @Override
    public void setUpData(BaseRecyclerAdapter.CommonHolder holder, int position, int viewType, CourseRankReply.DataBean bean) {
        final LinearLayout llItem= getView(holder, R.id.ll_item);
        final TextView signView= getView(holder, R.id.tv_sign);
        final TextView itemView= getView(holder, R.id.tv_item);
        itemView.setText(bean.courseTitle);

        // position + 1 gives the visible rank, so position 0 shows "1".
        signView.setText(""+(position+1));

        // Even positions (ranks 1, 3, 5, …) get the transparent shape and odd positions the gray
        // one, which makes striped rows.
        if(position%2==0){
            llItem.setBackgroundResource(R.drawable.dyjy_curriculum_rank_tranparent_item_shape);
        }else {
            llItem.setBackgroundResource(R.drawable.dyjy_curriculum_rank_gray_item_shape);
        }
    }
}
