/*
 * Lists branch members in two sections. The first committeeCount positions use the committee
 * layout with a title badge, and the rest use the ordinary member layout. The caller must order
 * the data with committee members first. Each section's first row makes visible a header that
 * carries that section's head count.
 */
package com.pelvolin.lighthouse.ebranch.amodule.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvolin.frame.imageloader.ImageLoader;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.newebranch.http.entity.ContactListReply;
import com.zcolin.gui.zrecyclerview.BaseRecyclerAdapter;

public class MemberListAdapter extends BaseRecyclerAdapter<ContactListReply.UsersBean> {
    /**
     * The number of leading items treated as committee members. With 0 every row uses the member
     * layout. With a value at or above the data size every row uses the committee layout.
     */
    private int committeeCount;

    public MemberListAdapter(int committeeCount) {
        this.committeeCount = committeeCount;
    }

    @Override
    public int getItemViewType(int position) {
        // For example, with committeeCount 3, positions 0 to 2 get type 0 and position 3 onward
        // get type 1.
        return position < committeeCount ? 0 : 1;
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return viewType == 0 ? R.layout.recycler_item_member_01 : R.layout.recycler_item_member_02;
    }

    @Override
    public void setUpData(BaseRecyclerAdapter.CommonHolder holder, int position, int viewType, ContactListReply.UsersBean bean) {
        if (viewType == 0) {//支部委员
            TextView tv_number = getView(holder, R.id.tv_number);
            ImageView iv_headview = getView(holder, R.id.iv_headerIcon);
            TextView tv_name = getView(holder, R.id.tv_name);
            TextView tv_title = getView(holder, R.id.tv_title);

            // The header text is written on every committee row, but only position 0 makes it
            // visible.
            tv_number.setText("支部委员（" + committeeCount + "人）");
            ImageLoader.load(holder.convertView.getContext(), bean.logo, iv_headview, R.drawable.icon_headview_def);
            tv_name.setText(bean.userName);
            tv_title.setText(bean.brPersonnelTitle);

            if (position == 0) {
                tv_number.setVisibility(View.VISIBLE);
                // The first committee row's title badge gets a different background shape from the
                // later ones. Both branches set a background so that recycled rows switch
                // correctly.
                tv_title.setBackgroundResource(R.drawable.member_title_01_shape);
            } else {
                tv_number.setVisibility(View.GONE);
                tv_title.setBackgroundResource(R.drawable.member_title_02_shape);
            }
        } else {//支部党员
            TextView tv_number = getView(holder, R.id.tv_number);
            ImageView iv_headview = getView(holder, R.id.iv_headerIcon);
            TextView tv_name = getView(holder, R.id.tv_name);

            // The member count is the total data size minus committeeCount. For example, 10 users
            // with 3 committee members gives 7.
            tv_number.setText("支部党员（" + (getDataCount() - committeeCount) + "人）");
            ImageLoader.load(holder.convertView.getContext(), bean.logo, iv_headview, R.drawable.icon_headview_def);
            tv_name.setText(bean.userName);

            // The member header shows only on the first row after the committee block.
            if (position == committeeCount) {
                tv_number.setVisibility(View.VISIBLE);
            } else {
                tv_number.setVisibility(View.GONE);
            }
        }
    }
}
