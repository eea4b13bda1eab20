/*
 * Shows guide announcements in a single-layout list; each row only sets tv_title to the bean's
 * announcement title, with no clicks or view types.
 */
package com.pelvolin.lighthouse.newebranch.amodule.adapter;

import android.widget.TextView;

import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.newebranch.http.entity.GuideBean;
import com.zcolin.gui.zrecyclerview.BaseRecyclerAdapter;

public class GuideAdapter extends BaseRecyclerAdapter<GuideBean.DataBean>
{
    @Override
    public int getItemLayoutId(int itemViewType)
    {
        return R.layout.recycler_item_new_ebranch_guide;
    }

    @Override
    public void setUpData(BaseRecyclerAdapter.CommonHolder holder, final int position, int itemViewType,
                                final GuideBean.DataBean bean)
    {
        TextView tv    = getView(holder,R.id.tv_title);
        tv.setText(bean.getAnnouncementTitle());
    }
}
