package com.pelvolin.lighthouse.ebranch.amodule.adapter;

import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.pelvolin.frame.util.DateUtil;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.newebranch.http.entity.StudyMaterialListReply;
import com.zcolin.gui.zrecyclerview.a_2;

/**
 * 学习资料
 */
public class StudyMaterialAdapter extends a_2<StudyMaterialListReply.DataBean> {
    @Override
    public int e(int viewType) {
        return R.layout.recycler_item_ebranch_orgstudymaterial;
    }

    @Override
    public void a(a_2.a holder, final int position, int itemType, final StudyMaterialListReply.DataBean data) {
        TextView tv_title = (TextView) b(holder, R.id.tv_title);
        TextView tv_time = (TextView) b(holder, R.id.tv_time);
        TextView tv_content = (TextView) b(holder, R.id.tv_content);
        tv_title.setText(data.studyMaterialTitle);
        tv_time.setText(DateUtil.formatMillisDateTime(data.createTime));
        // Html.fromHtml strips the markup, then every whitespace run is removed, newlines
        // included, so the preview is one unbroken line; a null body leaves the view empty instead
        // of throwing.
        tv_content.setText(data.studyMaterialContent == null ? null : Html.fromHtml(data.studyMaterialContent).toString().replaceAll("\\s*", ""));
        // The last row hides its bottom divider; every other row must set it visible again because
        // recycled holders keep the last state.
        if (position == a() - 1) {
            b(holder, R.id.bottom_divider).setVisibility(View.GONE);
        } else {
            b(holder, R.id.bottom_divider).setVisibility(View.VISIBLE);
        }
    }
}
