/*
 * Binds course cards: each thumbnail is sized from the screen width, loaded with a placeholder
 * image and captioned with the course name. A program-name label appears only when the adapter's
 * course type is "ct-002".
 */
package com.pelvolin.lighthouse.dyjy.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvolin.frame.imageloader.ImageLoader;
import com.pelvolin.frame.util.DensityUtils;
import com.pelvolin.frame.util.ScreenUtil;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.common.app.App;
import com.pelvolin.lighthouse.dyjy.http.entity.ZaoZhuangCourseListReply;
import com.zcolin.gui.zrecyclerview.BaseRecyclerAdapter;

/**
 * 早桩课程 适配器
 */

public class ZaoZhuangCourseAdapter extends BaseRecyclerAdapter<ZaoZhuangCourseListReply.DataBean.DataListBean> {

    private String courseType;

    public ZaoZhuangCourseAdapter(String courseType) {
        this.courseType = courseType;
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.recycler_item_dyjy_zaozhuang_main;
    }

    @Override
    public void setUpData(BaseRecyclerAdapter.CommonHolder holder, int position, int viewType, ZaoZhuangCourseListReply.DataBean.DataListBean item) {
        ImageView ivContent = getView(holder, R.id.iv_content);
        TextView tvContent = getView(holder, R.id.tv_content);
        TextView tvType = getView(holder, R.id.tv_type);
        // The width is half of (screen width − 40dp). For example, a 1080px screen at density 3
        // gives (1080 − 120) / 2 = 480px.
        int mWidth = (ScreenUtil.getScreenWidth(holder.convertView.getContext()) - DensityUtils.dp2px(holder.convertView.getContext(), 40.0F)) / 2;
        // The height keeps a 400:670 ratio to that width in integer steps, so 480 * 400 / 670
        // gives 286px. It measures through App.appContext rather than the row's context.
        int mHeight = (ScreenUtil.getScreenWidth(App.appContext) - DensityUtils.dp2px(App.appContext, 40.0F)) / 2 * 400 / 670;
        // The size is written into the existing layout params on every bind, so recycled rows get
        // the same dimensions.
        ivContent.getLayoutParams().width = mWidth;
        ivContent.getLayoutParams().height = mHeight;
        String mPicUrl = item.screenshotPath;
        String mTitle = item.courseName;
        ImageLoader.load(holder.convertView.getContext(), mPicUrl, ivContent, R.drawable.bg_placeholder);
        tvContent.setText(mTitle);
        tvContent.requestLayout();

        // Any other courseType, including null, hides the label.
        if ("ct-002".equals(courseType)) {
            tvType.setVisibility(View.VISIBLE);
            tvType.setText(item.programName);
        } else {
            tvType.setVisibility(View.GONE);
        }

    }


}
