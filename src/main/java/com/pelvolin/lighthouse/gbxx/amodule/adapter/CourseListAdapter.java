/*
 * Binds course rows from personal archive data and turns the iv_add icon into an add or delete
 * action. isMine and filterType are fixed at construction and decide the icon. In archive mode a
 * "1" filter hides it and any other value shows delete; outside archive mode the bean's
 * studyStatus picks between two add icons. A click calls GbxxApi.addCustomCourse or
 * deleteCustomCourse, updates the row in place, and sets RESULT_OK on the hosting activity.
 */
package com.pelvolin.lighthouse.gbxx.amodule.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvolin.frame.http.callback.ResultCallback;
import com.pelvolin.frame.imageloader.ImageLoader;
import com.pelvolin.frame.util.DateUtil;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.common.http.entity.CommonReplyState85;
import com.pelvolin.lighthouse.gbxx.api.ApiUrls;
import com.pelvolin.lighthouse.gbxx.api.GbxxApi;
import com.pelvolin.lighthouse.dyjy.http.entity.PersonalArchivesListReply;
import com.zcolin.gui.zrecyclerview.BaseRecyclerAdapter;

import okhttp3.Response;

/**
 * Description：课程列表
 */
public class CourseListAdapter extends BaseRecyclerAdapter<PersonalArchivesListReply.DataBean> {

    private boolean isMine;//是否是个人档案中的课程
    /**
     * Compared only against "1"; GBXXArchivesResourcesActivity passes its studyStatus here.
     */
    private String filterType;

    public CourseListAdapter(boolean isMine, String filterType) {
        this.isMine = isMine;
        this.filterType = filterType;
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.recycler_item_dyjy_main_filter_list;
    }

    @Override
    public void setUpData(final BaseRecyclerAdapter.CommonHolder holder, int position, int viewType, final PersonalArchivesListReply.DataBean bean) {
        ImageView imageView = getView(holder, R.id.imageView);
        TextView tvTitle = getView(holder, R.id.tv_title);
        TextView tvClassify = getView(holder, R.id.tv_label);
        TextView tvTime = getView(holder, R.id.tv_time);
        ImageView ivAdd = getView(holder, R.id.iv_add);

        if (isMine) {
            if ("1".equals(filterType)) {
                // INVISIBLE keeps the icon's space, and since invisible views receive no clicks,
                // it also prevents deletion under this filter.
                ivAdd.setVisibility(View.INVISIBLE);
            } else {
                ivAdd.setVisibility(View.VISIBLE);
                ivAdd.setImageResource(R.drawable.icon_dyjy_course_del);
            }
        } else {
            // A studyStatus of -1 shows the add icon; any other value shows the selected variant.
            if (bean.studyStatus == -1) {
                ivAdd.setImageResource(R.drawable.icon_dyjy_course_add);
            } else {
                ivAdd.setImageResource(R.drawable.icon_dyjy_course_add_s);
            }
        }

        ImageLoader.load(holder.itemView.getContext(), ApiUrls.getImageUrl(bean.screenshotPath), imageView, R.drawable.listnews_placeholder);
        tvTitle.setText(bean.courseName);
        tvTime.setText(bean.classificationName);
        // The tv_label view gets the start time, left blank when startTime is 0, while tv_time
        // gets the classification name.
        tvClassify.setText(bean.startTime == 0 ? null : DateUtil.formatMillisDateTime(bean.startTime));

        ivAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The holder's context must be an Activity, both for this cast and for setResult.
                final Activity context = (Activity) holder.itemView.getContext();
                // Adding happens only for a -1 course outside archive mode. After success
                // studyStatus becomes 0, the rebind shows the selected icon, and further clicks
                // match neither branch.
                if (bean.studyStatus == -1 && !isMine) {
                    GbxxApi.addCustomCourse(bean.courseId, new ResultCallback<CommonReplyState85>(CommonReplyState85.class, context, "正在添加……") {
                        @Override
                        public void onSuccess(Response response, CommonReplyState85 reply) {
                            bean.studyStatus = 0;
                            CourseListAdapter.this.notifyItemChanged(holder.getDataPosition());
                            if (context != null) {
                                context.setResult(Activity.RESULT_OK);
                            }
                        }
                    });
                } else if (isMine) {
                    GbxxApi.deleteCustomCourse(bean.courseId, bean.versionStudyRecord, new ResultCallback<CommonReplyState85>(CommonReplyState85.class, context, "正在移除……") {
                        @Override
                        public void onSuccess(Response response, CommonReplyState85 reply) {
                            // getDataPosition is read at click time, so the removed row is at the
                            // bean's current position even after earlier removals have shifted the
                            // list.
                            CourseListAdapter.this.notifyItemRemoved(holder.getDataPosition());
                            CourseListAdapter.this.getDatas().remove(bean);
                            if (context != null) {
                                context.setResult(Activity.RESULT_OK);
                            }
                        }
                    });
                }
            }
        });
    }


}
