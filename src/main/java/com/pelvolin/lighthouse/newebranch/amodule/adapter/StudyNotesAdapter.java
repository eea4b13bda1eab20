/*
 * Binds members' study-experience notes into rows showing the author's name, the creation date,
 * the title, the HTML content and the author's picture with a default header image.
 */
package com.pelvolin.lighthouse.newebranch.amodule.adapter;

import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvolin.frame.imageloader.ImageLoader;
import com.pelvolin.frame.util.DateUtil;
import com.pelvolin.frame.util.HtmlUtils;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.newebranch.http.entity.NewStudyNotesApply;
import com.zcolin.gui.zrecyclerview.BaseRecyclerAdapter;

/**
 * 党员心得体会
 */

public class StudyNotesAdapter extends BaseRecyclerAdapter<NewStudyNotesApply.DataBean> {
    /**
     * These fields are reassigned on every bind, so they hold only the views of the most recently
     * bound row; nothing here reads them afterwards.
     */
    private ImageView headerIcon;
    private TextView nameView, timeView, contentView, titleView;

    @Override
    public int getItemLayoutId(int position) {
        return R.layout.item_new_heart;
    }

    @Override
    public void setUpData(BaseRecyclerAdapter.CommonHolder holder, int position, int type, NewStudyNotesApply.DataBean bean) {
        headerIcon = getView(holder, R.id.iv_title);
        nameView = getView(holder, R.id.tv_name);
        timeView = getView(holder, R.id.tv_time);
        titleView = getView(holder, R.id.tv_title);
        contentView = getView(holder, R.id.tv_content);

        nameView.setText(bean.personnelName);
        // createTime arrives as a string of epoch millis; a missing value shows blank, a non-numeric value throws here.
        timeView.setText(TextUtils.isEmpty(bean.createTime) ? "" : DateUtil.formatMillis(Long.parseLong(bean.createTime), "yyyy-MM-dd"));
        titleView.setText(bean.experienceTitle);
        // The content goes through HtmlUtils.fromHtml instead of being flattened and stripped of
        // whitespace as in the other lists.
        contentView.setText(HtmlUtils.fromHtml(bean.experienceContent));
        // The same header drawable is passed for both image arguments.
        ImageLoader.load(holder.convertView.getContext(), bean.personnelPicture, headerIcon, R.drawable.icon_header_dyjy,R.drawable.icon_header_dyjy);

    }
}
