/*
 * Shows shelf books as cover tiles with name and issue, plus an optional selection tick controlled
 * by a shared preference flag. Tapping the tick flips the item's own isChecked field and redraws
 * its icon, so selections live in the data items.
 */
package com.pelvolin.lighthouse.reader.amodule.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvolin.frame.imageloader.ImageLoader;
import com.pelvolin.frame.util.DensityUtils;
import com.pelvolin.frame.util.ScreenUtil;
import com.pelvolin.frame.util.SpUtil;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.master.entity.ReaderResourceInfo;
import com.zcolin.gui.zrecyclerview.BaseRecyclerAdapter;

public class ReaderShelfAdapter extends BaseRecyclerAdapter<ReaderResourceInfo> {
    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.recycler_item_readershelf_book;
    }

    @Override
    public void setUpData(BaseRecyclerAdapter.CommonHolder holder, int position, int viewType, final ReaderResourceInfo item) {
        // Four tiles share the screen width less 30 dp; e.g. a 720 px screen at 2x density gives
        // (720-60)/4 = 165 px, and the cover is (int)(165*1.3) = 214 px tall.
        int itemWidth = (ScreenUtil.getScreenWidth(holder.convertView.getContext()) - DensityUtils.dp2px(holder.convertView.getContext(), 30)) / 4;
        int iv_height = (int) (itemWidth * 1.3);
        ImageView iv_bookcover = getView(holder, R.id.iv_bookcover);
        final ImageView iv_gray_cover = getView(holder, R.id.iv_gray_cover);
        // Only the cover height is set here; the gray overlay keeps the height from its layout.
        iv_bookcover.getLayoutParams().height = iv_height;
        TextView tv_name = getView(holder, R.id.tv_name);
        TextView issue_name = getView(holder, R.id.issue_name);
        final ImageView iv_collect_check = getView(holder, R.id.iv_collect_check);

        tv_name.setText(item.resourceName);
        issue_name.setText(item.issueName);
        ImageLoader.load(holder.itemView.getContext(), item.originalCover, iv_bookcover, R.drawable.bg_reader_list_loading);

        // The flag is read on every bind, so rows switch mode only once they are rebound.
        if (SpUtil.getBoolean("COLLECT_IS_CHECKED",false)) {
            iv_collect_check.setVisibility(View.VISIBLE);
            iv_gray_cover.setVisibility(View.VISIBLE);
        } else {
            iv_collect_check.setVisibility(View.GONE);
            iv_gray_cover.setVisibility(View.GONE);
        }

        // The icon is reset from the item each time, since a recycled holder may carry another
        // item's state.
        setCheckIcon(item.isChecked, iv_collect_check);
        iv_collect_check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            // Flips the item in place without notifying the adapter; only this icon view is
            // redrawn.
            item.isChecked = !item.isChecked;
            setCheckIcon(item.isChecked, iv_collect_check);
            }
        });
    }


    /**
     * Used by both binding and the click handler so the icon matches isChecked.
     */
    public void setCheckIcon(boolean isChecked, ImageView iv) {
        if (isChecked) {
            iv.setImageResource(R.drawable.collect_checked_icon);
        } else {
            iv.setImageResource(R.drawable.collect_unchecked_icon);
        }
    }
}
