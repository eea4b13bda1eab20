/*
 * Binds a member's meeting-attendance records into list rows and makes each row open a detail
 * screen. setUpData formats the start and end times, sets the meeting name and turns the type code
 * into an attendance label with a colour. It then attaches a click listener that chooses the
 * detail activity from inType and passes the meeting id together with a page-title extra.
 */
package com.pelvolin.lighthouse.newebranch.amodule.adapter;

import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelvolin.frame.util.DateUtil;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.newebranch.amodule.activity.NewEBranchOrgDetailActivity;
import com.pelvolin.lighthouse.newebranch.amodule.activity.NewEBranchServiceDetailActivity;
import com.pelvolin.lighthouse.newebranch.http.entity.MemberDetailReply;
import com.zcolin.gui.zrecyclerview.BaseRecyclerAdapter;

public class MemberDetailAdapter extends BaseRecyclerAdapter<MemberDetailReply.DataBean> {

    @Override
    public int getItemLayoutId(int position) {
        return R.layout.recycler_item_new_ebranch_memberdetail;
    }

    @Override
    public void setUpData(BaseRecyclerAdapter.CommonHolder holder, int position, int type, final MemberDetailReply.DataBean bean) {
        TextView tv_mStatus = getView(holder, R.id.tv_mStatus);
        TextView tv_actTitle = getView(holder, R.id.tv_actTitle);
        TextView tv_actTime = getView(holder, R.id.tv_actTime);
        LinearLayout layout_activity = getView(holder, R.id.layout_activity);

        // Both times keep full second precision and are joined by a double em dash into one range
        // string.
        String startTime = DateUtil.formatMillis(bean.startTime, "yyyy-MM-dd HH:mm:ss");
        String endTime = DateUtil.formatMillis(bean.endTime, "yyyy-MM-dd HH:mm:ss");
        tv_actTime.setText(startTime + "——" + endTime);

        tv_actTitle.setText(bean.meetingName);
        // An empty type shows a placeholder dash; any other value is shown raw at first and
        // replaced below if it is a known code.
        if (TextUtils.isEmpty(bean.type)) {
            tv_mStatus.setText(" - - ");
        } else {
            tv_mStatus.setText(bean.type);
        }

        // Code "1" becomes an orange absent label and "3" a blue attended label; other codes keep
        // their raw text and the colour already on the view.
        if (TextUtils.equals("1", bean.type)) {
            tv_mStatus.setTextColor(Color.parseColor("#f39800"));
            tv_mStatus.setText("缺席");
        } else if (TextUtils.equals("3", bean.type)) {
            tv_mStatus.setTextColor(Color.parseColor("#00b7ee"));
            tv_mStatus.setText("参加");
        }

        layout_activity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // inType "1" opens the service-activity detail screen; any other value, including
                // null, opens the organisational-life detail screen. Both receive the meeting id
                // and a title string under "type".
                if (TextUtils.equals("1", bean.inType)) {//inType :1服务活动
                    intent.setClass(holder.itemView.getContext(), NewEBranchServiceDetailActivity.class);
                    intent.putExtra("id", bean.meetingId);
                    intent.putExtra("type", "服务活动详情");
                } else {
                    intent.setClass(holder.itemView.getContext(), NewEBranchOrgDetailActivity.class);
                    intent.putExtra("id", bean.meetingId);
                    intent.putExtra("type", "组织生活详情");
                }
                holder.itemView.getContext().startActivity(intent);
            }
        });

    }

}
