/*
 * Binds exam entries into a recycler list and picks one of four row states from lessonCode and the
 * current time. A lessonCode of "2" shows the score chart and, while attempts remain, a retake
 * count whose tap calls back into the owning fragment. Other codes show a coloured text badge for
 * in progress, expired or not yet started. Start and end are widened to whole days before
 * comparing, so an exam counts as open from midnight of its start day to the last second of its
 * end day.
 */
package com.pelvolin.lighthouse.tadyjy.adapter;

import android.os.Build;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelvolin.frame.util.DateUtil;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.common.widget.ExamCircleChart;
import com.pelvolin.lighthouse.tadyjy.archives.DyjyExamListFragment;
import com.pelvolin.lighthouse.tadyjy.entity2.LessonListReply;
import com.zcolin.gui.zrecyclerview.BaseRecyclerAdapter;

public class ExamAdapter extends BaseRecyclerAdapter<LessonListReply.LessonItem> {

    /**
     * Fragment that receives retake taps; only its openExamDetail is called from here.
     */
    private DyjyExamListFragment listener;

    public ExamAdapter(DyjyExamListFragment listener) {
        this.listener = listener;
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.recycler_item_dyjy_exam;
    }

    @Override
    public void setUpData(BaseRecyclerAdapter.CommonHolder holder, int position, int itemType, final LessonListReply.LessonItem item) {
        ExamCircleChart chart_show = (ExamCircleChart) getView(holder, R.id.chart_show);
        RelativeLayout rl_chart_show = (RelativeLayout) getView(holder, R.id.rl_chart_show);
        TextView tv_exam_again = (TextView) getView(holder, R.id.tv_exam_again);
        TextView chart_other = (TextView) getView(holder, R.id.chart_other);
        TextView tv_time = (TextView) getView(holder, R.id.tv_time);
        TextView tv_hour = (TextView) getView(holder, R.id.tv_hour);
        TextView tv_title = (TextView) getView(holder, R.id.tv_title);
        TextView tv_total_time = (TextView) getView(holder, R.id.tv_total_time);
        TextView tv_single_num = (TextView) getView(holder, R.id.tv_single_num);
        TextView tv_multi_num = (TextView) getView(holder, R.id.tv_multi_num);

        tv_time.setText(String.format("开始时间 %s", DateUtil.formatMillisDateTime(item.startTime)));
        tv_hour.setText(String.format("结束时间 %s", DateUtil.formatMillisDateTime(item.endTime)));
        tv_title.setText(item.name);
        // credit is shown with a minutes suffix, while type and status appear as plain numbers in
        // the two count fields.
        tv_total_time.setText(String.format("%s分钟", item.credit));
        tv_single_num.setText(String.valueOf(item.type));
        tv_multi_num.setText(String.valueOf(item.status));

        // Despite its name, this holds the current instant, not the start of today.
        long todayStartTime = System.currentTimeMillis();
        // Example: a startTime at 14:30 on some day becomes 00:00:00 of that day. An endTime at
        // 10:00 becomes 23:59:59 of its day, so the exam stays open until that day ends.
        long startTime = DateUtil.setTimeOfDay(item.startTime, 0, 0, 0).getTimeInMillis();
        long endTime = DateUtil.setTimeOfDay(item.endTime, 23, 59, 59).getTimeInMillis();

        if ("2".equals(item.lessonCode)) {//显示分数
            chart_other.setVisibility(View.GONE);
            rl_chart_show.setVisibility(View.VISIBLE);

            // The chart's progress comes from score and its pass mark from progress.
            chart_show.setProgress(item.score);
            chart_show.setPassScore(item.progress);

            // Remaining attempts are grade minus required; a retake is offered only while attempts remain and
            // the end day has not passed.
            int count = item.grade - item.required;
            if (count > 0 && todayStartTime < endTime) {
                tv_exam_again.setVisibility(View.VISIBLE);
                tv_exam_again.setText(String.format("剩余%d次", count));
                rl_chart_show.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.openExamDetail(item, 1);//again
                    }
                });
            } else {
                tv_exam_again.setVisibility(View.GONE);
                // A recycled row may still carry a listener from an earlier bind, so it is cleared
                // whenever no retake is offered.
                rl_chart_show.setOnClickListener(null);
            }
        } else if (todayStartTime >= startTime && todayStartTime < endTime) {//显示考试中、未考
            chart_other.setVisibility(View.VISIBLE);
            rl_chart_show.setVisibility(View.GONE);

            // The setTextAppearance(int) overload exists only from API 23, so older devices need
            // the Context variant.
            if (Build.VERSION.SDK_INT < 23) {
                chart_other.setTextAppearance(holder.itemView.getContext(), R.style.TextStyle_White_Normal);
            } else {
                chart_other.setTextAppearance(R.style.TextStyle_White_Normal);
            }

            // lessonCode "1" gets the exam-running text; any other code gets the two-line
            // in-progress text.
            chart_other.setText("1".equals(item.lessonCode) ? "考试中" : "正在\n进行");
            chart_other.setBackgroundResource(R.drawable.dyjy_exam_red_shape);
        } else if (todayStartTime >= endTime) {
            chart_other.setVisibility(View.VISIBLE);
            rl_chart_show.setVisibility(View.GONE);

            if (Build.VERSION.SDK_INT < 23) {
                chart_other.setTextAppearance(holder.itemView.getContext(), R.style.TextStyle_BlackLight_Normal);
            } else {
                chart_other.setTextAppearance(R.style.TextStyle_BlackLight_Normal);
            }

            chart_other.setText("已过期");
            chart_other.setBackgroundResource(R.drawable.dyjy_exam_gray_shape);
        } else {//待开始
            chart_other.setVisibility(View.VISIBLE);
            rl_chart_show.setVisibility(View.GONE);
            if (Build.VERSION.SDK_INT < 23) {
                chart_other.setTextAppearance(holder.itemView.getContext(), R.style.TextStyle_White_Normal);
            } else {
                chart_other.setTextAppearance(R.style.TextStyle_White_Normal);
            }
            chart_other.setText("未开始");
            chart_other.setBackgroundResource(R.drawable.dyjy_exam_green_shape);
        }
    }
}
