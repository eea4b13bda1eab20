/*
 * Binds contact users to rows that show each user's logo as an avatar, falling back to a default
 * head drawable, next to the user name.
 */
package com.pelvolin.lighthouse.ebranch.amodule.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.pelvolin.frame.imageloader.ImageLoader;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.newebranch.http.entity.ContactListReply;
import com.zcolin.gui.zrecyclerview.BaseRecyclerAdapter;

public class ContactAdapter extends BaseRecyclerAdapter<ContactListReply.UsersBean> {

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.recycler_item_contact;
    }

    @Override
    public void setUpData(BaseRecyclerAdapter.CommonHolder holder, int position, int viewType, ContactListReply.UsersBean bean) {
        ImageView iv_headview  = getView(holder, R.id.iv_headerIcon);
        TextView  tv_name      = getView(holder, R.id.tv_name);
        TextView  tv_signature = getView(holder, R.id.tv_status);

        // The default head drawable is passed as the fallback, so a null or failed logo does not
        // leave a recycled row's previous avatar in view.
        ImageLoader.load(holder.convertView.getContext(), bean.logo, iv_headview, R.drawable.icon_headview_def);
        tv_name.setText(bean.userName);
    }
}
