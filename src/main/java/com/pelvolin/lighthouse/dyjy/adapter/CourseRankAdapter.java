package com.pelvolin.lighthouse.dyjy.adapter;

import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.dyjy.http.entity.CourseRankReply;
import com.zcolin.gui.zrecyclerview.a_2;

/**
 * 动员教育 课程学习题目排行
 */
public class CourseRankAdapter extends a_2<CourseRankReply.DataBean> {

    @Override
    public int e(int position) {
        return R.layout.recycler_item_dyjy_course_rank;
    }

    @Override
    public void a(a_2.a holder, int position, int viewType, CourseRankReply.DataBean bean) {
        // Rows alternate backgrounds: even positions are transparent and odd positions are gray.
        final LinearLayout llItem= b(holder, R.id.ll_item);
        final TextView signView= b(holder, R.id.tv_sign);
        final TextView itemView= b(holder, R.id.tv_item);
        itemView.setText(bean.courseTitle);

        // Shows the 1-based rank.
        signView.setText(""+(position+1));

        if(position%2==0){
            llItem.setBackgroundResource(R.drawable.dyjy_curriculum_rank_tranparent_item_shape);
        }else {
            llItem.setBackgroundResource(R.drawable.dyjy_curriculum_rank_gray_item_shape);
        }
    }
}
