/*
 * Recycler adapter that shows each attachment bean of an announcement detail as one file row,
 * writing only its name into tv_title.
 */
package com.pelvolin.lighthouse.newebranch.amodule.adapter;

import android.widget.TextView;

import com.pelvolin.frame.util.DensityUtils;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.common.base.ToolbarActivity;
import com.pelvolin.lighthouse.newebranch.http.entity.AnnouncementDetailReply;
import com.zcolin.gui.zrecyclerview.BaseRecyclerAdapter;

public class AnnouncementFileAdapter extends BaseRecyclerAdapter<AnnouncementDetailReply.AnnouncementHtmlListBean> {

    private ToolbarActivity activity;
    private int padding;
    public AnnouncementFileAdapter(ToolbarActivity activity) {
        this.activity = activity;
        // 20 dp converted to pixels for the activity's screen density, for example 60 px at
        // density 3.0.
        padding = DensityUtils.dp2px(activity, 20.0f);
    }

    @Override
    public int getItemLayoutId(int itemViewType) {
        return R.layout.recycler_item_file;
    }

    @Override
    public void setUpData(BaseRecyclerAdapter.CommonHolder vh, final int position, int itemViewType, AnnouncementDetailReply.AnnouncementHtmlListBean data) {
        TextView tv_title  = getView(vh, R.id.tv_title);
        // Concatenating with an empty string turns a null name into the text "null" instead of
        // throwing.
        tv_title.setText(""+data.name);
        tv_title.requestLayout();
    }
}
