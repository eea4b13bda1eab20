/*
 * Lists past ranking rounds by title and reports the id of a tapped round to an
 * OnRoundClickListener supplied by the caller. Each holder inflates its own row, and the row's
 * tv_time view carries both the title and the click handler.
 */
package com.pelvolin.lighthouse.competition.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.competition.http.entity.RankingPastReply;

import java.util.List;

public class PastRankingAdapter extends RecyclerView.Adapter<PastRankingAdapter.PastRankingViewHolder> {

    /**
     * The item count is read from this list's size, and the click handler reads it again at tap
     * time, so a tap reports the id of whichever round sits at that index then.
     */
    public List<RankingPastReply.DataBean> rounds;

    OnRoundClickListener listener;

    public PastRankingAdapter(List<RankingPastReply.DataBean> rounds, OnRoundClickListener listener) {
        this.listener = listener;
        this.rounds = rounds;
    }

    @Override
    public PastRankingViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_item_past, parent, false);
        return new PastRankingViewHolder(v);
    }

    @Override
    public void onBindViewHolder(PastRankingViewHolder holder, final int position) {
        holder.textView.setText(rounds.get(position).roundTitle);

        holder.textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onRoundSelected(rounds.get(position).id);
            }
        });
    }

    @Override
    public int getItemCount() {
        return rounds.size();
    }

    public static class PastRankingViewHolder extends RecyclerView.ViewHolder {
        public TextView textView;

        public PastRankingViewHolder(View itemView) {
            super(itemView);
            // The title goes into the tv_time child of the row, not into the row itself.
            textView = (TextView) itemView.findViewById(R.id.tv_time);
        }
    }

    public interface OnRoundClickListener {
        void onRoundSelected(String roundId);
    }
}
