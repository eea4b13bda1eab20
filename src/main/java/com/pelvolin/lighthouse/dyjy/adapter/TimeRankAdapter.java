/*
 * Binds a ranking list of names and hours, numbering each row by its position and alternating
 * backgrounds to stripe the list.
 */
package com.pelvolin.lighthouse.dyjy.adapter;

import android.view.ViewGroup;
import android.widget.TextView;

import com.pelvolin.frame.util.NumberUtil;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.dyjy.http.entity.TimeRankReply;
import com.zcolin.gui.zrecyclerview.BaseRecyclerAdapter;

public class TimeRankAdapter extends BaseRecyclerAdapter<TimeRankReply.DataBean> {
    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.recycler_item_dyjy_time_rank;
    }

    @Override
    public void setUpData(BaseRecyclerAdapter.CommonHolder holder, int position, int viewType, TimeRankReply.DataBean item) {
        ViewGroup llItem = getView(holder, R.id.ll_item);
        TextView tvSign = getView(holder, R.id.tv_sign);
        TextView tvName = getView(holder, R.id.tv_name);
        TextView tvHour = getView(holder, R.id.tv_hour);
        tvName.setText(item.nickName);
        // Hours are passed through NumberUtil.formatOneDecimal before display.
        tvHour.setText(NumberUtil.formatOneDecimal(item.hours));
        // The rank comes purely from list order, position + 1, so the first row shows 1.
        tvSign.setText((position + 1) + "");
        // Even positions (ranks 1, 3, 5…) get the transparent background and odd positions get the
        // gray one.
        if (position % 2 == 0) {
            llItem.setBackgroundResource(R.drawable.dyjy_curriculum_rank_tranparent_item_shape);
        } else {
            llItem.setBackgroundResource(R.drawable.dyjy_curriculum_rank_gray_item_shape);
        }
    }
}
