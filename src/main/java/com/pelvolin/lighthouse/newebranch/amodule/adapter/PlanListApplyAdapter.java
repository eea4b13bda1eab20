/*
 * Binds meeting-plan rows with the name, a start-to-end time range parsed from millisecond
 * strings, and a status image chosen by the status codes "0", "1" and "2".
 */
package com.pelvolin.lighthouse.newebranch.amodule.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.pelvolin.frame.imageloader.ImageLoader;
import com.pelvolin.frame.util.DateUtil;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.newebranch.http.entity.NewEBranchPlanListApply;
import com.zcolin.gui.zrecyclerview.BaseRecyclerAdapter;

public class PlanListApplyAdapter extends BaseRecyclerAdapter<NewEBranchPlanListApply.DataBean> {
    /**
     * These fields hold the views of the row bound most recently and are overwritten on each bind.
     */
    private TextView titleView;
    private TextView timeView;
    private ImageView statusView;

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.item_new_ezhibu;
    }

    @Override
    public void setUpData(BaseRecyclerAdapter.CommonHolder holder, int position, int itemType, NewEBranchPlanListApply.DataBean item) {
        titleView = (TextView) getView(holder, R.id.tv_title);
        timeView = (TextView) getView(holder, R.id.tv_time);
        statusView = (ImageView) getView(holder, R.id.iv_type);
        titleView.setText(item.meetingName);

        // startTime and endTime must be numeric millisecond strings, since Long.parseLong throws
        // on null or non-numeric text. The end time is shown without its year.
        String time = DateUtil.formatMillis(Long.parseLong(item.startTime), "yyyy/MM/dd HH:mm") + " － " + DateUtil.formatMillis(Long.parseLong(item.endTime), "MM/dd HH:mm");
        timeView.setText(time);
        // status must be non-null. Values other than "0", "1" or "2" load no image.
        if (item.status.equals("0")) {
            ImageLoader.load(holder.convertView.getContext(), R.drawable.newbranch_no_start, statusView);
        } else if (item.status.equals("1")) {
            ImageLoader.load(holder.convertView.getContext(), R.drawable.newbranch_open, statusView);
        } else if (item.status.equals("2")) {
            ImageLoader.load(holder.convertView.getContext(), R.drawable.newbranch_over, statusView);
        }
    }
}
