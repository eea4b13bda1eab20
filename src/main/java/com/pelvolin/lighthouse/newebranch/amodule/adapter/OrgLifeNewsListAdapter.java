/*
 * Binds organisational-life meeting items into rows with a status image, a title and a time range.
 * computeStatus decides whether a meeting has not started, is running or has ended. It uses the
 * branch plan fields when a plan time is set, and otherwise compares the current clock with the
 * actual start and end times.
 */
package com.pelvolin.lighthouse.newebranch.amodule.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.pelvolin.frame.imageloader.ImageLoader;
import com.pelvolin.frame.util.DateUtil;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.newebranch.http.entity.OrgLifeNewsListReply;
import com.zcolin.gui.zrecyclerview.BaseRecyclerAdapter;

/**
 * 组织生活列表
 */

public class OrgLifeNewsListAdapter extends BaseRecyclerAdapter<OrgLifeNewsListReply.OrgLifeNewsBean> {
    @Override
    public int getItemLayoutId(int position) {
        return R.layout.recycler_item_newbranch_orglist;
    }

    @Override
    public void setUpData(BaseRecyclerAdapter.CommonHolder holder, int position, int type, OrgLifeNewsListReply.OrgLifeNewsBean bean) {
        ImageView iv_status = getView(holder, R.id.iv_status);
        TextView tv_title = getView(holder, R.id.tv_title);
        TextView tv_time = getView(holder, R.id.tv_time);
        long showTime;
        // The range starts at the plan time when one is set, otherwise at the actual start; the
        // end always comes from endTime.
        showTime = bean.planTime > 0 ? bean.planTime : bean.startTime;

        // A status of -1 loads no image, leaving whatever the view already shows.
        int status = computeStatus(bean);
        if (status == 0) {//未开始
            ImageLoader.load(holder.convertView.getContext(), R.drawable.bg_notstart, iv_status);
        } else if (status == 1) {//进行中
            ImageLoader.load(holder.convertView.getContext(), R.drawable.bg_running, iv_status);
        } else if (status == 2) {//已结束
            ImageLoader.load(holder.convertView.getContext(), R.drawable.bg_end, iv_status);
        }

        tv_title.setText(bean.meetingName);
        tv_time.setText(String.format("%1$s — %2$s", DateUtil.formatMillis(showTime, "yyyy/MM/dd HH:mm"), DateUtil.formatMillis(bean.endTime, "yyyy/MM/dd HH:mm")));
    }

    /**
     * 支部计划是否已设置
     */
    private boolean hasPlanTime(OrgLifeNewsListReply.OrgLifeNewsBean bean) {
        // A plan time of zero or less counts as unset.
        return bean.planTime > 0;
    }

    /**
     * 计算当前信息所处的状态
     *
     * @return 状态：0未开始，1进行中，2已结束，-1其他
     */
    private int computeStatus(OrgLifeNewsListReply.OrgLifeNewsBean bean) {
        int status = -1;
        long currentTime = System.currentTimeMillis();
        // With a plan, only planStatus "2" marks the meeting as ended; the clock only separates
        // not-started from running, so a planned meeting never ends by time alone.
        if (hasPlanTime(bean)) {
            long planStart = bean.planTime;
            long planEnd = bean.planCompleteTime > 0 ? bean.planCompleteTime : bean.planCompleteTime;

            if ("2".equals(bean.planStatus)) {
                status = 2;
            } else {
                if (currentTime < planStart) {
                    status = 0;
                } else if (currentTime >= planStart && !"2".equals(bean.planStatus)) {
                    status = 1;
                }

            }
        } else {
            long actualStart = bean.startTime;
            long actualEnd = bean.endTime;

            // Without a plan, take start 1000 and end 2000: now 500 gives 0, now 1500 or exactly
            // 2000 gives 1, and now 2500 gives 2.
            if (currentTime < actualStart) {
                status = 0;
            } else if (currentTime >= actualStart && currentTime <= actualEnd) {
                status = 1;
            } else if (currentTime > actualEnd) {
                status = 2;
            }
        }

        return status;
    }

}
