package com.pelvolin.lighthouse.master.amodule.personal.message.adapter;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.master.http.entity.MessageListPersonalReply;
import com.zcolin.gui.zrecyclerview.a_2;

/**
 * <b>功能描述： </b>消息列表Adapter
 */
public class MessageListAdapter extends a_2<MessageListPersonalReply.DataBean> {

    @Override
    public int e(int viewType) {
        return R.layout.recycler_item_message;
    }

    @Override
    public void a(a_2.a holder, int position, int itemViewType, MessageListPersonalReply.DataBean dataBean) {

        //查找控件
        View red_circle = b(holder, R.id.view_red_circle);
        TextView title = (TextView) b(holder, R.id.tv_title);
        TextView from = (TextView) b(holder, R.id.tv_from);
        TextView datetime = (TextView) b(holder, R.id.tv_datetime);

        // A state of "0" means unread; any other value, including null, is shown as read.
        if ("0".equals(dataBean.state)) {
            //未读
            red_circle.setVisibility(View.VISIBLE);
            title.setTextColor(holder.m.getContext().getResources().getColor(R.color.black));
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
