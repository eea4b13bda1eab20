/*
 * Shows a contact list split into two sections by position: the first partyCount entries are
 * branch committee members and the rest are all party members. getItemViewType picks the section
 * and getItemLayoutId maps it to one of two layouts. setUpData shows each section's header, with
 * its count, only on that section's first row.
 */
package com.pelvolin.lighthouse.newebranch.amodule.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvolin.frame.imageloader.ImageLoader;
import com.pelvolin.frame.util.DensityUtils;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.newebranch.http.entity.ContactListReply;
import com.zcolin.gui.zrecyclerview.BaseRecyclerAdapter;

public class MemberListAdapter extends BaseRecyclerAdapter<ContactListReply.UsersBean> {

    /**
     * Number of leading items in the committee section; the data list must be ordered with those
     * members first.
     */
    private int partyCount;

    public MemberListAdapter(int partyCount) {
        this.partyCount = partyCount;
    }

    @Override
    public int getItemViewType(int position) {
        // For example, with partyCount 3, positions 0 to 2 get type 0 and position 3 onward gets
        // type 1.
        return position < partyCount ? 0 : 1;
    }

    @Override
    public int getItemLayoutId(int type) {
        return type == 0 ? R.layout.recycler_item_new_ebranch_member_01 : R.layout.recycler_item_new_ebranch_member_02;
    }

    @Override
    public void setUpData(BaseRecyclerAdapter.CommonHolder holder, int position, int type, ContactListReply.UsersBean bean) {
        if (type == 0) {
            TextView tv_number = getView(holder, R.id.tv_number);
            ImageView iv_headerIcon = getView(holder, R.id.iv_headerIcon);
            TextView tv_name = getView(holder, R.id.tv_name);
            TextView tv_title = getView(holder, R.id.tv_title);
            tv_number.setText("支部委员（" + partyCount + "人）");
            ImageLoader.load(holder.convertView.getContext(), bean.logo, iv_headerIcon, R.drawable.icon_header_dyjy);
            tv_name.setText(bean.userName);
            tv_title.setText(bean.brPersonnelTitle);

            //第一项：显示标题，以及item的title背景
            if (position == 0) {
                tv_number.setVisibility(View.VISIBLE);
                tv_title.setBackgroundResource(R.drawable.member_title_01_shape);
            } else {//其他项不显标题，title背景采用其他颜色
                tv_number.setVisibility(View.GONE);
                tv_title.setBackgroundResource(R.drawable.member_title_02_shape);
            }

        } else {
            TextView tv_number = getView(holder, R.id.tv_number);
            ImageView iv_headerIcon = getView(holder, R.id.iv_headerIcon);
            TextView tv_name = getView(holder, R.id.tv_name);
            View divider = getView(holder, R.id.divider);
            // The member count is derived rather than stored: with 10 items and partyCount 3 the
            // header reads 7.
            tv_number.setText("全体党员（" + (getDataCount() - partyCount) + "人）");
            ImageLoader.load(holder.convertView.getContext(), bean.logo, iv_headerIcon, R.drawable.icon_header_dyjy);
            tv_name.setText(bean.userName);

            // Only the first row of the member section shows the header and gets a 5 dp divider;
            // later rows get a 1 pixel divider.
            if (position == partyCount) {
                tv_number.setVisibility(View.VISIBLE);
                divider.getLayoutParams().height = DensityUtils.dp2px(holder.convertView.getContext(), 5);//显示标题时，分割背景变大
            } else {
                tv_number.setVisibility(View.GONE);
                divider.getLayoutParams().height = 1;
            }
        }

    }


}
