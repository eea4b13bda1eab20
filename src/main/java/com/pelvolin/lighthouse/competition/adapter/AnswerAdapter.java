/*
 * Drives a numbered grid of question buttons for an answer screen, one cell per question, coloured
 * by state. In review mode, which is asked of the hosting AnswerActivity on each bind, a cell
 * shows whether its question was answered fully right. Otherwise the grid marks the current
 * question, the answered ones and the unanswered ones. A tap asks the OnQuestionSelectListener to
 * switch to that 1-based question number, and only a true reply moves currentIndex and redraws the
 * old and new cells.
 */
package com.pelvolin.lighthouse.competition.adapter;

import android.graphics.Color;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.competition.activity.AnswerActivity;
import com.pelvolin.lighthouse.competition.answer.AnswerNavDialog.OnQuestionSelectListener;
import com.pelvolin.lighthouse.competition.http.entity.EXAMBean;

import java.util.List;

public class AnswerAdapter extends RecyclerView.Adapter<AnswerAdapter.AnswerViewHolder> {

    /**
     * Item count reported to the RecyclerView, kept apart from subjects; subjects must hold at
     * least this many entries, since binding reads subjects.get(position) for every cell.
     */
    private final int                                 count;
    private final List<EXAMBean.DataBean.SubjectInfoListBean> subjects;
    /**
     * 1-based number of the current question, so a value of 3 highlights the cell at position 2.
     */
    private       int                                 currentIndex;
    private       OnQuestionSelectListener            selector;
    private final FragmentActivity                            activity;

    public static class AnswerViewHolder extends RecyclerView.ViewHolder {

        public TextView numberView;

        public AnswerViewHolder(View itemView) {
            super(itemView);
            numberView = (TextView) itemView;
        }
    }

    public AnswerAdapter(FragmentActivity activity, int count, int currentIndex, List<EXAMBean.DataBean.SubjectInfoListBean> subjects, OnQuestionSelectListener selector) {
        this.count = count;
        this.currentIndex = currentIndex;
        this.selector = selector;
        this.subjects = subjects;
        this.activity = activity;
    }

    @Override
    public AnswerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_answer, parent, false);
        AnswerViewHolder holder = new AnswerViewHolder(inflate);
        return holder;
    }

    @Override
    public void onBindViewHolder(AnswerViewHolder holder, final int position) {
        holder.numberView.setText((position + 1) + "");

        //不同的状态，不同的显示
        if (((AnswerActivity) activity).isReview()) {
            // Reached only when the activity, cast to AnswerActivity above, reports review mode; a
            // fully right question gets the activated background and any other gets the select
            // one.
            if (isAllRight(position)) {
                holder.numberView.setTextColor(Color.WHITE);
                holder.numberView.setBackgroundResource(R.drawable.bt_item_shape_actived);
            } else {
                holder.numberView.setTextColor(Color.WHITE);
                holder.numberView.setBackgroundResource(R.drawable.bt_item_shape_select);
            }
        } else {
            if ((position + 1) == currentIndex) {
                holder.numberView.setTextColor(Color.WHITE);
                holder.numberView.setBackgroundResource(R.drawable.bt_item_shape_select);
            } else if (isAnswered(position)) {
                holder.numberView.setTextColor(Color.WHITE);
                holder.numberView.setBackgroundResource(R.drawable.bt_item_shape_actived);
            } else {
                holder.numberView.setTextColor(Color.BLACK);
                holder.numberView.setBackgroundResource(R.drawable.bt_item_shape_unselect);
            }
        }

        holder.numberView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position is captured at bind time; lastIndex turns the old 1-based index back
                // into a position, so both the old and the new cell are rebound with their new
                // colours.
                if (selector.onQuestionSelect(position + 1)) {
                    int lastIndex = currentIndex - 1;
                    currentIndex = position + 1;
                    notifyItemChanged(position);
                    notifyItemChanged(lastIndex);
                }
            }
        });
    }

    /**
     * A question is right only when its selected options are exactly those marked "1": options
     * marked 1,0,1 with only the first selected fail on the third. Options with other marks are
     * ignored, and an empty option list yields true.
     */
    private boolean isAllRight(int position) {
        boolean isRight = true;
        for (EXAMBean.DataBean.SubjectInfoListBean.OptionInfoListBean optionInfoListBean : subjects.get(position).getOptionInfoList()) {
            if ((optionInfoListBean.isSelect() && "0".equals(optionInfoListBean.getIsRight()))
                    || (!optionInfoListBean.isSelect() && "1".equals(optionInfoListBean.getIsRight()))) {
                isRight = false;
                break;
            }
        }
        return isRight;
    }

    /**
     * True as soon as any option is selected; an empty option list yields false.
     */
    private boolean isAnswered(int position) {
        boolean isAnswered = false;
        for (EXAMBean.DataBean.SubjectInfoListBean.OptionInfoListBean optionInfoListBean : subjects.get(position).getOptionInfoList()) {
            if (optionInfoListBean.isSelect()) {
                isAnswered = true;
                break;
            }
        }
        return isAnswered;
    }

    @Override
    public int getItemCount() {
        return count;
    }


}
