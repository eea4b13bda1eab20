/*
 * Binds study-plan book items into rows of cover image, title and creation date, and hides the
 * bottom divider on the last row. The cover URL is built by joining a fixed image path with the
 * first attachment's address.
 */
package com.pelvolin.lighthouse.newebranch.amodule.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvolin.frame.imageloader.ImageLoader;
import com.pelvolin.frame.util.DateUtil;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.newebranch.http.UrlUtils;
import com.pelvolin.lighthouse.newebranch.http.entity.StudyBookListReply;
import com.zcolin.gui.zrecyclerview.BaseRecyclerAdapter;

/**
 * 支部学习：学案列表
 */
public class StudyBookListAdapter extends BaseRecyclerAdapter<StudyBookListReply.DataBean> {

    @Override
    public int getItemLayoutId(int position) {
        return R.layout.recycler_item_ebranch_book;
    }

    @Override
    public void setUpData(BaseRecyclerAdapter.CommonHolder holder, int position, int type, StudyBookListReply.DataBean bean) {
        ImageView iv_pic = getView(holder, R.id.iv_pic);
        TextView tv_title = getView(holder, R.id.tv_title);
        TextView tv_time = getView(holder, R.id.tv_time);

        // Only the first attachment is used as the cover. With no attachments, the placeholder
        // is shown so a recycled view does not keep an old cover.
        if (bean.attemptItemDtos != null && !bean.attemptItemDtos.isEmpty()) {
            ImageLoader.load(holder.convertView.getContext(),
                    UrlUtils.joinUrl("https://branch-server.example/img1024/images/", bean.attemptItemDtos.get(0).attachmentAddr),
                    iv_pic, R.drawable.bg_placeholder);
        } else {
            iv_pic.setImageResource(R.drawable.bg_placeholder);
        }

        tv_title.setText(bean.bookTitle);
        // The creation time is shown at day precision only.
        tv_time.setText(DateUtil.formatMillis(bean.createTime, "yyyy-MM-dd"));

        // With 5 items, position 4 hides the divider and positions 0 to 3 show it. Both branches
        // set visibility because recycled rows keep the last value set.
        if (position == getDataCount() - 1) {
            getView(holder, R.id.bottom_divider).setVisibility(View.GONE);
        } else {
            getView(holder, R.id.bottom_divider).setVisibility(View.VISIBLE);
        }

    }
}
