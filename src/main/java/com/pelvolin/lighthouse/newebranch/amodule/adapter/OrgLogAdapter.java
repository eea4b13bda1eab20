/*
 * Binds branch log entries into feed rows with a coloured type tag, a fixed header image, the
 * time, the title, plain-text content and up to nine photo thumbnails in a three-column grid. The
 * constructor computes the thumbnail size from the screen width, and setUpData rebuilds the grid
 * on each bind. createPhotoView loads one thumbnail and, on tap, opens the photo viewer at that
 * index with the full image list.
 */
package com.pelvolin.lighthouse.newebranch.amodule.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.text.Html;
import android.util.Pair;
import android.view.View;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvolin.frame.imageloader.ImageLoader;
import com.pelvolin.frame.util.ActivityStack;
import com.pelvolin.frame.util.DateUtil;
import com.pelvolin.frame.util.DensityUtils;
import com.pelvolin.frame.util.ScreenUtil;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.common.activity.PhotoDetailActivity;
import com.pelvolin.lighthouse.common.app.App;
import com.pelvolin.lighthouse.master.entity.NewsPhotoBean;
import com.pelvolin.lighthouse.newebranch.http.UrlUtils;
import com.pelvolin.lighthouse.newebranch.http.entity.OrgLogListReply;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.zcolin.gui.zrecyclerview.BaseRecyclerAdapter;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 支部日志
 */

public class OrgLogAdapter extends BaseRecyclerAdapter<OrgLogListReply.ListBean> {
    /**
     * Maps an entry's type code to a tag colour and label; codes not in the map hide the tag. The
     * double-brace form creates an anonymous HashMap subclass for each adapter.
     */
    private HashMap<String, Pair<Integer, String>> typeStyles = new HashMap<String, Pair<Integer, String>>() {
        {
            put("0", Pair.create(Color.parseColor("#009cff"), "通知公告"));
            put("5", Pair.create(Color.parseColor("#45d7ac"), "党务公开"));
            put("3", Pair.create(Color.parseColor("#ffcd80"), "组织生活"));
            put("4", Pair.create(Color.parseColor("#f26653"), "支部日志"));
            put("6", Pair.create(Color.parseColor("#ff903e"), "服务活动"));
            put("7", Pair.create(Color.parseColor("#83c4e5"), "心得体会"));
        }
    };
    /**
     * Used as the context for the photo views and to start the photo viewer.
     */
    private Activity activity;
    private int padding;
    private int width;
    private int height;

    public OrgLogAdapter(Activity activity) {
        this.activity = activity;
        int screenWidth = ScreenUtil.getScreenWidth(App.context);
        padding = DensityUtils.dp2px(App.context, 5);
        // Eight paddings of 5 dp are subtracted before dividing into three columns. For example, a
        // 1080 px screen at density 3 gives padding 15, width (1080 - 120) / 3 = 320 and height
        // 256.
        width = (screenWidth - padding * 8) / 3;
        height = width * 4 / 5;
    }

    @Override
    public int getItemLayoutId(int position) {
        return R.layout.recycler_item_ebranch_org_log;
    }

    @Override
    public void setUpData(BaseRecyclerAdapter.CommonHolder holder, int position, int type, OrgLogListReply.ListBean bean) {
        final GridLayout gl_group = getView(holder, R.id.gl_group);
        TextView tv_text = getView(holder, R.id.tv_text);
        ImageView iv_headerIcon = getView(holder, R.id.iv_headerIcon);
        TextView tv_time = getView(holder, R.id.tv_time);
        TextView tv_title = getView(holder, R.id.tv_title);
        TextView tv_status = getView(holder, R.id.tv_status);

        //设置类型
        Pair<Integer, String> pair = typeStyles.get(bean.type);
        if (pair != null) {
            tv_status.setVisibility(View.VISIBLE);
            tv_status.setText(pair.second);
            tv_status.setBackgroundColor(pair.first);
        } else {
            tv_status.setVisibility(View.GONE);
        }

        ImageLoader.load(holder.convertView.getContext(), "https://branch-server.example//img/ebg-index-user.jpg", iv_headerIcon);
        tv_time.setText(DateUtil.formatMillisDateTime(bean.time));
        tv_title.setText(bean.title);
        // The HTML is reduced to text and every whitespace character is removed, including spaces
        // between words and line breaks.
        tv_text.setText(bean.content == null ? null : Html.fromHtml(bean.content).toString().replaceAll("\\s*", ""));

        if (bean.addrList != null && bean.addrList.size() > 0) {
            gl_group.setVisibility(View.VISIBLE);
            // Old thumbnails are cleared first because rows are recycled and the grid is rebuilt
            // on each bind.
            gl_group.removeAllViews();

            int itemCount = bean.addrList.size();
            // Only the first nine photos get thumbnails, but the viewer still receives every
            // photo.
            itemCount = itemCount > 9 ? 9 : itemCount;
            for (int i = 0; i < itemCount; i++) {
                // Index i goes to row i / 3 and column i % 3; for example, i = 5 sits in row 1,
                // column 2.
                GridLayout.Spec rowSpec = GridLayout.spec(i / 3);
                GridLayout.Spec columnSpec = GridLayout.spec(i % 3);
                GridLayout.LayoutParams layoutParams = new GridLayout.LayoutParams(rowSpec, columnSpec);
                layoutParams.width = width;
                layoutParams.height = height;

                // The first row gets twice the top margin of the later rows.
                if ((i / 3) == 0) {
                    layoutParams.setMargins(padding, padding * 2, padding, padding);
                } else {
                    layoutParams.setMargins(padding, padding, padding, padding);
                }

                ImageView photoView = createPhotoView(bean, i);
                gl_group.addView(photoView, layoutParams);

            }

        } else {
            gl_group.setVisibility(View.GONE);
        }
    }

    private ImageView createPhotoView(final OrgLogListReply.ListBean bean, final int i) {
        ImageView photoView = new ImageView(activity);
        ImageLoader.load(activity, UrlUtils.joinUrl("https://branch-server.example/img320/images/", bean.addrList.get(i)), photoView, R.drawable.bg_placeholder);

        // The full-size list is rebuilt for each thumbnail, and the tapped index i is passed so
        // the viewer opens at that photo.
        final ArrayList<String> imgArray = new ArrayList<>();

        for (String s : bean.addrList) {
            imgArray.add(UrlUtils.joinUrl("https://branch-server.example/img1024/images/", s));
        }

        photoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A failure while starting the viewer is only printed, so the tap then does
                // nothing.
                try {
                    NewsPhotoBean bean = new NewsPhotoBean();
                    bean.index = i;
                    bean.imgarray = imgArray;
                    ActivityStack.startActivityWithParcelable(activity, PhotoDetailActivity.class, "data", bean);
                } catch (Exception e) {
                    ThrowableExtension.printStackTrace(e);
                }
            }
        });
        return photoView;
    }
}
