/*
 * Binds study-material items into rows of title, date-time and a plain-text preview of the HTML
 * content, and hides the bottom divider on the last row.
 */
package com.pelvolin.lighthouse.newebranch.amodule.adapter;

import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.pelvolin.frame.util.DateUtil;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.newebranch.http.entity.StudyMaterialListReply;
import com.zcolin.gui.zrecyclerview.BaseRecyclerAdapter;

/**
 * 支部学习材料列表
 */
public class StudyMaterialAdapter extends BaseRecyclerAdapter<StudyMaterialListReply.DataBean> {

    @Override
    public int getItemLayoutId(int position) {
        return R.layout.recycler_item_ebranch_orgstudymaterial;
    }

    @Override
    public void setUpData(BaseRecyclerAdapter.CommonHolder holder, int position, int type, StudyMaterialListReply.DataBean bean) {
        TextView tv_title = getView(holder, R.id.tv_title);
        TextView tv_time = getView(holder, R.id.tv_time);
        TextView tv_content = getView(holder, R.id.tv_content);

        tv_title.setText(bean.studyMaterialTitle);
        tv_time.setText(DateUtil.formatMillisDateTime(bean.createTime));
        // Null content leaves the preview empty; otherwise tags are dropped and every whitespace
        // character is removed, so the words run together.
        tv_content.setText(bean.studyMaterialContent == null ? null : Html.fromHtml(bean.studyMaterialContent).toString().replaceAll("\\s*", ""));

        // Both branches set visibility, so a recycled row that was once last regains its divider.
        if (position == getDataCount() - 1) {
            getView(holder, R.id.bottom_divider).setVisibility(View.GONE);
        } else {
            getView(holder, R.id.bottom_divider).setVisibility(View.VISIBLE);
        }
    }
}
