/*
 * Binds honor-roll entries to rows that show a title, a creation date and a picture. The picture
 * is built from the address of the entry's first attachment when one exists, and a placeholder is
 * shown otherwise.
 */
package com.pelvolin.lighthouse.ebranch.amodule.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.pelvolin.frame.imageloader.ImageLoader;
import com.pelvolin.frame.util.DateUtil;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.newebranch.http.entity.HonorListReply;
import com.zcolin.gui.zrecyclerview.BaseRecyclerAdapter;

public class HonorListAdapter extends BaseRecyclerAdapter<HonorListReply.DataBean> {

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.recycler_item_honorlist;
    }

    @Override
    public void setUpData(BaseRecyclerAdapter.CommonHolder holder, int position, int viewType, HonorListReply.DataBean bean) {
        TextView tv_title = getView(holder, R.id.tv_title);
        TextView tv_time = getView(holder, R.id.tv_time);
        ImageView iv_pic = getView(holder, R.id.iv_pic);

        tv_title.setText(bean.honorrollTitle);
        // createTime is formatted as a date only, so entries from the same day show identical
        // dates.
        tv_time.setText(DateUtil.formatMillis(bean.createTime, "yyyy-MM-dd"));

        // Null and empty lists show the placeholder, so get(0) always has an element and a recycled
        // view does not keep its previous picture.
        if (bean.attemptItemDtos != null && !bean.attemptItemDtos.isEmpty()) {
            // Only the first attachment's address is appended to the URL prefix, and later
            // attachments are never shown. The placeholder also serves as the loader's fallback
            // image.
            ImageLoader.load(holder.convertView.getContext(), "https://assets.portal.example/img320/images/" + bean.attemptItemDtos
                    .get(0).attachmentAddr, iv_pic, R.drawable.bg_placeholder);
        } else {
            iv_pic.setImageResource(R.drawable.bg_placeholder);
        }
    }

}
