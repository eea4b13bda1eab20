/*
 * Binds saved reading resources into rows showing a cover, a name and an issue. It uses the same
 * preference-driven edit mode as the news favourites list. In edit mode a check icon appears, and
 * tapping it toggles isChecked on the item itself, which is where the selection is kept.
 */
package com.pelvolin.lighthouse.master.amodule.personal.collect.adapter;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelvolin.frame.imageloader.ImageLoader;
import com.pelvolin.frame.util.SpUtil;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.master.entity.ReaderResourceInfo;
import com.zcolin.gui.zrecyclerview.BaseRecyclerAdapter;

/**
 * 收藏-资源adapter
 */

public class CollectResourceAdapter extends BaseRecyclerAdapter<ReaderResourceInfo> {

    @Override
    public int getItemLayoutId(int position) {
        return R.layout.recycler_item_reader_collect_resourcelist;
    }

    @Override
    public void setUpData(BaseRecyclerAdapter.CommonHolder viewHolder, int position, int itemType, final ReaderResourceInfo item) {
        final RelativeLayout itemLayout = (RelativeLayout) getView(viewHolder, R.id.rl_item_reader);
        ImageView thumbIv = (ImageView) getView(viewHolder, R.id.imageView);
        TextView tvName = (TextView) getView(viewHolder, R.id.tv_name);
        TextView tvTime = (TextView) getView(viewHolder, R.id.issue_name);
        final ImageView checkIcon = (ImageView) getView(viewHolder, R.id.iv_collect_check);

        tvName.setText(item.resourceName);
        // Type 3 rows hide the issue line; every other type shows "期数：" followed by the issue
        // name.
        if (item.resourceType == 3) {
            tvTime.setVisibility(View.GONE);
        } else {
            tvTime.setVisibility(View.VISIBLE);
            tvTime.setText("期数：" + item.issueName);
        }
        // Loads the cover with the row's own context and a loading placeholder; no no-picture
        // check is made here.
        ImageLoader.load(viewHolder.itemView.getContext(), item.originalCover, thumbIv, R.drawable.bg_reader_list_loading);

        // Read on every bind, so a switch into or out of edit mode only shows after the list is
        // bound again.
        boolean isEdit = SpUtil.getBoolean("COLLECT_IS_CHECKED", false);
        if (isEdit) {
            checkIcon.setVisibility(View.VISIBLE);
            itemLayout.setBackgroundColor(Color.parseColor("#f1f1f1"));
        } else {
            checkIcon.setVisibility(View.GONE);
            itemLayout.setBackgroundColor(Color.parseColor("#ffffff"));
        }

        setCheckIcon(item.isChecked,checkIcon);

        // The listener is set again on each bind, so a recycled row toggles its current item and
        // not a previous one.
        checkIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                item.isChecked = !item.isChecked;
                setCheckIcon(item.isChecked, checkIcon);

            }
        });
    }

    public void setCheckIcon(boolean isChecked,ImageView checkIcon) {
        if (isChecked) {
            checkIcon.setImageResource(R.drawable.collect_checked_icon);
        } else {
            checkIcon.setImageResource(R.drawable.collect_unchecked_icon_1);
        }
    }
}
