/*
 * Binds study material rows. Each row shows the title, the formatted creation time and a
 * plain-text preview of the HTML content, and the last row hides its bottom divider.
 */
package com.pelvolin.lighthouse.ebranch.amodule.adapter;

import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.pelvolin.frame.util.DateUtil;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.newebranch.http.entity.StudyMaterialListReply;
import com.zcolin.gui.zrecyclerview.BaseRecyclerAdapter;

/**
 * 学习资料
 */
public class StudyMaterialAdapter extends BaseRecyclerAdapter<StudyMaterialListReply.DataBean> {
    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.recycler_item_ebranch_orgstudymaterial;
    }

    @Override
    public void setUpData(BaseRecyclerAdapter.CommonHolder holder, final int position, int itemType, final StudyMaterialListReply.DataBean data) {
        TextView tv_title = (TextView) getView(holder, R.id.tv_title);
        TextView tv_time = (TextView) getView(holder, R.id.tv_time);
        TextView tv_content = (TextView) getView(holder, R.id.tv_content);
        tv_title.setText(data.studyMaterialTitle);
        tv_time.setText(DateUtil.formatMillisDateTime(data.createTime));
        // The HTML is reduced to its text and then every whitespace character is removed, so "<p>a
        // b</p>" shows as "ab". Null content gives null text.
        tv_content.setText(data.studyMaterialContent == null ? null : Html.fromHtml(data.studyMaterialContent).toString().replaceAll("\\s*", ""));
        // Visibility is set in both branches because a recycled holder may come from the former
        // last row.
        if (position == getDataCount() - 1) {
            getView(holder, R.id.bottom_divider).setVisibility(View.GONE);
        } else {
            getView(holder, R.id.bottom_divider).setVisibility(View.VISIBLE);
        }
    }
}
