/*
 * Renders a paper of questions as rows with their option lists and records the user's picks in
 * each item's summary as comma-separated option codes. The view type comes from each item's level,
 * choosing a single- or multiple-choice layout. The same type decides whether a tap replaces or
 * toggles the summary. Option highlights are recomputed from summary on every bind, and
 * choiceType, set at construction, decides whether taps are accepted at all. After a change, the
 * whole list is rebound so highlights follow the new summary.
 */
package com.pelvolin.lighthouse.tadyjy.adapter;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.tadyjy.api.RequestBuilder;
import com.pelvolin.lighthouse.tadyjy.entity2.ArchiveListReply;
import com.zcolin.gui.zrecyclerview.BaseRecyclerAdapter;

import java.util.List;

public class TestPaperQuestionAdapter extends BaseRecyclerAdapter<ArchiveListReply.ArchiveGroup> {
    /**
     * Only the value 1 attaches click handlers; any other value leaves the options without a click
     * handler.
     */
    private int choiceType;

    public TestPaperQuestionAdapter(int choiceType) {
        this.choiceType = choiceType;
    }

    @Override
    public int getItemViewType(int position) {
        // A level of 1 selects the single-choice layout; every other level falls through to the
        // multiple-choice one.
        return getItem(position).level;
    }

    @Override
    public int getItemLayoutId(int viewType) {
        if (viewType == 1) {
            return R.layout.view_dyjy_single_choice_layout;
        }
        return R.layout.view_dyjy_multiple_choice_layout;
    }

    @Override
    public void setUpData(BaseRecyclerAdapter.CommonHolder holder, final int position, int itemType, final ArchiveListReply.ArchiveGroup ArchiveQuestion) {
        TextView tv_question = (TextView) getView(holder, R.id.tv_question);
        TextView tv_num = (TextView) getView(holder, R.id.tv_num);
        LinearLayout ll_layout = (LinearLayout) getView(holder, R.id.ll_layout);

        String description = ArchiveQuestion.title;
        int num = position;
        tv_question.setText("\t\t\t\t\t\t\t" + description);
        tv_num.setText((num + 1) + ".");

        // Option rows are inflated anew on each bind, so rows left from a recycled holder must be
        // cleared first or they would pile up.
        ll_layout.removeAllViews();

        List<ArchiveListReply.ArchiveTag> options = ArchiveQuestion.tags;
        for (int i = 0; i < options.size(); i++) {

            View item = View.inflate(holder.convertView.getContext(), R.layout.view_dyjy_test_paper_item, null);
            final TextView tv_option_sign = (TextView) item.findViewById(R.id.tv_option_sign);
            final TextView tv_option = (TextView) item.findViewById(R.id.tv_option);

            final String answerTag = ArchiveQuestion.tags.get(i).code;
            tv_option_sign.setText(answerTag);
            tv_option.setText(options.get(i).label);
            // The highlight is derived from the item's summary at bind time, not stored in the
            // view.
            setOptionStyle(ArchiveQuestion.summary, options.get(i).code, tv_option_sign, tv_option);

            final int index = i;
            ll_layout.addView(item);

            View.OnClickListener listener = null;
            if (choiceType == 1) {
                listener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // For single choice, the loop hits index exactly once, so summary becomes
                        // this option's code alone and replaces any earlier pick.
                        if (itemType == 1) {
                            for (int i = 0; i < ArchiveQuestion.tags.size(); i++) {
                                if (index == i) {
                                    ArchiveQuestion.summary = answerTag;
                                }
                            }
                        } else {
                            // Example: with summary "A,C", tapping C gives "A" and tapping B gives
                            // "A,C,B".
                            if (isSelected(ArchiveQuestion.summary, answerTag)) {
                                ArchiveQuestion.summary = removeOption(ArchiveQuestion.summary, answerTag);
                            } else {
                                ArchiveQuestion.summary = addOption(ArchiveQuestion.summary, answerTag);
                            }
                        }

                        // Rebinding every row redraws the highlights from the updated summary.
                        notifyChanged();
                    }
                };
            }

            item.setOnClickListener(listener);
        }
    }

    public void setOptionStyle(String userAnswerTags, String currentAnswerTag, TextView tv_option_sign, TextView tv_option) {
        // The match is a substring test on the raw summary string; a null summary leaves every
        // option gray.
        if (userAnswerTags != null && userAnswerTags.contains(currentAnswerTag)) {
            tv_option_sign.setTextColor(Color.parseColor("#ffffff"));
            tv_option_sign.setBackgroundResource(R.drawable.dyjy_test_paper_red_option_shape);
            tv_option.setTextColor(Color.parseColor("#e60000"));

        } else {
            tv_option_sign.setTextColor(Color.parseColor("#000000"));
            tv_option_sign.setBackgroundResource(R.drawable.dyjy_test_paper_gray_option_shape);
            tv_option.setTextColor(Color.parseColor("#000000"));
        }
    }

    private boolean isSelected(String userAnswerTag, String currentAnswerTag) {
        return RequestBuilder.containsValue(userAnswerTag, currentAnswerTag);
    }

    private String removeOption(String userAnswerTags, String answerTag) {
        // A null or empty summary is returned unchanged. Removing the only code yields "", which
        // addOption later treats as empty.
        if (!TextUtils.isEmpty(userAnswerTags)) {
            StringBuilder builder = new StringBuilder();
            String[] split = userAnswerTags.split(",");
            for (String s : split) {
                if (s != null && !s.equals(answerTag)) {
                    builder.append(s).append(",");
                }
            }
            // Drops the trailing comma left by the append loop.
            if (builder.length() > 0) {
                builder.delete(builder.length() - 1, builder.length());
            }
            userAnswerTags = builder.toString();
        }

        return userAnswerTags;
    }

    private String addOption(String userAnswerTags, String answerTag) {
        // A null or empty summary starts with the tag alone, so no leading comma appears.
        // Duplicates are not checked here; the caller adds only after isSelected reports the tag
        // absent.
        if (userAnswerTags != null && userAnswerTags.length() > 0) {
            userAnswerTags = userAnswerTags + "," + answerTag;
        } else {
            userAnswerTags = answerTag;
        }
        return userAnswerTags;
    }
}
