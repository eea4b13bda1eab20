/*
 * Renders an exam paper: each subject row shows its number, title and a list of option views built
 * on every bind, with the layout chosen by the subject's examType (1 is single choice, anything
 * else multiple choice). Chosen answers live in the subject's optionIds string as comma-separated
 * option names, and applyOptionStyle highlights options found there. When answerMode is 1, each
 * option is clickable and a tap rewrites optionIds, then calls notifyChanged to redraw. In any
 * other mode the options get no listener, so the paper is read-only.
 */
package com.pelvolin.lighthouse.dyjy.adapter;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.dyjy.api.DyjyRequests;
import com.pelvolin.lighthouse.dyjy.http.entity.ExamDetailReply;
import com.zcolin.gui.zrecyclerview.BaseRecyclerAdapter;

import java.util.List;

public class TestPaperAdapter extends BaseRecyclerAdapter<ExamDetailReply.SubjectBean> {
    /**
     * 1 enables answering, and other values show the options without click handlers.
     */
    private int answerMode;

    public TestPaperAdapter(int answerMode) {
        this.answerMode = answerMode;
    }

    @Override
    public int getItemViewType(int position) {
        ExamDetailReply.SubjectBean subjectBean = getItem(position);
        // The view type is the subject's examType, which setUpData also receives to choose single-
        // or multi-select behaviour.
        return subjectBean.examType;
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return viewType == 1 ? R.layout.view_dyjy_single_choice_layout : R.layout.view_dyjy_multiple_choice_layout;
    }

    @Override
    public void setUpData(BaseRecyclerAdapter.CommonHolder holder, int position, int viewType, final ExamDetailReply.SubjectBean item) {
        TextView question = getView(holder, R.id.tv_question);
        TextView tvNum = getView(holder, R.id.tv_num);
        LinearLayout options = getView(holder, R.id.ll_layout);

        // The leading tab characters indent the title text.
        question.setText("\t\t\t\t\t\t\t" + item.examinationTitle);
        tvNum.setText((position + 1) + ".");
        // Rows are recycled, so option views inflated for an earlier subject are cleared before
        // this subject's options are added.
        options.removeAllViews();
        final List<ExamDetailReply.SubjectBean.OptionsBean> option = item.options;
        for (int j = 0; j < option.size(); j++) {
            View view = View.inflate(holder.convertView.getContext(), R.layout.view_dyjy_test_paper_item, null);
            TextView tvOptionSign = (TextView) view.findViewById(R.id.tv_option_sign);
            TextView tvOption = (TextView) view.findViewById(R.id.tv_option);
            final String optionName = item.options.get(j).optionName;
            final int viewType_ = viewType;
            final int index = j;
            final int optionId = answerMode;

            tvOptionSign.setText(optionName);
            tvOption.setText(option.get(j).optionContent);

            applyOptionStyle(item.optionIds, option.get(j).optionName, tvOptionSign, tvOption);

            options.addView(view);

            view.setOnClickListener(optionId == 1 ? new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // In single choice the loop only matches m == index, so the net effect is that
                    // optionIds is replaced by this option's name alone.
                    if (viewType_ == 1) {//单选
                        for (int m = 0; m < item.options.size(); m++) {
                            if (index == m) {
                                item.optionIds = optionName; //当前所选项
                            }
                        }
                    } else {//多选

                        // Multi choice toggles the option. For example, with optionIds "A,C",
                        // tapping C gives "A" and tapping B gives "A,C,B".
                        if (isOptionChecked(item.optionIds, optionName)) {
                            item.optionIds = removeOption(item.optionIds, optionName);
                        } else {
                            item.optionIds = addOption(item.optionIds, optionName);
                        }
                    }
                    notifyChanged();
                }
            }
                    : null);
        }
    }

    public void applyOptionStyle(String rightOptionsIds, String optionName, TextView tvOptionSign, TextView tvOption) {
        // Matching is a substring test on the whole optionIds string, not a comma split. A null
        // selection leaves every option gray with black text.
        if (rightOptionsIds == null || !rightOptionsIds.contains(optionName)) {
            tvOptionSign.setTextColor(Color.parseColor("#000000"));
            tvOptionSign.setBackgroundResource(R.drawable.dyjy_test_paper_gray_option_shape);
            tvOption.setTextColor(Color.parseColor("#000000"));
        } else {
            tvOptionSign.setTextColor(Color.parseColor("#ffffff"));
            tvOptionSign.setBackgroundResource(R.drawable.dyjy_test_paper_red_option_shape);
            tvOption.setTextColor(Color.parseColor("#e60000"));
        }
    }


    private boolean isOptionChecked(String checkedId, String optionId) {
        // Delegates the membership test to DyjyRequests.containsId with the comma list and one
        // option name.
        return DyjyRequests.containsId(checkedId, optionId);
    }

    /**
     * Rebuilds the list without any entry equal to optionId and trims the trailing comma. "A,B,C"
     * minus "B" gives "A,C", removing the only entry gives "", and null or empty input comes back
     * unchanged.
     */
    private String removeOption(String checkedId, String optionId) {
        if (!TextUtils.isEmpty(checkedId)) {
            StringBuilder checked = new StringBuilder();
            for (String id : checkedId.split(",")) {
                if (id != null && !id.equals(optionId)) {
                    checked.append(id).append(",");
                }
            }
            if (checked.length() > 0) {
                checked.delete(checked.length() - 1, checked.length());
            }
            checkedId = checked.toString();
        }
        return checkedId;
    }

    /**
     * Starts the list when it is null or empty, otherwise appends with a comma. Duplicates are not
     * checked here, because the click handler calls isOptionChecked first.
     */
    private String addOption(String checkedId, String optionId) {
        if (checkedId == null || checkedId.length() <= 0) {
            checkedId = optionId;
        } else {
            checkedId += "," + optionId;
        }
        return checkedId;
    }

}
