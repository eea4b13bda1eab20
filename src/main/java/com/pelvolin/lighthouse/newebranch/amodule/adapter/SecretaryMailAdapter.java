/*
 * Binds secretary-mailbox rows, showing the time each question was created and its title.
 */
package com.pelvolin.lighthouse.newebranch.amodule.adapter;

import android.widget.TextView;

import com.pelvolin.frame.util.DateUtil;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.newebranch.http.entity.SecretaryMailListReply;
import com.zcolin.gui.zrecyclerview.BaseRecyclerAdapter;

/**
 * 书记信箱列表
 */
public class SecretaryMailAdapter extends BaseRecyclerAdapter<SecretaryMailListReply.DataBean> {

    public SecretaryMailAdapter() {
        super();
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.recycler_item_ebranch_secretary_mail;
    }

    @Override
    public void setUpData(BaseRecyclerAdapter.CommonHolder holder, int position, int itemType, SecretaryMailListReply.DataBean item) {

        TextView askTimeView = (TextView) getView(holder, R.id.tv_ask_time);
        TextView questionTitleView = (TextView) getView(holder, R.id.tv_question_title);
        // A createTime of 0 shows empty text instead of a formatted date.
        askTimeView.setText(item.createTime == 0 ? "" : DateUtil.formatMillisDateTime(item.createTime));
        // A null title shows empty text; any other title is converted to text with its surrounding
        // whitespace trimmed.
        questionTitleView.setText(item.blogTitle == null ? "" : item.blogTitle.toString().trim());
    }

}
