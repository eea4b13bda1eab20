/*
 * Binds file entries into numbered rows that show the entry's url text. Rows alternate between
 * transparent and gray backgrounds.
 */
package com.pelvolin.lighthouse.tadyjy.adapter;

import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.tadyjy.entity2.ListReply5;
import com.zcolin.gui.zrecyclerview.BaseRecyclerAdapter;

/**
 * 课程资料
 */

public class CourseRankAdapter extends BaseRecyclerAdapter<ListReply5.FileEntry> {
    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.recycler_item_dyjy_course_rank;
    }

    @Override
    public void setUpData(BaseRecyclerAdapter.CommonHolder holder, int position, int type, final ListReply5.FileEntry entry) {
        LinearLayout ll_item = getView(holder, R.id.ll_item);
        TextView tv_sign = getView(holder, R.id.tv_sign);
        TextView tv_item = getView(holder, R.id.tv_item);

        tv_item.setText(entry.url);
        // This evaluates left to right, so position + 1 is added as numbers before the string is
        // appended: position 0 shows "1".
        tv_sign.setText(position + 1 + "");
        // Even positions (the first, third and so on rows) get the transparent shape and odd
        // positions the gray one. Both cases are set because views are recycled.
        if (position % 2 == 0) {
            ll_item.setBackgroundResource(R.drawable.dyjy_curriculum_rank_tranparent_item_shape);
        } else {
            ll_item.setBackgroundResource(R.drawable.dyjy_curriculum_rank_gray_item_shape);
        }
    }
}
