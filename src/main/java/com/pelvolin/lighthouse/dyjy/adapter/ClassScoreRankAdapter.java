/*
 * Adapter for the class study-score ranking. The rank number comes from the row's position, so the
 * ranking follows the order of the data list. Each row shows the rank, the nickname and the hours.
 * The first three positions also get medal icons.
 */
package com.pelvolin.lighthouse.dyjy.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.dyjy.http.entity.ClassScoreRankReply;
import com.zcolin.gui.zrecyclerview.BaseRecyclerAdapter;

/**
 * 动员教育 班级学习积分排行
 */
public class ClassScoreRankAdapter extends BaseRecyclerAdapter<ClassScoreRankReply.ListBean> {

    /**
     * Stored once by the constructor; there is no setter.
     */
    private boolean highlight;

    public ClassScoreRankAdapter(boolean highlight) {
        this.highlight = highlight;
    }

    @Override
    public int getItemLayoutId(int position) {
        return R.layout.recycler_item_dyjy_class_score_rank;
    }

    @Override
    public void setUpData(BaseRecyclerAdapter.CommonHolder holder, int position, int viewType, ClassScoreRankReply.ListBean bean) {
        TextView rankView = getView(holder, R.id.tv_rank);
        ImageView ivHeaderIcon = getView(holder, R.id.iv_headerIcon);
        ImageView rankIconView = getView(holder, R.id.iv_rank);
        TextView nameView = getView(holder, R.id.tv_name);
        TextView timeView = getView(holder, R.id.tv_time);

        // Rank is 1-based, so position 0 shows 1. Tab characters pad the number on both sides.
        rankView.setText("\t\t" + (position + 1) + "\t\t");
        if (bean.nickName != null) {
            nameView.setText(bean.nickName);
        }
        // A null hour skips setText, so the previous text stays on a recycled row.
        if (bean.hour != null) {
            timeView.setText("\t\t" + bean.hour + "\t\t");
        }

        // Positions 0, 1 and 2 get icon_rank_01, icon_rank_02 and icon_rank_03. Later rows use
        // INVISIBLE rather than GONE, so the icon's space is kept.
        if (position == 0) {
            rankIconView.setVisibility(View.VISIBLE);
            rankIconView.setImageResource(R.drawable.icon_rank_01);
        } else if (position == 1) {
            rankIconView.setVisibility(View.VISIBLE);
            rankIconView.setImageResource(R.drawable.icon_rank_02);
        } else if (position == 2) {
            rankIconView.setVisibility(View.VISIBLE);
            rankIconView.setImageResource(R.drawable.icon_rank_03);
        } else {
            rankIconView.setVisibility(View.INVISIBLE);
        }
    }

}
