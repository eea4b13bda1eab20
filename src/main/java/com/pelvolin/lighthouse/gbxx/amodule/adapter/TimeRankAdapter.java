/*
 * Binds study-hour ranking rows, each showing a nickname, its hours formatted to one decimal by
 * NumberUtil, and a rank number taken from the row position, on alternating backgrounds.
 */
package com.pelvolin.lighthouse.gbxx.amodule.adapter;

import android.view.ViewGroup;
import android.widget.TextView;

import com.pelvolin.frame.util.NumberUtil;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.gbxx.http.entity.TimeRankReply;
import com.zcolin.gui.zrecyclerview.BaseRecyclerAdapter;

public class TimeRankAdapter extends BaseRecyclerAdapter<TimeRankReply.DataBean> {
    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.recycler_item_dyjy_time_rank;
    }

    @Override
    public void setUpData(BaseRecyclerAdapter.CommonHolder holder, int position, int viewType, TimeRankReply.DataBean bean) {
        ViewGroup llItem = getView(holder, R.id.ll_item);
        TextView tvSign = getView(holder, R.id.tv_sign);
        TextView tvName = getView(holder, R.id.tv_name);
        TextView tvHour = getView(holder, R.id.tv_hour);

        tvName.setText(bean.nickName);
        tvHour.setText(NumberUtil.formatOneDecimal(bean.hours));
        // The rank is position plus one, so the list must arrive already in rank order; position 0
        // shows 1.
        tvSign.setText((position + 1) + "");
        // Even positions (ranks 1, 3, 5…) get the transparent shape and odd positions get the gray
        // shape.
        if (position % 2 == 0) {
            llItem.setBackgroundResource(R.drawable.dyjy_curriculum_rank_tranparent_item_shape);
        } else {
            llItem.setBackgroundResource(R.drawable.dyjy_curriculum_rank_gray_item_shape);
        }
    }
}
