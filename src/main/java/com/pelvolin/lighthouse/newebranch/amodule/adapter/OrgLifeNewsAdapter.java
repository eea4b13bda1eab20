/*
 * Binds meeting rows with the address, title, a time range and a status image. The status comes
 * from comparing the current clock with the meeting times. Planned meetings (planTime > 0) count
 * as ended only when planStatus is "2", while unplanned meetings use their start and end window.
 */
package com.pelvolin.lighthouse.newebranch.amodule.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.pelvolin.frame.imageloader.ImageLoader;
import com.pelvolin.frame.util.DateUtil;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.newebranch.http.entity.OrgLifeNewsListReply;
import com.zcolin.gui.zrecyclerview.BaseRecyclerAdapter;

public class OrgLifeNewsAdapter extends BaseRecyclerAdapter<OrgLifeNewsListReply.OrgLifeNewsBean> {

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.recycler_item_newbranch_servicelist;
    }

    @Override
    public void setUpData(BaseRecyclerAdapter.CommonHolder holder, int position, int itemType, OrgLifeNewsListReply.OrgLifeNewsBean item) {
        ImageView statusView = (ImageView) getView(holder, R.id.iv_status);
        TextView titleView = (TextView) getView(holder, R.id.tv_title);
        TextView timeView = (TextView) getView(holder, R.id.tv_time);
        TextView tvAddr = (TextView) getView(holder, R.id.tv_address);
        tvAddr.setText("地点: " + item.meetingAddress);

        // The range starts at planTime when it is positive and at startTime otherwise; the end is
        // always endTime.
        long time = item.planTime > 0 ? item.planTime : item.startTime;

        int meetingStatus = -1;
        meetingStatus = getMeetingStatus(item);

        //会议状态：0-未开始，1-进行中，2-已结束
        if (meetingStatus == 0) {
            ImageLoader.load(holder.convertView.getContext(), R.drawable.bg_notstart, statusView);
        } else if (meetingStatus == 1) {
            ImageLoader.load(holder.convertView.getContext(), R.drawable.bg_running, statusView);
        } else if (meetingStatus == 2) {
            ImageLoader.load(holder.convertView.getContext(), R.drawable.bg_end, statusView);
        }

        titleView.setText(item.meetingName);
        timeView.setText(String.format("%1$s — %2$s", DateUtil.formatMillis(time, "yyyy/MM/dd HH:mm"), DateUtil.formatMillis(item.endTime, "yyyy/MM/dd HH:mm")));
    }


    /**
     * A meeting counts as planned exactly when planTime is positive.
     */
    private boolean isPlanned(OrgLifeNewsListReply.OrgLifeNewsBean item) {
        return item.planTime > 0;
    }

    /**
     * 获取会议状态
     *
     * @return 0-未开始，1-进行中，2-已结束
     */
    private int getMeetingStatus(OrgLifeNewsListReply.OrgLifeNewsBean item) {
        // Both branches below assign 0, 1 or 2 in every case, so -1 is never returned.
        int status = -1;
        long currentTime = System.currentTimeMillis();
        // For a planned meeting, only planStatus "2" means it has ended; elapsed time alone never
        // ends it.
        if (isPlanned(item)) {
            long start = item.planTime;
            long end;
            if (item.planCompleteTime > 0) {
                end = item.planCompleteTime;
            }

            // 如果 planStatus 为2的话，则会议已经结束
            if ("2".equals(item.planStatus)) {
                status = 2;
            } else {
                // Example with planTime 1000: at now 500 the status is 0; at now 5000 with
                // planStatus "1" it is 1, however late the time.
                if (currentTime < start) {
                    status = 0;
                } else if (currentTime >= start && !"2".equals(item.planStatus)) {
                    status = 1;
                }
            }
        } else {
            // The window is inclusive. With start 1000 and end 2000, now 2000 gives 1 and now 2001
            // gives 2.
            long start = item.startTime;
            long end = item.endTime;
            if (currentTime < start) {
                status = 0;
            } else if (currentTime >= start && currentTime <= end) {
                status = 1;
            } else {
                status = 2;
            }
        }

        return status;
    }
}
