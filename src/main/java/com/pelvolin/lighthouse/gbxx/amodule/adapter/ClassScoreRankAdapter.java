/*
 * Binds score-ranking rows showing rank, nickname and hours, each padded with tab characters.
 * Positions 0, 1 and 2 get icon_rank_01 to icon_rank_03, and every later row hides the icon.
 */
package com.pelvolin.lighthouse.gbxx.amodule.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.dyjy.http.entity.ClassScoreRankReply;
import com.zcolin.gui.zrecyclerview.BaseRecyclerAdapter;

/**
 * 成绩排名
 */

public class ClassScoreRankAdapter extends BaseRecyclerAdapter<ClassScoreRankReply.ListBean> {

    /**
     * Chosen by the caller when the adapter is built and kept for the adapter's lifetime.
     */
    private boolean showRankIcon;

    public ClassScoreRankAdapter(boolean showRankIcon) {
        this.showRankIcon = showRankIcon;
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.recycler_item_dyjy_class_score_rank;
    }

    @Override
    public void setUpData(BaseRecyclerAdapter.CommonHolder holder, int position, int viewType, ClassScoreRankReply.ListBean bean) {
        TextView tvRank = getView(holder, R.id.tv_rank);
        ImageView ivHeaderIcon = getView(holder, R.id.iv_headerIcon);
        ImageView ivRank = getView(holder, R.id.iv_rank);
        TextView tvName = getView(holder, R.id.tv_name);
        TextView tvTime = getView(holder, R.id.tv_time);


        // rank and hour are wrapped in two tabs on each side, e.g. rank 7 is shown as "\t\t7\t\t".
        // A null value leaves the view's previous text.
        if (bean.rank != null) {
            tvRank.setText("\t\t" + bean.rank + "\t\t");
        }


        if (bean.nickName != null) {
            tvName.setText(bean.nickName);
        }


        if (bean.hour != null) {
            tvTime.setText("\t\t" + bean.hour + "\t\t");
        }

        // The icon follows the list position, not bean.rank, so the first three rows in the order
        // the data arrives get icons. INVISIBLE rather than GONE keeps the icon's space, so names
        // line up across rows.
        if (position == 0) {
            ivRank.setVisibility(View.VISIBLE);
            ivRank.setImageResource(R.drawable.icon_rank_01);
        } else if (position == 1) {
            ivRank.setVisibility(View.VISIBLE);
            ivRank.setImageResource(R.drawable.icon_rank_02);
        } else if (position == 2) {
            ivRank.setVisibility(View.VISIBLE);
            ivRank.setImageResource(R.drawable.icon_rank_03);
        } else {
            ivRank.setVisibility(View.INVISIBLE);
        }

    }
}
