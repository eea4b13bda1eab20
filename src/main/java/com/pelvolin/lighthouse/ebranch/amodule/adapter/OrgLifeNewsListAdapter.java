/*
 * Binds organisational-life meeting entries to rows that show a status badge, a title, a plan
 * marker, a meeting time and text content. getStatus turns the entry's times, plus its plan status
 * for planned meetings, into not started, in progress or ended, each with its own label and
 * background. A positive planTime marks a meeting as planned, and then planTime replaces startTime
 * as the displayed time.
 */
package com.pelvolin.lighthouse.ebranch.amodule.adapter;

import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvolin.frame.util.DateUtil;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.newebranch.http.entity.OrgLifeNewsListReply;
import com.zcolin.gui.zrecyclerview.BaseRecyclerAdapter;

public class OrgLifeNewsListAdapter extends BaseRecyclerAdapter<OrgLifeNewsListReply.OrgLifeNewsBean> {

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.recycler_item_ebranch_orglist;
    }

    @Override
    public void setUpData(BaseRecyclerAdapter.CommonHolder holder, int position, int viewType, OrgLifeNewsListReply.OrgLifeNewsBean bean) {
        TextView tv_status = getView(holder, R.id.tv_status);
        TextView tv_title = getView(holder, R.id.tv_title);
        TextView tv_time = getView(holder, R.id.tv_time);
        TextView tv_content = getView(holder, R.id.tv_content);
        ImageView iv_plan = getView(holder, R.id.iv_plan);

        // The planned time is preferred when it is positive. Otherwise startTime is shown.
        long date = 0;
        if (bean.planTime > 0) {
            date = bean.planTime;
        } else {
            date = bean.startTime;
        }
        int currentStatus = getStatus(bean);

        if (currentStatus == 0) {
            tv_status.setText("未开始");
            tv_status.setBackgroundResource(R.drawable.bg_ebranch_orglife_status_nostart);
        } else if (currentStatus == 1) {
            tv_status.setText("正在进行");
            tv_status.setBackgroundResource(R.drawable.bg_ebranch_orglife_status_going);
        } else if (currentStatus == 2) {
            tv_status.setText("已结束");
            tv_status.setBackgroundResource(R.drawable.bg_ebranch_orglife_status_ended);
        }

        tv_title.setText(bean.meetingName);

        if (isPlanned(bean)) {
            iv_plan.setVisibility(View.VISIBLE);
        } else {
            iv_plan.setVisibility(View.GONE);
        }
        tv_time.setText(String.format("会议时间：%1$s", DateUtil.formatMillisDateTime(date)));

        String content = bean.meetingContent;
        if (content != null) {
            // Html.fromHtml drops the markup, and the "\\s*" replacement then removes every
            // whitespace character, including spaces between words and line breaks.
            content = Html.fromHtml(content).toString().replaceAll("\\s*", "");
        }

        // A null meetingContent reaches setText as null and leaves the view empty.
        tv_content.setText(content);
    }

    /**
     * A planTime of 0 or below counts as unplanned.
     */
    private boolean isPlanned(OrgLifeNewsListReply.OrgLifeNewsBean bean) {
        return bean.planTime > 0;
    }

    /**
     * Planned meetings: a planStatus of "2" always yields 2. Otherwise the result is 0 before
     * planTime and 1 from planTime on. Unplanned meetings: 0 before startTime, 1 from startTime
     * through endTime inclusive, and 2 after. For example, with a start of 10:00 and an end of
     * 12:00, 12:00 gives 1 and 12:01 gives 2.
     */
    private int getStatus(OrgLifeNewsListReply.OrgLifeNewsBean bean) {
        int currentStatus = 2;  //0:未开始，1：进行中，2：已结束。

        long now = System.currentTimeMillis();
        if (isPlanned(bean)) { //如果是计划会议

            long st = bean.planTime;
            long et = st;
            if (bean.planCompleteTime > 0) {
                et = bean.planCompleteTime;
            }

            if (!"2".equals(bean.planStatus)) {
                if (now < st) //未开始
                {
                    currentStatus = 0;
                } else if (now >= st && !"2".equals(bean.planStatus)) {
                    currentStatus = 1;
                }
            }

        } else {
            long st = bean.startTime;
            long et = bean.endTime;

            if (now < st) {
                currentStatus = 0;
            } else if (now >= st && now <= et) {
                currentStatus = 1;
            }
        }

        return currentStatus;
    }
}
