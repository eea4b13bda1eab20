/*
 * Shows reading-history entries as book tiles with cover, name and issue, each with an optional
 * selection tick. A shared preference flag decides whether the tick and a gray overlay appear.
 * Tapping the tick flips the entry's own isChecked field, so selections live in the data items.
 */
package com.pelvolin.lighthouse.reader.amodule.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvolin.frame.app.TabFragment;
import com.pelvolin.frame.imageloader.ImageLoader;
import com.pelvolin.frame.util.DensityUtils;
import com.pelvolin.frame.util.ScreenUtil;
import com.pelvolin.frame.util.SpUtil;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.reader.entity.ReaderHistory;
import com.zcolin.gui.zrecyclerview.BaseRecyclerAdapter;

public class CollectedBookAdapter extends BaseRecyclerAdapter<ReaderHistory> {

    private TabFragment fragment;
    private boolean		editMode;

    public CollectedBookAdapter(TabFragment fragment, boolean editMode) {
        this.fragment = fragment;
        this.editMode = editMode;
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.recycler_item_readershelf_book;
    }

    @Override
    public int getItemViewType(int position) {
        // Every row reports type 1, so only the single shelf layout is ever used.
        return 1;
    }

    @Override
    public void setUpData(BaseRecyclerAdapter.CommonHolder holder, int position, int viewType, final ReaderHistory item) {

        // Splits the screen width minus 30 dp into four columns; e.g. 1080 px wide with 30 dp at
        // 90 px gives (1080-90)/4 = 247 px, and the cover height becomes (int)(247*1.3) = 321 px.
        int itemWidth = (ScreenUtil.getScreenWidth(holder.convertView.getContext()) - DensityUtils.dp2px(holder.convertView.getContext(), 30)) / 4;
        int iv_height = (int) (itemWidth * 1.3);
        ImageView iv_bookcover = getView(holder, R.id.iv_bookcover);
        ImageView iv_gray_cover = getView(holder, R.id.iv_gray_cover);
        // Cover and overlay get the same height so the gray layer matches the image.
        iv_bookcover.getLayoutParams().height = iv_height;
        iv_gray_cover.getLayoutParams().height = iv_height;
        TextView tv_name = getView(holder, R.id.tv_name);
        TextView issue_name = getView(holder, R.id.issue_name);
        final ImageView iv_collect_check = getView(holder, R.id.iv_collect_check);

        // The flag is read on each bind, so changing it shows or hides the selection controls only
        // after rows are rebound.
        if (SpUtil.getBoolean("COLLECT_IS_CHECKED",false)) {
            iv_collect_check.setVisibility(View.VISIBLE);
            iv_gray_cover.setVisibility(View.VISIBLE);
        } else {
            iv_collect_check.setVisibility(View.GONE);
            iv_gray_cover.setVisibility(View.GONE);
        }
        // The icon is reset from the item on every bind because a recycled holder may still show
        // another item's state.
        setCheckIcon(item.isChecked, iv_collect_check);

        iv_collect_check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Mutates the bound item itself and redraws only this icon, without notifying the
                // adapter.
                item.isChecked = !item.isChecked;
                setCheckIcon(item.isChecked, iv_collect_check);
            }
        });

        tv_name.setText(item.resourceName);
        issue_name.setText(item.issueName);

        ImageLoader.load(holder.itemView.getContext(), item.originalCover, iv_bookcover, R.drawable.bg_reader_list_loading);
    }

    /**
     * Shared by binding and the click handler so both pick the same drawable for a given isChecked
     * value.
     */
    public void setCheckIcon(boolean isChecked, ImageView iv) {
        if (isChecked) {
            iv.setImageResource(R.drawable.collect_checked_icon);
        } else {
            iv.setImageResource(R.drawable.collect_unchecked_icon);
        }
    }
}
