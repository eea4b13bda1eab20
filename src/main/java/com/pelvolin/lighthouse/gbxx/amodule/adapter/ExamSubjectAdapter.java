/*
 * Renders exam questions with a single-choice layout for examType 1 and a multiple-choice layout
 * otherwise, inflating each question's options as child views on every bind. Chosen answers live
 * in the question bean's optionIds as a comma-separated string of option names, which drives the
 * highlight in applyOptionStyle. When choiceType is 1, single choice replaces the answer with the
 * tapped option and multiple choice toggles it in or out. Each tap calls notifyChanged, so every
 * row is rebound. Any other choiceType attaches no listeners, so the answers are display-only.
 */
package com.pelvolin.lighthouse.gbxx.amodule.adapter;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.gbxx.api.GbxxApi;
import com.pelvolin.lighthouse.dyjy.http.entity.ExamDetailReply;
import com.zcolin.gui.zrecyclerview.BaseRecyclerAdapter;

import java.util.List;

/**
 * 考试
 */

public class ExamSubjectAdapter extends BaseRecyclerAdapter<ExamDetailReply.SubjectBean> {

    /**
     * 1 makes options tappable; any other value shows answers without click handlers.
     */
    private int choiceType;

    public ExamSubjectAdapter(int choiceType) {
        this.choiceType = choiceType;
    }

    /**
     * The view type is the question's examType, so getItemLayoutId and the tap logic in setUpData
     * branch on the same value.
     */
    @Override
    public int getItemViewType(int position) {
        return getItem(position).examType;
    }

    @Override
    public int getItemLayoutId(int viewType) {
        if (viewType == 1)
            return R.layout.view_dyjy_single_choice_layout;
        else
            return R.layout.view_dyjy_multiple_choice_layout;
    }


    @Override
    public void setUpData(BaseRecyclerAdapter.CommonHolder holder, int position, final int viewType, final ExamDetailReply.SubjectBean subject) {

        TextView tvQuestion;
        TextView tvNum;

        tvQuestion = getView(holder, R.id.tv_question);
        tvNum = getView(holder, R.id.tv_num);
        LinearLayout llLayout = getView(holder, R.id.ll_layout);

        // The question text gets seven leading tabs. tvNum shows the one-based number, so position
        // 2 shows "3.".
        tvQuestion.setText("\t\t\t\t\t\t\t" + subject.examinationTitle);
        tvNum.setText(position + 1 + ".");

        // Clearing first matters because rows are recycled: without it a rebound row would add a
        // second set of options after the old ones.
        llLayout.removeAllViews();

        final List<ExamDetailReply.SubjectBean.OptionsBean> options = subject.options;

        // options is read without a null check, so every subject must carry an option list, which
        // may be empty.
        for (int i = 0; i < options.size(); i++) {

            View inflate1 = View.inflate(holder.convertView.getContext(), R.layout.view_dyjy_test_paper_item, null);

            final TextView tv_option_sign = (TextView) inflate1.findViewById(R.id.tv_option_sign);
            final TextView tv_option = (TextView) inflate1.findViewById(R.id.tv_option);
            final String optionName = subject.options.get(i).optionName;
            tv_option_sign.setText(optionName);
            tv_option.setText(options.get(i).optionContent);

            applyOptionStyle(subject.optionIds, options.get(i).optionName, tv_option_sign, tv_option);

            llLayout.addView(inflate1);
            // 选项点击
            final int finalI = i;
            inflate1.setOnClickListener(choiceType == 1 ? new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The loop matches only when j equals the tapped index, so optionIds becomes
                    // exactly the tapped option's name, replacing any earlier answer.
                    if (viewType == 1) {//单选
                        for (int j = 0; j < subject.options.size(); j++) {
                            if (finalI == j) {
                                subject.optionIds = optionName;
                            }
                        }
                    } else if (isOptionChecked(subject.optionIds, optionName)) {
                        subject.optionIds = removeOption(subject.optionIds, optionName);
                    } else {
                        subject.optionIds = addOption(subject.optionIds, optionName);
                    }

                    // Rebinding re-inflates every option, so each highlight is recomputed from the
                    // updated optionIds.
                    notifyChanged();
                }
            } : null);
        }
    }

    /**
     * An option is styled as chosen when its name occurs within the optionIds text. Null optionIds
     * styles every option as unchosen, with black text on the gray shape.
     */
    public void applyOptionStyle(String optionIds, String optionName, TextView tv_option_sign, TextView tv_option) {
        if (optionIds != null && optionIds.contains(optionName)) {
            tv_option_sign.setTextColor(Color.parseColor("#ffffff"));
            tv_option_sign.setBackgroundResource(R.drawable.dyjy_test_paper_red_option_shape);
            tv_option.setTextColor(Color.parseColor("#e60000"));
        } else {
            tv_option_sign.setTextColor(Color.parseColor("#000000"));
            tv_option_sign.setBackgroundResource(R.drawable.dyjy_test_paper_gray_option_shape);
            tv_option.setTextColor(Color.parseColor("#000000"));
        }
    }

    private boolean isOptionChecked(String optionIds, String optionId) {
        return GbxxApi.isOptionIdInList(optionIds, optionId);
    }

    /**
     * Splits on commas, keeps each part not equal to optionId, then drops the trailing comma.
     * "A,B,C" minus "B" gives "A,C", and removing the only entry "A" gives "". Null or empty input
     * is returned unchanged.
     */
    private String removeOption(String optionIds, String optionId) {
        if (!TextUtils.isEmpty(optionIds)) {
            StringBuilder sb = new StringBuilder();
            String[] split = optionIds.split(",");
            for (String s : split) {
                if (s != null && !s.equals(optionId)) {
                    sb.append(s).append(",");
                }
            }
            if (sb.length() > 0) {
                sb.delete(sb.length() - 1, sb.length());
            }
            optionIds = sb.toString();
        }
        return optionIds;
    }

    /**
     * Adds a comma separator only when something is already chosen. Null or "" plus "B" gives "B",
     * while "A" plus "B" gives "A,B".
     */
    private String addOption(String optionIds, String optionId) {
        if (optionIds != null && optionIds.length() > 0) {
            return optionIds + "," + optionId;
        } else {
            return optionId;
        }
    }
}
