/*
 * Binds personal message entries into list rows that show subject, client name and time. Unread
 * entries are marked with a red dot and a dark title.
 */
package com.pelvolin.lighthouse.master.amodule.personal.message.adapter;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.master.http.entity.MessageListPersonalReply;
import com.zcolin.gui.zrecyclerview.BaseRecyclerAdapter;

/**
 * <b>功能描述： </b>消息列表Adapter
 */
public class MessageListAdapter extends BaseRecyclerAdapter<MessageListPersonalReply.DataBean> {

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.recycler_item_message;
    }

    @Override
    public void setUpData(BaseRecyclerAdapter.CommonHolder holder, int position, int itemViewType, MessageListPersonalReply.DataBean dataBean) {

        //查找控件
        View red_circle = getView(holder, R.id.view_red_circle);
        TextView title = (TextView) getView(holder, R.id.tv_title);
        TextView from = (TextView) getView(holder, R.id.tv_from);
        TextView datetime = (TextView) getView(holder, R.id.tv_datetime);

        // Only the state string "0" counts as unread. Any other value, null included, gets the
        // read look: the dot is hidden but keeps its space, and the title turns gray.
        if ("0".equals(dataBean.state)) {
            //未读
            red_circle.setVisibility(View.VISIBLE);
            // The black for unread titles is taken from resources through the row's context.
            title.setTextColor(holder.convertView.getContext().getResources().getColor(R.color.black));
        } else {
            //已读
            red_circle.setVisibility(View.INVISIBLE);
            title.setTextColor(Color.parseColor("#656565"));
        }

        title.setText(dataBean.subject);
        from.setText(dataBean.clientName);
        datetime.setText(dataBean.createTime);
    }
}
