/*
 * Binds course resource rows with a screenshot, name, classification and creation time, plus an
 * action icon whose role is fixed by removeMode. In add mode, studyStatus -1 shows the add icon. A
 * tap on such a row calls addCustomCourse, then sets the bean to 0 and redraws the row. In remove
 * mode the icon is a delete sign. A tap calls deleteCustomCourse with courseId and
 * versionStudyRecord, then drops the row. Both requests cast the row's context to Activity, so the
 * list must be hosted in one.
 */
package com.pelvolin.lighthouse.gbxx.amodule.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvolin.frame.http.BaseReply;
import com.pelvolin.frame.http.callback.ResultCallback;
import com.pelvolin.frame.imageloader.ImageLoader;
import com.pelvolin.frame.util.DateUtil;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.common.http.entity.CommonReplyState85;
import com.pelvolin.lighthouse.gbxx.api.ApiUrls;
import com.pelvolin.lighthouse.gbxx.api.GbxxApi;
import com.pelvolin.lighthouse.newebranch.http.entity.CourseResourceListReply;
import com.zcolin.gui.zrecyclerview.BaseRecyclerAdapter;

import okhttp3.Response;

/**
 * 课程列表
 */

public class CourseResourceAdapter extends BaseRecyclerAdapter<CourseResourceListReply.DataBean> {

    /**
     * Fixed per adapter instance, so one adapter never switches between adding and removing.
     */
    private boolean removeMode;

    public CourseResourceAdapter(boolean removeMode) {
        this.removeMode = removeMode;
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.recycler_item_dyjy_main_filter_list;
    }

    @Override
    public void setUpData(final BaseRecyclerAdapter.CommonHolder holder, int position, int id, final CourseResourceListReply.DataBean bean) {
        ImageView imageView = getView(holder, R.id.imageView);
        TextView tvTitle = getView(holder, R.id.tv_title);
        TextView tvLabel = getView(holder, R.id.tv_label);
        TextView tvTime = getView(holder, R.id.tv_time);
        ImageView ivAdd = getView(holder, R.id.iv_add);

        if (removeMode) {
            ivAdd.setImageResource(R.drawable.icon_dyjy_course_del);
        } else {
            // Any studyStatus other than -1 shows icon_dyjy_course_add_s, and taps on that row do
            // nothing in add mode.
            if (bean.studyStatus == -1)
                ivAdd.setImageResource(R.drawable.icon_dyjy_course_add);
            else
                ivAdd.setImageResource(R.drawable.icon_dyjy_course_add_s);
        }

        ImageLoader.load(holder.itemView.getContext(),
                ApiUrls.getImageUrl(bean.screenShotPath),
                imageView,
                R.drawable.listnews_placeholder);


        tvTitle.setText(bean.courseName);
        tvTime.setText(bean.classificationName);

        // A createTime of 0 is treated as missing and clears the label instead of formatting 0.
        // tvLabel carries the time and tvTime carries the classification name.
        String createtime = bean.createTime == 0L ? null : DateUtil.formatDateTime(bean.createTime);
        tvLabel.setText(createtime);

        ivAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // In add mode a row whose status is not -1 falls into the else branch, which does
                // nothing because removeMode is false.
                if (bean.studyStatus == -1 && !removeMode) {
                    GbxxApi.addCustomCourse(bean.courseId, new ResultCallback(CommonReplyState85.class, (Activity) holder.itemView.getContext(), "正在添加……") {
                        @Override
                        public void onSuccess(Response response, BaseReply reply) {
                            handleState(response, (CommonReplyState85) reply);
                        }

                        public void handleState(Response response, CommonReplyState85 reply) {
                            // Changing -1 to 0 makes the next bind show the add_s icon and ends
                            // further add requests. holder.getDataPosition() is read when the
                            // reply arrives, not captured at bind time.
                            bean.studyStatus = 0;
                            CourseResourceAdapter.this.notifyItemChanged(holder.getDataPosition());
                        }
                    });
                } else {
                    if (removeMode) {
                        GbxxApi.deleteCustomCourse(
                                bean.courseId,
                                bean.versionStudyRecord,
                                new ResultCallback(CommonReplyState85.class, (Activity) holder.itemView.getContext(), "正在移除……") {
                                    @Override
                                    public void onSuccess(Response response, BaseReply reply) {
                                        handleState(response, (CommonReplyState85) reply);
                                    }

                                    public void handleState(Response response, CommonReplyState85 reply) {
                                        // The removal is announced at the position read when the
                                        // reply arrives. The bean is then removed from getDatas()
                                        // as an object, not by index.
                                        CourseResourceAdapter.this.notifyItemRemoved(holder.getDataPosition());
                                        CourseResourceAdapter.this.getDatas().remove(bean);
                                    }
                                }
                        );
                    }
                }
            }
        });
    }

}
