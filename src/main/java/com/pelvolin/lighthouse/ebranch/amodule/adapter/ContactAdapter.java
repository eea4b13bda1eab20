package com.pelvolin.lighthouse.ebranch.amodule.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.pelvolin.frame.imageloader.ImageLoader;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.newebranch.http.entity.ContactListReply;
import com.zcolin.gui.zrecyclerview.a_2;

/**
 * Contact list adapter; each row shows the avatar and user name.
 */
public class ContactAdapter extends a_2<ContactListReply.UsersBean> {

    @Override
    public int e(int viewType) {
        return R.layout.recycler_item_contact;
    }

    @Override
    public void a(a_2.a holder, int position, int viewType, ContactListReply.UsersBean bean) {
        ImageView iv_headview  = b(holder, R.id.iv_headerIcon);
        TextView  tv_name      = b(holder, R.id.tv_name);
        // tv_signature is looked up but never filled, so it keeps whatever the layout gives it.
        TextView  tv_signature = b(holder, R.id.tv_status);

        ImageLoader.load(holder.m.getContext(), bean.logo, iv_headview, R.drawable.icon_headview_def);
        tv_name.setText(bean.userName);
    }
}
