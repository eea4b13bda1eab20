/*
 * Recycler adapter for the online exam list that picks each row's look from the exam's status and
 * from whether the user has taken it. The start and end times, the duration and the question
 * counts are always written; then either a score chart with a pass mark or a coloured status label
 * is shown. Taps on a taken exam's chart go to the OnExamClickListener field, which is read at tap
 * time, so it may be set at any point before a tap.
 */
package com.pelvolin.lighthouse.newebranch.amodule.adapter;

import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelvolin.frame.util.DateUtil;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.common.widget.ExamCircleChart;
import com.pelvolin.lighthouse.newebranch.amodule.branch.ExamListFragment;
import com.pelvolin.lighthouse.newebranch.http.entity.ExamListReply;
import com.zcolin.gui.zrecyclerview.BaseRecyclerAdapter;

/**
 * 描述：考试列表适配器
 */
public class ExamListAdapter extends BaseRecyclerAdapter<ExamListReply.DataBean> {
    private OnExamClickListener              listener;
    private ExamListFragment presenter;

    /**
     * Callback receiving the bound exam when its score chart is tapped; while no listener is set,
     * taps are ignored.
     */
    public interface OnExamClickListener {
        void onExamClick(ExamListReply.DataBean data);
    }

    public void setListener(OnExamClickListener listener) {
        this.listener = listener;
    }

    public ExamListAdapter(ExamListFragment presenter) {
        this.presenter = presenter;
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.recycler_item_online_exam;
    }

    @Override
    public void setUpData(BaseRecyclerAdapter.CommonHolder vh, int position, int itemType, final ExamListReply.DataBean data) {
        ExamCircleChart   chart_show     = getView(vh, R.id.chart_show);
        RelativeLayout    rlChartShow    = getView(vh, R.id.rl_chart_show);
        TextView          tvAgain        = getView(vh, R.id.tv_exam_again);
        TextView          tvOther        = getView(vh, R.id.chart_other);
        TextView          tvTime         = getView(vh, R.id.tv_time);
        TextView          tvHour         = getView(vh, R.id.tv_hour);
        TextView          tvTitle        = getView(vh, R.id.tv_title);
        TextView          tvTotalTime    = getView(vh, R.id.tv_total_time);
        TextView          tvSingleNum    = getView(vh, R.id.tv_single_num);
        TextView          tvMultiNum     = getView(vh, R.id.tv_multi_num);
        TextView          tvJudgeNum     = getView(vh, R.id.tv_judge_num);

        // A null item leaves the row's views untouched, so the row keeps whatever a recycled
        // holder last showed.
        if (data != null) {
            // Times go through DateUtil.formatDateTime and follow fixed Chinese labels for start
            // and end.
            tvTime.setText(String.format("开始时间%s", DateUtil.formatDateTime(data.startTime)));
            tvHour.setText(String.format("结束时间%s", DateUtil.formatDateTime(data.endTime)));
            tvTitle.setText(TextUtils.isEmpty(data.examName) ? "" : data.examName);
            // examLength is printed as is before the minute suffix, so a value of 90 reads as 90
            // minutes.
            tvTotalTime.setText(String.format("%s分钟", data.examLength));
            // scount, mcount and jcount go into the single, multi and judge views as decimal text.
            tvSingleNum.setText(String.valueOf(data.scount));
            tvMultiNum.setText(String.valueOf(data.mcount));
            tvJudgeNum.setText(String.valueOf(data.jcount));
            // Putting the literal first lets a null status fall through to the final branch
            // instead of throwing; the "1" and "2" branches differ only when isExam is not 1.
            if ("1".equals(data.status)) {//考试中
                // For isExam 1 the label is hidden and the chart shows userScore against
                // passScore; isPass "1" picks the pass text for tvAgain, and any other value picks
                // the fail text.
                if (1 == data.isExam) {
                    if ("1".equals(data.isPass)) {
                        tvAgain.setText("通过");
                    } else {
                        tvAgain.setText("未通过");
                    }
                    // Each branch sets the visibility of both tvOther and rlChartShow, so a
                    // recycled row that changes state never shows both or neither.
                    tvOther.setVisibility(View.GONE);
                    rlChartShow.setVisibility(View.VISIBLE);
                    chart_show.setProgress(data.userScore);
                    chart_show.setPassScore(data.passScore);
                    tvAgain.setVisibility(View.INVISIBLE);
                    // A new listener is attached on each of these binds and captures this row's
                    // data, so a tap reports the exam currently shown.
                    rlChartShow.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (listener != null) {
                                listener.onExamClick(data);
                            }
                        }
                    });

                } else {
                    // Not yet taken while status is "1": the chart is hidden and the label shows
                    // the in-progress text on the red shape.
                    tvOther.setVisibility(View.VISIBLE);
                    rlChartShow.setVisibility(View.GONE);
                    // setTextAppearance(int) exists only from API 23, and older releases need the
                    // Context overload, so each label branch checks SDK_INT.
                    if (Build.VERSION.SDK_INT < 23) {
                        tvOther.setTextAppearance(vh.itemView.getContext(), R.style.TextStyle_White_Normal);
                    } else {
                        tvOther.setTextAppearance(R.style.TextStyle_White_Normal);
                    }
                    // The newline splits the label over two lines.
                    tvOther.setText("正在\n进行");
                    tvOther.setBackgroundResource(R.drawable.dyjy_exam_red_shape);
                }
            } else if ("2".equals(data.status)) {//已过期
                if (1 == data.isExam) {
                    if ("1".equals(data.isPass)) {
                        tvAgain.setText("通过");
                    } else {
                        tvAgain.setText("未通过");
                    }
                    tvOther.setVisibility(View.GONE);
                    rlChartShow.setVisibility(View.VISIBLE);
                    chart_show.setProgress(data.userScore);
                    chart_show.setPassScore(data.passScore);
                    tvAgain.setVisibility(View.INVISIBLE);
                    rlChartShow.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (listener != null) {
                                listener.onExamClick(data);
                            }
                        }
                    });


                } else {
                    tvOther.setVisibility(View.VISIBLE);
                    rlChartShow.setVisibility(View.GONE);
                    if (Build.VERSION.SDK_INT < 23) {
                        tvOther.setTextAppearance(vh.itemView.getContext(), R.style.TextStyle_BlackLight_Normal);
                    } else {
                        tvOther.setTextAppearance(R.style.TextStyle_BlackLight_Normal);
                    }
                    tvOther.setText("已过期");
                    tvOther.setBackgroundResource(R.drawable.dyjy_exam_gray_shape);
                }


            } else {//未开始
                // Any other status, including null or "0", shows the not-started text in white on
                // the green shape, whatever isExam holds.
                tvOther.setVisibility(View.VISIBLE);
                rlChartShow.setVisibility(View.GONE);
                if (Build.VERSION.SDK_INT < 23) {
                    tvOther.setTextAppearance(vh.itemView.getContext(), R.style.TextStyle_White_Normal);
                } else {
                    tvOther.setTextAppearance(R.style.TextStyle_White_Normal);
                }
                tvOther.setText("未开始");
                tvOther.setBackgroundResource(R.drawable.dyjy_exam_green_shape);
            }
        }
    }
}
