/*
 * Course-resource adapter that works in one of two modes, chosen at construction. In add mode the
 * corner icon reflects studyStatus, and a tap on a course with status -1 calls addCustCourse; the
 * reply sets studyStatus to 0 and refreshes the row. In remove mode every row shows a delete icon,
 * and a tap calls deleteCustCourse with the course id and versionStudyRecord. That reply removes
 * the row from the view and its bean from the data list. Both requests pass the row's context,
 * cast to Activity, with a progress text.
 */
package com.pelvolin.lighthouse.dyjy.adapter;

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
import com.pelvolin.lighthouse.dyjy.api.ApiUrls;
import com.pelvolin.lighthouse.dyjy.api.DyjyRequests;
import com.pelvolin.lighthouse.newebranch.http.entity.CourseResourceListReply;
import com.zcolin.gui.zrecyclerview.BaseRecyclerAdapter;

import okhttp3.Response;

/**
 * 课程资源列表
 */
public class CourseResourceAdapter extends BaseRecyclerAdapter<CourseResourceListReply.DataBean> {

    /**
     * Fixed for the adapter's lifetime; it decides both the icon and the click action for every
     * row.
     */
    private boolean removeMode;

    public CourseResourceAdapter(boolean removeMode) {
        this.removeMode = removeMode;
    }

    @Override
    public int getItemLayoutId(int position) {
        return R.layout.recycler_item_dyjy_main_filter_list;
    }


    @Override
    public void setUpData(final BaseRecyclerAdapter.CommonHolder holder, int position, int viewType, final CourseResourceListReply.DataBean bean) {
        final ImageView imageView = getView(holder, R.id.imageView);
        TextView titleView = getView(holder, R.id.tv_title);
        TextView labelView = getView(holder, R.id.tv_label);
        TextView timeView = getView(holder, R.id.tv_time);
        ImageView ivAdd = getView(holder, R.id.iv_add);

        // In remove mode every row gets the delete icon. In add mode, studyStatus -1 gets the add
        // icon and any other status gets the icon_dyjy_course_add_s variant.
        if (removeMode) {
            ivAdd.setImageResource(R.drawable.icon_dyjy_course_del);
        } else {
            if (bean.studyStatus == -1) {
                ivAdd.setImageResource(R.drawable.icon_dyjy_course_add);
            } else {
                ivAdd.setImageResource(R.drawable.icon_dyjy_course_add_s);
            }
        }
        ImageLoader.load(holder.itemView.getContext(), ApiUrls.getVideoImageUrl(bean.screenShotPath), imageView,
                R.drawable.listnews_placeholder);
        titleView.setText(bean.courseName);
        timeView.setText(bean.classificationName);
        // A createTime of 0 clears the label instead of being formatted.
        labelView.setText(bean.createTime == 0 ? null : DateUtil.formatMillisDateTime(bean.createTime));

        // The listener captures holder and bean, and reads holder.getDataPosition() only when the
        // reply arrives. That way the position used is the current one, even if rows have shifted
        // since binding.
        ivAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In add mode with any studyStatus other than -1, neither branch runs and the tap
                // does nothing.
                if (bean.studyStatus == -1 && !removeMode) {  // 尚未添加，点击添加课程
                    DyjyRequests.addCustCourse(bean.courseId, new ResultCallback(CommonReplyState85
                            .class, (Activity) holder.itemView.getContext(), "正在添加……") {
                        @Override
                        public void onSuccess(Response call, BaseReply reply) {
                            onReply(call, (CommonReplyState85) reply);
                        }

                        public void onReply(Response call, CommonReplyState85 reply) {
                            // Setting 0 takes the bean out of the -1 state. A later tap on the
                            // same row then sends no second add, and rebinding shows the _s icon.
                            bean.studyStatus = 0;
                            CourseResourceAdapter.this.notifyItemChanged(holder.getDataPosition());// 刷新
                        }
                    });
                } else if (removeMode) {  // 在自定义模块中，点击按钮移除课程
                    DyjyRequests.deleteCustCourse(bean.courseId, bean.versionStudyRecord,
                            new ResultCallback(CommonReplyState85.class, (Activity)
                                    holder.itemView.getContext(), "正在移除……") {
                                @Override
                                public void onSuccess(Response call, BaseReply reply) {
                                    onReply(call, (CommonReplyState85) reply);
                                }

                                public void onReply(Response call, CommonReplyState85 reply) {
                                    // The row is removed at its current data position, and then
                                    // the bean is dropped from getDatas(), so the adapter's data
                                    // matches what is shown.
                                    CourseResourceAdapter.this.notifyItemRemoved(holder.getDataPosition());// 移除
                                    CourseResourceAdapter.this.getDatas().remove(bean);
                                }
                            });
                }
            }
        });
    }

}
