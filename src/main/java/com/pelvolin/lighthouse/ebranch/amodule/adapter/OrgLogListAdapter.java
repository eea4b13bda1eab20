/*
 * Binds organisation log entries to rows with a fixed header image, a time, a title, HTML-stripped
 * text and up to nine photos laid out in a three-column GridLayout. Cell sizes are computed once
 * in the constructor from the screen width. Tapping a photo opens PhotoDetailActivity at that
 * photo's index, with the entry's full address list to page through.
 */
package com.pelvolin.lighthouse.ebranch.amodule.adapter;

import android.app.Activity;
import android.text.Html;
import android.view.View;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.pelvolin.frame.imageloader.ImageLoader;
import com.pelvolin.frame.util.ActivityStack;
import com.pelvolin.frame.util.DateUtil;
import com.pelvolin.frame.util.DensityUtils;
import com.pelvolin.frame.util.ScreenUtil;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.common.activity.PhotoDetailActivity;
import com.pelvolin.lighthouse.common.app.App;
import com.pelvolin.lighthouse.newebranch.http.entity.OrgLogListReply;
import com.pelvolin.lighthouse.master.entity.NewsPhotoBean;
import com.zcolin.gui.zrecyclerview.BaseRecyclerAdapter;

import java.util.ArrayList;

public class OrgLogListAdapter extends BaseRecyclerAdapter<OrgLogListReply.ListBean> {
    private Activity activity;
    /**
     * The cell size and margin are computed once and shared by every row, so all photo cells have
     * the same size.
     */
    private int itemWidth;
    private int margin;
    private int itemHeight;

    public OrgLogListAdapter(Activity activity) {
        this.activity = activity;
        int screenWidth = ScreenUtil.getScreenWidth(App.context);
        margin = DensityUtils.dp2px(App.context, 5);

        // Eight margins are taken from the width before it is split into three. For example, a
        // 1080 px screen with a 15 px margin gives (1080 - 120) / 3 = 320 px wide, and 4 * 320 / 5
        // = 256 px tall.
        itemWidth = (screenWidth - margin * 8) / 3;
        itemHeight = 4 * itemWidth / 5;
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.recycler_item_ebranch_org_log;
    }

    @Override
    public void setUpData(BaseRecyclerAdapter.CommonHolder holder, int position, int viewType, OrgLogListReply.ListBean bean) {
        GridLayout gl_group = getView(holder, R.id.gl_group);
        TextView tv_text = getView(holder, R.id.tv_text);
        ImageView iv_headerIcon = getView(holder, R.id.iv_headerIcon);
        TextView tv_time = getView(holder, R.id.tv_time);
        TextView tv_title = getView(holder, R.id.tv_title);

        // Every row loads the same fixed header image regardless of the entry.
        ImageLoader.load(holder.convertView.getContext(), "https://assets.portal.example//img/ebg-index-user.jpg", iv_headerIcon);
        tv_time.setText(DateUtil.formatMillisDateTime(bean.time));
        tv_title.setText(bean.title);

        String content = bean.content;
        if (content != null) {
            content = Html.fromHtml(content).toString().replaceAll("\\s*", "");
        }

        tv_text.setText(content);
        if (bean.addrList != null && bean.addrList.size() > 0) {
            gl_group.setVisibility(View.VISIBLE);
            // The grid is emptied first because holders are recycled. Without this, photos from an
            // earlier entry would pile up in the same grid.
            gl_group.removeAllViews();
            int count = bean.addrList.size();
            // At most nine cells, a 3 by 3 grid, are created however many addresses exist.
            if (count > 9) {
                count = 9;
            }

            for (int index = 0; index < count; index++) {
                // Integer division gives the row and the remainder gives the column. For example,
                // index 5 goes to row 1, column 2.
                GridLayout.Spec row = GridLayout.spec(index / 3);
                GridLayout.Spec col = GridLayout.spec(index % 3);
                GridLayout.LayoutParams layoutParams = new GridLayout.LayoutParams(row, col);
                layoutParams.width = itemWidth;
                layoutParams.height = itemHeight;
                // Cells in the first row get a double top margin.
                if (index / 3 == 0) {
                    layoutParams.setMargins(margin, margin * 2, margin, margin);
                } else {
                    layoutParams.setMargins(margin, margin, margin, margin);
                }

                gl_group.addView(createImageView(bean, index), layoutParams);
            }
        } else {
            gl_group.setVisibility(View.GONE);
        }
    }

    /**
     * The thumbnail uses the address at index. The click list holds every address, not just the
     * first nine, so the viewer can page past the photos shown in the grid.
     */
    private ImageView createImageView(OrgLogListReply.ListBean bean, final int index) {
        ImageView iv = new ImageView(activity);
        // The image view is created with the Activity given to the constructor rather than the
        // row's context.
        ImageLoader.load(activity, "https://assets.portal.example/img320/images/" + bean.addrList.get(index), iv, R.drawable.bg_placeholder);

        final ArrayList<String> array = new ArrayList<>();

        for (String str : bean.addrList) {
            array.add("https://assets.portal.example/img1024/images/" + str);
        }

        iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    NewsPhotoBean newsPhotoBean = new NewsPhotoBean();
                    newsPhotoBean.index = index;
                    newsPhotoBean.imgarray = array;
                    ActivityStack.startActivityWithParcelable(activity, PhotoDetailActivity.class, "data", newsPhotoBean);
                } catch (Exception e) {
                    // A failure while launching the viewer is caught and its stack trace printed,
                    // so a tap does not crash the list.
                    ThrowableExtension.printStackTrace(e);
                }
            }
        });
        return iv;
    }
}
