/*
 * Recycler adapter that binds each contact to a roster row: an avatar whose placeholder is picked
 * by registration, the user name, and an online marker driven by status.
 */
package com.pelvolin.lighthouse.newebranch.amodule.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvolin.frame.imageloader.ImageLoader;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.newebranch.http.entity.ContactListReply;
import com.zcolin.gui.zrecyclerview.BaseRecyclerAdapter;

public class ContactListAdapter extends BaseRecyclerAdapter<ContactListReply.UsersBean> {
    private Context context;

    public ContactListAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getItemLayoutId(int viewtype) {
        return R.layout.newebranch_item_roster_list;
    }

    @Override
    public void setUpData(BaseRecyclerAdapter.CommonHolder holder, int position, int itemType, ContactListReply.UsersBean data) {
        ImageView icon_head = getView(holder, R.id.icon_head);
        TextView  user_name = getView(holder, R.id.user_name);
        TextView  position1 = getView(holder, R.id.position);
        TextView  online    = getView(holder, R.id.online);
        String    img       = data.logo;
        // Entries with no id or with isRegister "0" get the default head drawable, and all others
        // get the second drawable; for example id "7" with isRegister "1" uses icon_header_dyjy.
        if (TextUtils.isEmpty(data.id) || "0".equals(data.isRegister)) {
            ImageLoader.load(context, img, icon_head, R.drawable.icon_headview_def, R.drawable.icon_headview_def);
        } else {
            ImageLoader.load(context, img, icon_head, R.drawable.icon_header_dyjy, R.drawable.icon_header_dyjy);
        }
        // Empty or "0" status hides the marker with INVISIBLE, which keeps its layout space, and
        // any other value shows it; both branches set the visibility, so recycled rows are reset.
        if (TextUtils.isEmpty(data.status) || "0".equals(data.status)) {
            online.setVisibility(View.INVISIBLE);
        } else {
            online.setVisibility(View.VISIBLE);
        }
        user_name.setText(TextUtils.isEmpty(data.userName) ? "" : data.userName);

    }
}
