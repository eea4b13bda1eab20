/*
 * Binds exam rows: title, start and end times, duration and question counts, plus a status badge
 * chosen from examFlag and the current clock. An exam flagged "2" shows its score chart. While
 * attempts remain and the end day has not passed, that row also shows a retry count and a click
 * that calls ExamListFragment.openExamDetail with mode 1. Every other exam shows a text badge for
 * in progress, expired or not started. The time window is widened to whole days, from midnight of
 * the start date to 23:59:59 of the end date.
 */
package com.pelvolin.lighthouse.dyjy.adapter;

import android.os.Build;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelvolin.frame.util.DateUtil;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.common.widget.ExamCircleChart;
import com.pelvolin.lighthouse.dyjy.fragment.ExamListFragment;
import com.pelvolin.lighthouse.dyjy.http.entity.ExamListReply;
import com.zcolin.gui.zrecyclerview.BaseRecyclerAdapter;

public class ExamListAdapter extends BaseRecyclerAdapter<ExamListReply.DataBean> {
    /**
     * The owning fragment, called back when a flag-"2" exam with attempts left is tapped.
     */
    private ExamListFragment listener;


    public ExamListAdapter(ExamListFragment fragment) {
        this.listener = fragment;
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.recycler_item_dyjy_exam;
    }

    @Override
    public void setUpData(BaseRecyclerAdapter.CommonHolder holder, int position, int viewType, final ExamListReply.DataBean item) {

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

        tvTime.setText(String.format("开始时间 %s", DateUtil.formatMillisDateTime(item.startTime)));
        tvHour.setText(String.format("结束时间 %s", DateUtil.formatMillisDateTime(item.endTime)));
        tvTitle.setText(item.unifiedName);
        // examLength is shown as a count of minutes.
        tvTotalTime.setText(String.format("%s分钟", item.examLength));
        tvSingleNum.setText(String.valueOf(item.radioCount));
        tvMultiNum.setText(String.valueOf(item.checkboxCount));


        long now = System.currentTimeMillis();
        // Window example: a start at 10:30 on day A and an end at 09:00 on day B become day A
        // 00:00:00 through day B 23:59:59, so the exam counts as open for all of both days.
        long startTime = DateUtil.setTimeOfDay(item.startTime, 0, 0, 0).getTimeInMillis();
        long endTime = DateUtil.setTimeOfDay(item.endTime, 23, 59, 59).getTimeInMillis();
        if ("2".equals(item.examFlag)) {
            chartOther.setVisibility(View.GONE);
            rlChartShow.setVisibility(View.VISIBLE);
            chartShow.setProgress(item.userScore);
            chartShow.setPassScore(item.passScore);
            // Attempts left are the allowed count minus the count taken. For example, examNum 3
            // and examNo 1 leave 2, while zero or a negative result hides the retry label.
            int remainExamNum = item.examNum - item.examNo;
            if (remainExamNum > 0 && now < endTime) {
                tvExamAgain.setVisibility(View.VISIBLE);
                tvExamAgain.setText(String.format("剩余%d次", remainExamNum));

                rlChartShow.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.openExamDetail(item, 1);
                    }
                });
            } else {
                tvExamAgain.setVisibility(View.GONE);
                // Rows are recycled, so the listener is cleared here; otherwise a row last bound
                // to a retryable exam would keep its click.
                rlChartShow.setOnClickListener(null);
            }
        } else {
            // For exams not flagged "2", a time inside the window gives the red badge, a time past
            // it gives the gray expired badge, and a time before it gives the green not-started
            // badge. The score chart is hidden in all three cases.
            if (now >= startTime && now < endTime) {
                chartOther.setVisibility(View.VISIBLE);
                rlChartShow.setVisibility(View.GONE);
                // setTextAppearance(int) exists only from API 23, so older devices use the
                // overload that takes a Context.
                if (Build.VERSION.SDK_INT < 23){
                    chartOther.setTextAppearance(holder.itemView.getContext(), R.style.TextStyle_White_Normal);
                }else {
                    chartOther.setTextAppearance(R.style.TextStyle_White_Normal);
                }
                // examFlag "1" gets different in-progress wording, a single line, from other
                // flags, which use two lines.
                chartOther.setText("1".equals(item.examFlag) ? "考试中" : "正在\n进行");
                chartOther.setBackgroundResource(R.drawable.dyjy_exam_red_shape);
            } else if (now >= endTime) {
                chartOther.setVisibility(View.VISIBLE);
                rlChartShow.setVisibility(View.GONE);
                if (Build.VERSION.SDK_INT < 23){
                    chartOther.setTextAppearance(holder.itemView.getContext(), R.style.TextStyle_BlackLight_Normal);
                }else {
                    chartOther.setTextAppearance(R.style.TextStyle_BlackLight_Normal);
                }

                chartOther.setText("已过期");
                chartOther.setBackgroundResource(R.drawable.dyjy_exam_gray_shape);
            } else {
                chartOther.setVisibility(View.VISIBLE);
                rlChartShow.setVisibility(View.GONE);
                if (Build.VERSION.SDK_INT < 23){
                    chartOther.setTextAppearance(holder.itemView.getContext(), R.style.TextStyle_White_Normal);
                }else {
                    chartOther.setTextAppearance(R.style.TextStyle_White_Normal);
                }
                chartOther.setText("未开始");
                chartOther.setBackgroundResource(R.drawable.dyjy_exam_green_shape);
            }
        }
    }


}
