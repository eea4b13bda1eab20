/*
 * Binds reference entries into ranked rows. Each row shows its 1-based rank, the entry title as
 * the name and the entry url in the time view. The first three rows get medal images.
 */
package com.pelvolin.lighthouse.tadyjy.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.tadyjy.entity2.ReferenceListReply;
import com.zcolin.gui.zrecyclerview.BaseRecyclerAdapter;

public class ScoreRankAdapter extends BaseRecyclerAdapter<ReferenceListReply.Reference> {
    private boolean enabled;

    public ScoreRankAdapter(boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.recycler_item_dyjy_class_score_rank;
    }

    @Override
    public void setUpData(BaseRecyclerAdapter.CommonHolder holder, int position, int type, ReferenceListReply.Reference entry) {
        TextView t_view = getView(holder, R.id.tv_rank);// 排名
        ImageView iv_headerIcon = getView(holder, R.id.iv_headerIcon);// 没用，此项目不加头
        ImageView iv_rank = getView(holder, R.id.iv_rank);
        TextView t_view1 = getView(holder, R.id.tv_name);
        TextView t_view4 = getView(holder, R.id.tv_time);


        // The rank is position + 1 with two tabs on each side, so position 0 shows "\t\t1\t\t".
        t_view.setText("\t\t" + (position + 1) + "\t\t");

        // A null title or url leaves the recycled view's previous text in place.
        if (entry.title != null) {
            t_view1.setText(entry.title);
        }
        if (entry.url != null) {
            t_view4.setText("\t\t" + entry.url + "\t\t");
        }
        // Positions 0, 1 and 2 get the first, second and third medal. Later rows use INVISIBLE,
        // which keeps the icon's space in the layout, unlike GONE.
        if (position == 0) {
            iv_rank.setVisibility(View.VISIBLE);
            iv_rank.setImageResource(R.drawable.icon_rank_01);
        } else if (position == 1) {
            iv_rank.setVisibility(View.VISIBLE);
            iv_rank.setImageResource(R.drawable.icon_rank_02);
        } else if (position == 2) {
            iv_rank.setVisibility(View.VISIBLE);
            iv_rank.setImageResource(R.drawable.icon_rank_03);
        } else {
            iv_rank.setVisibility(View.INVISIBLE);
        }
    }

}
