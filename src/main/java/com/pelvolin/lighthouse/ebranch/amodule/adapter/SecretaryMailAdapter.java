/*
 * Binds secretary mailbox rows with the question's creation time and title. A createTime of 0
 * shows an empty time and a null title shows an empty string; any other title is shown with
 * leading and trailing whitespace trimmed.
 */
package com.pelvolin.lighthouse.ebranch.amodule.adapter;

import android.widget.TextView;

import com.pelvolin.frame.util.DateUtil;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.newebranch.http.entity.SecretaryMailListReply;
import com.zcolin.gui.zrecyclerview.BaseRecyclerAdapter;

/**
 * 书记信箱Adapter
 */
public class SecretaryMailAdapter extends BaseRecyclerAdapter<SecretaryMailListReply.DataBean> {
    @Override
    public int getItemLayoutId(int viewType) {

        return R.layout.recycler_item_ebranch_secretary_mail;
    }

    @Override
    public void setUpData(BaseRecyclerAdapter.CommonHolder holder, final int position, int itemType, final SecretaryMailListReply.DataBean data) {

        TextView tvAskTime = (TextView) getView(holder, R.id.tv_ask_time);
        TextView tvQuestionTitle = (TextView) getView(holder, R.id.tv_question_title);
        tvAskTime.setText(data.createTime == 0 ? "" : DateUtil.formatMillisDateTime(data.createTime));
        tvQuestionTitle.setText(data.blogTitle == null ? "" : data.blogTitle.toString().trim());
    }
}
