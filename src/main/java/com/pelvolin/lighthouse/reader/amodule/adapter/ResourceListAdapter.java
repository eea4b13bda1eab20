/*
 * Binds a mixed list of section title rows and resource rows. Each item's isTitle flag picks view
 * type 0 or 1. getItemLayoutId turns that into the title layout or, for resources, a list or grid
 * layout chosen at construction, and setUpData fills the matching views. A title row's "more"
 * action opens the resource list screen for that item's resource type.
 */
package com.pelvolin.lighthouse.reader.amodule.adapter;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvolin.frame.imageloader.ImageLoader;
import com.pelvolin.frame.util.DensityUtils;
import com.pelvolin.frame.util.ScreenUtil;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.master.entity.ReaderResourceInfo;
import com.pelvolin.lighthouse.reader.amodule.activity.ResourceListActivity;
import com.zcolin.gui.zrecyclerview.BaseRecyclerAdapter;

public class ResourceListAdapter extends BaseRecyclerAdapter<ReaderResourceInfo> {

    /**
     * Fixed at construction; 0 selects the list layout and any other value the grid layout.
     */
    private int displayMode;//0=列表，其他=网格

    public ResourceListAdapter(int displayMode) {
        this.displayMode = displayMode;
    }

    public int d(int position, int viewType) {
        ReaderResourceInfo item = getItem(position);
        // Title rows map to type 0 and all others to 1; this must agree with
        // getItemViewType(int) below.
        return item.isTitle ? 0 : 1;
    }

    @Override
    public int getItemViewType(int position) {
        ReaderResourceInfo item = getItem(position);
        return item.isTitle ? 0 : 1;
    }

    @Override
    public int getItemLayoutId(int viewType) {
        // Title rows override the display mode, so type 0 always gets the title layout whatever
        // displayMode is.
        int layout = displayMode == 0 ? R.layout.recycler_item_reader_resourcelist : R.layout.recycler_item_reader_resourcegrid;
        if (viewType == 0) {
            layout = R.layout.recycler_item_reader_main_title;
        }
        return layout;
    }

    @Override
    public void setUpData(final BaseRecyclerAdapter.CommonHolder holder, int position, int viewType, final ReaderResourceInfo item) {
        if (viewType == 0) {
            TextView tv_title_name = getView(holder, R.id.tv_title_name);
            TextView tv_title_more = getView(holder, R.id.tv_title_more);
            tv_title_name.setText(item.resourceName);
            tv_title_more.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Starts the activity from the row view's context and passes the title item's
                    // resource type as the only extra.
                    Intent intent = new Intent(holder.itemView.getContext(), ResourceListActivity.class);
                    intent.putExtra("resource_type", item.resourceType);
                    holder.itemView.getContext().startActivity(intent);
                }
            });
        } else {

            // Four columns over the screen width minus 30 dp, with covers 1.3 times as tall as
            // wide; e.g. 1080 px wide at 3x density gives (1080-90)/4 = 247 px and a height of 321
            // px.
            int itemWidth = (ScreenUtil.getScreenWidth(holder.convertView.getContext()) - DensityUtils.dp2px(holder.convertView.getContext(), 30)) / 4;
            int iv_height = (int) (itemWidth * 1.3);

            ImageView iv_bookcover = getView(holder, R.id.iv_bookcover);
            // The height is forced only when displayMode is exactly 1; other non-zero modes keep
            // the layout's own height. A layout without a cover view is skipped here.
            if (iv_bookcover != null && displayMode == 1) {
                iv_bookcover.getLayoutParams().height = iv_height;
            }
            TextView tv_name = getView(holder, R.id.tv_name);
            TextView tv_issue_name = getView(holder, R.id.tv_issue_name);

            // An empty or null issue name hides the issue view with GONE, so it takes no space.
            if (!TextUtils.isEmpty(item.issueName)) {
                tv_issue_name.setVisibility(View.VISIBLE);
                tv_issue_name.setText(item.issueName);
            } else {
                tv_issue_name.setVisibility(View.GONE);
            }
            tv_name.setText(item.resourceName);
            ImageLoader.load(holder.itemView.getContext(), item.originalCover, iv_bookcover, R.drawable.bg_reader_list_loading);
        }
    }
}
