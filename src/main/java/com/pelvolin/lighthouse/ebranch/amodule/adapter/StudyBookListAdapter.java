/*
 * Binds study book entries to rows that show a cover picture, a title and a creation date. The
 * bottom divider is hidden on the last row and shown on every other row.
 */
package com.pelvolin.lighthouse.ebranch.amodule.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvolin.frame.imageloader.ImageLoader;
import com.pelvolin.frame.util.DateUtil;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.ebranch.http.entity.StudyBookListReply;
import com.zcolin.gui.zrecyclerview.BaseRecyclerAdapter;

public class StudyBookListAdapter extends BaseRecyclerAdapter<StudyBookListReply.DataBean> {

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.recycler_item_ebranch_book;
    }

    @Override
    public void setUpData(BaseRecyclerAdapter.CommonHolder holder, int position, int viewType, StudyBookListReply.DataBean bean) {
        ImageView iv_pic = getView(holder, R.id.iv_pic);
        TextView tv_title = getView(holder, R.id.tv_title);
        TextView tv_time = getView(holder, R.id.tv_time);

        // The cover comes from the first attachment. Without attachments the placeholder is shown,
        // so a recycled view does not keep its previous cover.
        if (bean.attemptItemDtos != null && !bean.attemptItemDtos.isEmpty()) {
            // Only the first attachment's address is appended to the URL prefix. The placeholder
            // is also passed as the loader's fallback.
            ImageLoader.load(holder.convertView.getContext(), "https://assets.portal.example/img1024/images/" + bean.attemptItemDtos
                    .get(0).attachmentAddr, iv_pic, R.drawable.bg_placeholder);
        } else {
            iv_pic.setImageResource(R.drawable.bg_placeholder);
        }
        tv_title.setText(bean.bookTitle);
        // createTime is formatted as a date only.
        tv_time.setText(DateUtil.formatMillis(bean.createTime, "yyyy-MM-dd"));

        // Only the row at the last data position hides the divider. For example, with 5 books
        // position 4 hides it. Both branches set visibility, so a recycled view that was once the
        // last row gets its divider back.
        if (position == getDataCount() - 1) {
            View v = getView(holder, R.id.bottom_divider);
            v.setVisibility(View.GONE);
        } else {
            View v = getView(holder, R.id.bottom_divider);
            v.setVisibility(View.VISIBLE);
        }
    }

}
