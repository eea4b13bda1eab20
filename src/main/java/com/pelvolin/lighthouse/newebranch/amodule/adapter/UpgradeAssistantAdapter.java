/*
 * Recycler adapter that binds each upgrade assistant entry to a row with its publish time, its
 * title, and its content rendered from HTML.
 */
package com.pelvolin.lighthouse.newebranch.amodule.adapter;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.widget.TextView;

import com.pelvolin.frame.util.DateUtil;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.newebranch.http.entity.UpgradeAssistantListReply;
import com.zcolin.gui.zrecyclerview.BaseRecyclerAdapter;

public class UpgradeAssistantAdapter extends BaseRecyclerAdapter<UpgradeAssistantListReply.UpgradeAssistant> {

    private Context context;
    public UpgradeAssistantAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getItemLayoutId(int itemType) {
        return R.layout.newebranch_item_upgrade_assistant_list;
    }

    @Override
    public void setUpData(BaseRecyclerAdapter.CommonHolder vh, int position, int itemType, UpgradeAssistantListReply.UpgradeAssistant item) {
        TextView update_time    = getView(vh, R.id.update_time);
        TextView title          = getView(vh, R.id.title);
        TextView content        = getView(vh, R.id.content);

        // publishTime must be epoch milliseconds as decimal text, otherwise Long.valueOf throws
        // NumberFormatException; an empty or null value skips parsing and clears the field.
        update_time.setText(TextUtils.isEmpty(item.publishTime)? "" : DateUtil.formatMillis(Long.valueOf(item.publishTime), "yyyy-MM-dd HH:mm:ss"));
        title.setText(TextUtils.isEmpty(item.announcementTitle) ? "" : item.announcementTitle);
        // Html.fromHtml turns tags such as <b> into styled spans; empty content is passed as "" so
        // fromHtml never receives null.
        content.setText(Html.fromHtml(TextUtils.isEmpty(item.announcementContent) ? "" : item.announcementContent));
    }




}
