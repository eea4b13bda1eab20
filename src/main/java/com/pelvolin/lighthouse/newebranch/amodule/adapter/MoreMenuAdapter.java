/*
 * A fixed menu of branch features. An instance initializer builds eight icon-and-title entries and
 * hands them to the base adapter's data, and setUpData shows each entry's icon and title. No click
 * handling is set here.
 */
package com.pelvolin.lighthouse.newebranch.amodule.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.pelvolin.lighthouse.R;
import com.zcolin.gui.zrecyclerview.BaseRecyclerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 支部更多功能菜单
 */
public class MoreMenuAdapter extends BaseRecyclerAdapter<MoreMenuAdapter.MoreItem> {
    List<MoreItem> items = new ArrayList<>();

    {
        items.add(new MoreItem(R.drawable.img_neb_more_0, "组织生活"));
        items.add(new MoreItem(R.drawable.img_neb_more_1, "服务活动"));
        items.add(new MoreItem(R.drawable.img_neb_more_2, "党务公开"));
        items.add(new MoreItem(R.drawable.img_neb_more_4, "消息系统"));
        items.add(new MoreItem(R.drawable.img_neb_more_5, "支部指南"));
        items.add(new MoreItem(R.drawable.img_neb_more_6, "支部日志"));
        items.add(new MoreItem(R.drawable.img_neb_more_7, "支部信箱"));
        items.add(new MoreItem(R.drawable.img_neb_more_8, "学习测试"));

        // The initializer runs as part of every constructor, right after the superclass
        // constructor, so a new adapter already holds the eight items.
        addDatas(items);
    }

    @Override
    public int getItemLayoutId(int type) {
        return R.layout.recycler_item_new_ebranch_more;
    }

    @Override
    public void setUpData(BaseRecyclerAdapter.CommonHolder holder, int position, int type, MoreItem item) {
        ImageView iv_img = getView(holder, R.id.iv_img);
        TextView tv_title = getView(holder, R.id.tv_title);

        iv_img.setImageResource(item.iconRes);
        tv_title.setText(item.title);
    }

    /**
     * This is an inner, non-static class, so each item is tied to an adapter instance; the entries
     * are built inside the initializer, where that instance exists.
     */
    public class MoreItem {
        int iconRes;
        String title;

        public MoreItem(int iconRes, String title) {
            this.iconRes = iconRes;
            this.title = title;
        }
    }
}
