package com.pelvolin.lighthouse.competition.adapter;

import android.graphics.Color;
import android.util.TypedValue;
import android.widget.TextView;

import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.competition.display.RankingTextHelper;
import com.pelvolin.lighthouse.competition.http.entity.RankingListReply;
import com.zcolin.gui.zrecyclerview.BaseRecyclerAdapter;

/**
 * Ranking row that shows either personal or organisation fields depending on mode.
 */
public class RankingItem extends BaseRecyclerAdapter<RankingListReply.RankListBean> {

    private TextView rankView;
    private TextView nameView;
    private TextView detailsView;
    private TextView scoreView;

    // 1 = personal ranking, otherwise organisation ranking
    private int mode=1;

    @Override
    public int getItemLayoutId(int p) {
        return R.layout.recycler_item_ranking;
    }

    @Override
    public void setUpData(BaseRecyclerAdapter.CommonHolder holder, int position, int viewType, final RankingListReply.RankListBean item) {
        rankView = (TextView) getView(holder, R.id.tv_ranking_number);
        nameView = (TextView) getView(holder, R.id.tv_ranking_name);
        detailsView = (TextView) getView(holder, R.id.tv_details);
        scoreView = (TextView) getView(holder, R.id.tv_all_score);

        // In mode 1 the row shows the participant's name, plus average time and participation count,
        // with the total score; any other mode shows the organisation name, member count, and
        // total score in the details, with the average score.
        if (getMode() == 1) {
            nameView.setText(item.name);
            RankingTextHelper.showAvgTimeAndCount(detailsView, item.avgTime, item.participationCount);
            scoreView.setText(item.totalScore); //总分
            // Size is set on every bind so recycled rows keep 18dp in both modes.
            scoreView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
        } else {
            nameView.setText(item.orgName);
            RankingTextHelper.showParticipantsAndScore(detailsView, item.totalParticipateMember, item.totalScore);
            scoreView.setText(item.avgScore);  //平均成绩
            scoreView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
        }

        // Rank is taken from the list position, so the list must already be sorted; position 0
        // displays "1.".
        rankView.setText((position + 1) + ".");
        // The first three ranks are shown in red and all others in dark gray.
        if (position < 3) {
            rankView.setTextColor(Color.RED);
        } else {
            rankView.setTextColor(Color.DKGRAY);
        }
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }
}
