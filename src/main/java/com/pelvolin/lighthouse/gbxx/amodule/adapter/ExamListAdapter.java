/*
 * Binds exam rows: start and end dates, title, length in minutes, and single- and multi-choice
 * counts, followed by one of two right-side displays. An exam with examFlag "2" shows its score on
 * the circle chart. While retakes remain and the window is open, it also shows a retake count and
 * a click that calls ExamListFragment.openDetail(bean, 1). Any other exam shows a text badge
 * chosen by comparing the current time with the exam window stretched to whole days. Each branch
 * sets the visibility of both displays because rows are recycled.
 */
package com.pelvolin.lighthouse.gbxx.amodule.adapter;

import android.os.Build;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelvolin.frame.util.DateUtil;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.common.widget.ExamCircleChart;
import com.pelvolin.lighthouse.gbxx.amodule.course.ExamListFragment;
import com.pelvolin.lighthouse.dyjy.http.entity.ExamListReply;
import com.zcolin.gui.zrecyclerview.BaseRecyclerAdapter;

public class ExamListAdapter extends BaseRecyclerAdapter<ExamListReply.DataBean> {
    private ExamListFragment listener;

    public ExamListAdapter(ExamListFragment listener) {
        this.listener = listener;
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.recycler_item_dyjy_exam;

    }

    @Override
    public void setUpData(BaseRecyclerAdapter.CommonHolder holder, int position, int viewType, final ExamListReply.DataBean bean) {
        ExamCircleChart chartShow = getView(holder, R.id.chart_show);
        RelativeLayout rlChartShow = getView(holder, R.id.rl_chart_show);
        TextView tvExamAgain = getView(holder, R.id.tv_exam_again);
        TextView chartOther = getView(holder, R.id.chart_other);

        TextView tvTime = getView(holder, R.id.tv_time);
        TextView tvHour = getView(holder, R.id.tv_hour);
        TextView tvTitle = getView(holder, R.id.tv_title);
        TextView tvTotalTime = getView(holder, R.id.tv_total_time);
        TextView tvSingleNum = getView(holder, R.id.tv_single_num);
        TextView tvMultiNum = getView(holder, R.id.tv_multi_num);

        tvTime.setText(String.format("开始时间 %s", DateUtil.formatMillisDateTime(bean.startTime)));
        tvHour.setText(String.format("结束时间 %s", DateUtil.formatMillisDateTime(bean.endTime)));
        tvTitle.setText(bean.unifiedName);
        tvTotalTime.setText(String.format("%s分钟", bean.examLength));
        tvSingleNum.setText(String.valueOf(bean.radioCount));
        tvMultiNum.setText(String.valueOf(bean.checkboxCount));

        long sysTime = System.currentTimeMillis();
        // Start moves to 00:00:00 of its day and end to 23:59:59 of its day. An exam from 10:30 on
        // one day to 09:00 on a later day therefore counts as open from midnight of the first day
        // to the last second of the later one.
        long startTime = DateUtil.setTimeOfDay(bean.startTime, 0, 0, 0).getTimeInMillis();
        long endTime = DateUtil.setTimeOfDay(bean.endTime, 23, 59, 59).getTimeInMillis();
        //"1" 考试中，"2"已考试
        if ("2".equals(bean.examFlag)) {
            chartOther.setVisibility(View.GONE);
            rlChartShow.setVisibility(View.VISIBLE);
            chartShow.setProgress(bean.userScore);
            chartShow.setPassScore(bean.passScore);
            // For examNum 3 and examNo 1, remainCount is 2 and the row shows "剩余2次"; a value of 0
            // or less hides the retake text.
            final int remainCount = bean.examNum - bean.examNo;//可考试次数
            if (remainCount > 0 && sysTime < endTime) {
                tvExamAgain.setVisibility(View.VISIBLE);
                tvExamAgain.setText(String.format("剩余%d次", remainCount));
                rlChartShow.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.openDetail(bean, 1);
                    }
                });
            } else {
                tvExamAgain.setVisibility(View.GONE);
                // Clearing the listener matters because a recycled row could otherwise keep a
                // listener bound to an earlier exam.
                rlChartShow.setOnClickListener(null);
            }
        } else {
            // The current time in [start, end) means running, at or after end means expired, and
            // anything earlier means not started; exactly the stretched end counts as expired.
            if (sysTime >= startTime && sysTime < endTime) {
                chartOther.setVisibility(View.VISIBLE);
                rlChartShow.setVisibility(View.GONE);
                // Below API 23 only the Context overload of setTextAppearance exists; the
                // single-argument form was added in API 23.
                if (Build.VERSION.SDK_INT < 23) {
                    chartOther.setTextAppearance(holder.itemView.getContext(), R.style.TextStyle_White_Normal);

                } else {
                    chartOther.setTextAppearance(R.style.TextStyle_White_Normal);
                }
                // examFlag "1" shows "考试中"; any other flag inside the window shows the two-line
                // "正在\n进行".
                chartOther.setText("1".equals(bean.examFlag) ? "考试中" : "正在\n进行");
                chartOther.setBackgroundResource(R.drawable.dyjy_exam_red_shape);
            } else if (sysTime >= endTime) {
                chartOther.setVisibility(View.VISIBLE);
                rlChartShow.setVisibility(View.GONE);
                if (Build.VERSION.SDK_INT < 23) {
                    chartOther.setTextAppearance(holder.itemView.getContext(), R.style.TextStyle_BlackLight_Normal);

                } else {
                    chartOther.setTextAppearance(R.style.TextStyle_BlackLight_Normal);
                }
                chartOther.setText("已过期");
                chartOther.setBackgroundResource(R.drawable.dyjy_exam_gray_shape);
            } else {
                chartOther.setVisibility(View.VISIBLE);
                rlChartShow.setVisibility(View.GONE);
                if (Build.VERSION.SDK_INT < 23) {
                    chartOther.setTextAppearance(holder.itemView.getContext(), R.style.TextStyle_White_Normal);

                } else {
                    chartOther.setTextAppearance(R.style.TextStyle_White_Normal);
                }
                chartOther.setText("未开始");
                chartOther.setBackgroundResource(R.drawable.dyjy_exam_green_shape);
            }
        }
    }
}
