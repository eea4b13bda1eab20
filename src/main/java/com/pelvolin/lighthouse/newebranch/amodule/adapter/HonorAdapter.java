/*
 * Binds honor-roll entries as text plus a picture. The picture's height is forced to half the
 * screen width after a 10dp margin on each side. Only the first attachment is loaded as a
 * thumbnail, and tapping it opens PhotoDetailActivity showing that single URL.
 */
package com.pelvolin.lighthouse.newebranch.amodule.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvolin.frame.imageloader.ImageLoader;
import com.pelvolin.frame.util.ActivityStack;
import com.pelvolin.frame.util.DensityUtils;
import com.pelvolin.frame.util.ScreenUtil;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.common.activity.PhotoDetailActivity;
import com.pelvolin.lighthouse.common.app.App;
import com.pelvolin.lighthouse.master.entity.NewsPhotoBean;
import com.pelvolin.lighthouse.newebranch.http.UrlUtils;
import com.pelvolin.lighthouse.newebranch.http.entity.HonorListReply;
import com.zcolin.gui.zrecyclerview.BaseRecyclerAdapter;

import java.util.ArrayList;

public class HonorAdapter extends BaseRecyclerAdapter<HonorListReply.DataBean> {

    @Override
    public int getItemLayoutId(int itemViewType) {
        return R.layout.recycler_item_new_ebranch_honorlist;
    }

    @Override
    public void setUpData(final BaseRecyclerAdapter.CommonHolder holder, final int position, int itemViewType, final HonorListReply.DataBean bean) {
        TextView  tv    = getView(holder, R.id.tv_content);
        ImageView iv    = getView(holder, R.id.iv_pic);
        // For example, a 1080 px screen at density 3 gives 10dp as 30 px, so the height is (1080 -
        // 60) / 2 = 510 px.
        iv.getLayoutParams().height = (ScreenUtil.getScreenWidth(App.context) - DensityUtils.dp2px(App.context, 10.0F) * 2) / 2;
        tv.setText(bean.honorrollContent);
        // Without attachments the placeholder is shown and the click is cleared, so a recycled view
        // keeps neither the old image nor its listener.
        if (bean.attemptItemDtos != null && !bean.attemptItemDtos.isEmpty()) {
            // UrlUtils.joinUrl combines the img320 base with the first attachment's address.
            ImageLoader.load(holder.convertView.getContext(), UrlUtils.joinUrl("https://branch.example/img320/images/", bean.attemptItemDtos.get(0).attachmentAddr), iv, R.drawable.bg_placeholder);
            iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    NewsPhotoBean photoBean = new NewsPhotoBean();
                    photoBean.index = 0;
                    photoBean.imgarray = new ArrayList<String>();
                    // The viewer receives the same img320 URL as the thumbnail, as a one-element
                    // list starting at index 0.
                    photoBean.imgarray.add(UrlUtils.joinUrl("https://branch.example/img320/images/", bean.attemptItemDtos.get(0).attachmentAddr));
                    // The cast requires the row's context to be an Activity.
                    ActivityStack.startActivityWithParcelable((Activity) holder.convertView.getContext(), PhotoDetailActivity.class, "data", photoBean);
                }
            });
        } else {
            iv.setImageResource(R.drawable.bg_placeholder);
            iv.setOnClickListener(null);
        }
    }
}
