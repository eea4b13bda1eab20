/*
 * Renders exam questions one per row, picking the layout from the question's type (1 single, 2
 * multiple, anything else judge). A question's chosen answer lives in the bean itself, as
 * bean.optionId holding comma-separated option ids. Each option view is inflated per bind and
 * styled red when its id is in that string. When selectMode is 1, tapping an option rewrites
 * bean.optionId and redraws the whole list through notifyDataSetChanged.
 */
package com.pelvolin.lighthouse.newebranch.amodule.adapter;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.newebranch.api.EBranchApi;
import com.pelvolin.lighthouse.newebranch.http.entity.ExamDetailReply;
import com.zcolin.gui.zrecyclerview.BaseRecyclerAdapter;

import java.util.List;

public class ExamAdapter extends BaseRecyclerAdapter<ExamDetailReply.DataBean> {
    /**
     * Only a value of 1 attaches click listeners; any other value leaves the options read-only.
     */
    public ExamAdapter(int from) {
        this.selectMode = from;
    }

    /**
     * Field initializers run before the constructor body, so the value passed to the constructor
     * is kept.
     */
    private int selectMode = 0;

    /**
     * A checked option gets white text on the red shape and red option text; an unchecked one gets
     * black text on the gray shape.
     */
    public void applyOptionStyle(String itemResults, String optionId, TextView tv_sign, TextView tv_option) {
        if (isOptionChecked(itemResults, optionId)) {
            tv_sign.setTextColor(Color.parseColor("#ffffff"));
            tv_sign.setBackgroundResource(R.drawable.dyjy_test_paper_red_option_shape);
            tv_option.setTextColor(Color.parseColor("#e60000"));
        } else {
            tv_sign.setTextColor(Color.parseColor("#000000"));
            tv_sign.setBackgroundResource(R.drawable.dyjy_test_paper_gray_option_shape);
            tv_option.setTextColor(Color.parseColor("#000000"));
        }
    }

    /**
     * The result comes straight from EBranchApi.containsItem on the comma-separated answer string.
     */
    private boolean isOptionChecked(String result, String optionId) {
        if (!EBranchApi.containsItem(result, optionId))
            return false;
        else
            return true;
    }

    /**
     * Splits on commas, drops every entry equal to id and rejoins; for example "a,b,c" minus "b"
     * gives "a,c", and "a" minus "a" gives "". A null or empty input is returned unchanged.
     */
    private String removeOption(String result, String id) {
        StringBuilder builder = new StringBuilder();
        if (!TextUtils.isEmpty(result)) {
            String[] ids = result.split(",");
            for (String oId : ids) {
                if (oId != null && !oId.equals(id))
                    builder.append(oId).append(",");
            }
            // Removes the trailing comma left by the loop.
            if (builder.length() > 0)
                builder.delete(builder.length() - 1, builder.length());
            return builder.toString();
        }
        return result;
    }

    /**
     * Does not check for duplicates; the click handler only adds after isOptionChecked reports the
     * id absent, so for example "a" plus "c" gives "a,c".
     */
    private String addOption(String result, String id) {
        if (result == null || result.length() <= 0) {
            return id;
        } else {
            result = result + "," + id;
            return result;
        }
    }

    @Override
    public int getItemViewType(int position) {
        return getItem(position).type;
    }

    @Override
    public int getItemLayoutId(int position) {
        if (position == 1)
            return R.layout.view_new_ebranch_single_choice_layout;
        else if (position == 2)
            return R.layout.view_new_ebranch_multiple_choice_layout;
        else
            return R.layout.view_new_ebranch_judge_choice_layout;
    }


    @Override
    public void setUpData(BaseRecyclerAdapter.CommonHolder holder, final int position, final int viewType, final ExamDetailReply.DataBean bean) {
        TextView tv_question = getView(holder, R.id.tv_question);//题干
        TextView tv_num = getView(holder, R.id.tv_num);//题号
        TextView tv_sign = getView(holder, R.id.tv_sign);
        tv_sign.setVisibility(View.VISIBLE);
        LinearLayout  llLayout = getView(holder, R.id.ll_layout);
        // Seven tab characters indent the question stem.
        tv_question.setText("\t\t\t\t\t\t\t" + bean.itemName);//设置题目
        // The numbering is 1-based, so position 0 shows "1.".
        tv_num.setText(position + 1 + ".");
        tv_num.setVisibility(View.VISIBLE);
        // A recycled row still holds the option views of its previous question, so they are
        // cleared before new ones are added.
        llLayout.removeAllViews();
        final List<ExamDetailReply.DataBean.ExamItemOptionsBean> examItemOptions = bean.examItemOptions;
        //将存在的选项装饰一下
        for (int i = 0; i < examItemOptions.size(); i++) {
            View view = View.inflate(holder.convertView.getContext(), R.layout.view_dyjy_test_paper_item, null);
            final TextView tv_option_sign = (TextView) view.findViewById(R.id.tv_option_sign);//答案符号位
            final TextView tv_option = (TextView) view.findViewById(R.id.tv_option);//选项内容


            final String optionId = bean.examItemOptions.get(i).optionId;

            //挂上选项标码
            tv_option_sign.setText(bean.examItemOptions.get(i).optionName);

            //挂上选项
            tv_option.setText(examItemOptions.get(i).optionContent);

            //装饰
            applyOptionStyle(bean.optionId, examItemOptions.get(i).optionId, tv_option_sign, tv_option);

            final int index = i;

            view.setOnClickListener(selectMode != 1 ? null : new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Single-answer types 1 and 3 replace the whole answer; the loop matches j to
                    // index exactly once, so the net effect is bean.optionId = optionId.
                    if (viewType == 1 || viewType == 3) {
                        //单选题
                        for (int j = 0; j < bean.examItemOptions.size(); j++) {
                            if (index == j) {
                                bean.optionId = optionId;
                            }
                        }
                    } else if (viewType == 2) {
                        //多选题 先判断是否有该选项 有则移除 无则添加
                        if (isOptionChecked(bean.optionId, optionId)) {
                            //移除该选项
                            bean.optionId = removeOption(bean.optionId, optionId);
                        } else {
                            //添加该选项
                            bean.optionId = addOption(bean.optionId, optionId);
                        }
                    }
                    // Redraws every row rather than just this one.
                    notifyDataSetChanged();
                }
            });

            llLayout.addView(view);
        }
    }
}
