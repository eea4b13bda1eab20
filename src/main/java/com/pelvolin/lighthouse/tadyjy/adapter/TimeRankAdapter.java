/*
 * Binds label/value options into a numbered list with alternating row backgrounds.
 */
package com.pelvolin.lighthouse.tadyjy.adapter;

import android.view.ViewGroup;
import android.widget.TextView;

import com.pelvolin.frame.util.NumberUtil;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.tadyjy.entity2.OptionListReply;
import com.zcolin.gui.zrecyclerview.BaseRecyclerAdapter;

public class TimeRankAdapter extends BaseRecyclerAdapter<OptionListReply.Option> {
    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.recycler_item_dyjy_time_rank;
    }

    @Override
    public void setUpData(BaseRecyclerAdapter.CommonHolder holder, int position, int itemType, OptionListReply.Option item) {
        ViewGroup container = (ViewGroup) getView(holder, R.id.ll_item);
        TextView tv_sign = (TextView) getView(holder, R.id.tv_sign);
        TextView tv_name = (TextView) getView(holder, R.id.tv_name);
        TextView tv_hour = (TextView) getView(holder, R.id.tv_hour);

        tv_name.setText(item.label);
        // The value is passed through NumberUtil.formatOneDecimal before display.
        tv_hour.setText(NumberUtil.formatOneDecimal(item.value));
        // The rank shown is the position plus one, so it follows list order, not the value.
        tv_sign.setText(position + 1 + "");

        // Even positions (ranks 1, 3, 5…) get the transparent shape and odd ones the gray shape,
        // which produces the stripes.
        if (position % 2 == 0) {
            container.setBackgroundResource(R.drawable.dyjy_curriculum_rank_tranparent_item_shape);
        } else {
            container.setBackgroundResource(R.drawable.dyjy_curriculum_rank_gray_item_shape);
        }
    }
}
