/*
 * Recycler adapter that binds each chat history entry to a row: the avatar through ImageLoader,
 * the user name, the last message and a formatted creation time.
 */
package com.pelvolin.lighthouse.newebranch.amodule.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvolin.frame.imageloader.ImageLoader;
import com.pelvolin.frame.util.DateUtil;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.newebranch.http.entity.EBranchChatHistoryListReply;
import com.zcolin.gui.zrecyclerview.BaseRecyclerAdapter;

public class ChatHistoryAdapter extends BaseRecyclerAdapter<EBranchChatHistoryListReply.ChatHistory> {

    private Context context;

    public ChatHistoryAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getItemLayoutId(int viewtype) {
        return R.layout.newebranch_item_fragment_interactive_list;
    }

    @Override
    public void setUpData(BaseRecyclerAdapter.CommonHolder holder, int position, int itemType, EBranchChatHistoryListReply.ChatHistory data) {
        ImageView icon_head    = getView(holder, R.id.icon_head);
        TextView  user_name    = getView(holder, R.id.user_name);
        TextView  last_content = getView(holder, R.id.last_content);
        TextView  last_time    = getView(holder, R.id.last_time);
        TextView  unread_count = getView(holder, R.id.unread_count);

        String img = data.userLogo;
        // The default head drawable fills both drawable arguments of ImageLoader.load.
        ImageLoader.load(context, img, icon_head, R.drawable.icon_headview_def, R.drawable.icon_headview_def);

        // Null or empty strings become "" so a recycled row never keeps the previous entry's name
        // or message.
        user_name.setText(TextUtils.isEmpty(data.userName) ? "" : data.userName);
        last_content.setText(TextUtils.isEmpty(data.msg) ? "" : data.msg);
        // An empty createTime clears the time as well and skips parsing.
        if (TextUtils.isEmpty(data.createTime)) {
            last_time.setText("");
        } else {
            // createTime must be epoch milliseconds as decimal text, or Long.valueOf throws
            // NumberFormatException; for example "1500000000000" parses, while "2017-07-14"
            // throws.
            String time = DateUtil.formatMillis(Long.valueOf(data.createTime), "yyyy-MM-dd HH:mm:ss");
            last_time.setText(TextUtils.isEmpty(time) ? "" : time);
        }
    }
}
