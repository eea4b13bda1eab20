/*
 * Binds course records into a recycler list where each row's icon either adds a course or removes
 * it, depending on the mode fixed at construction. Outside edit mode, the icon shows whether
 * duration is -1, and a tap sends an add request. In edit mode, the icon is a delete button and a
 * tap sends a remove request. A successful request updates the bound item or the adapter's list,
 * refreshes the affected row, and sets RESULT_OK on the hosting Activity so the caller can tell
 * the list changed.
 */
package com.pelvolin.lighthouse.tadyjy.adapter;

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
import com.pelvolin.lighthouse.tadyjy.api.ApiUrls;
import com.pelvolin.lighthouse.tadyjy.api.RequestBuilder;
import com.pelvolin.lighthouse.tadyjy.entity2.RecordListReply;
import com.zcolin.gui.zrecyclerview.BaseRecyclerAdapter;

import okhttp3.Response;

public class CourseFilterAdapter extends BaseRecyclerAdapter<RecordListReply.RecordItem> {
    /**
     * Fixed for the adapter's lifetime. It chooses both the icon drawn on each row and which
     * request a tap sends.
     */
    private boolean editMode;//是否是编辑模式
    /**
     * Only compared with "1", and only in edit mode, where that value hides the delete icon on
     * every row.
     */
    private String status;

    public CourseFilterAdapter(boolean editMode, String status) {
        this.editMode = editMode;
        this.status = status;
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.recycler_item_dyjy_main_filter_list;
    }

    @Override
    public void setUpData(BaseRecyclerAdapter.CommonHolder holder, int position, int itemType, final RecordListReply.RecordItem item) {
        ImageView imageView = (ImageView) getView(holder, R.id.imageView);
        TextView tv_title = (TextView) getView(holder, R.id.tv_title);
        TextView tv_label = (TextView) getView(holder, R.id.tv_label);
        TextView tv_time = (TextView) getView(holder, R.id.tv_time);
        final ImageView iv_add = (ImageView) getView(holder, R.id.iv_add);

        if (editMode) {
            if ("1".equals(status)) {
                iv_add.setVisibility(View.INVISIBLE);
            } else {
                iv_add.setVisibility(View.VISIBLE);
                iv_add.setImageResource(R.drawable.icon_dyjy_course_del);
            }
        } else {
            // A value of -1 in duration marks a course not yet added.
            if (item.duration == -1) {
                iv_add.setImageResource(R.drawable.icon_dyjy_course_add);
            } else {
                iv_add.setImageResource(R.drawable.icon_dyjy_course_add_s);
            }
        }

        // The cover image URL is built from the course code, and the list placeholder drawable is
        // passed as the fallback.
        ImageLoader.load(holder.itemView.getContext(), ApiUrls.videoImageUrl(item.courseCode), imageView, R.drawable.listnews_placeholder);

        tv_title.setText(item.courseName);
        tv_time.setText(item.name);
        // A startTime of 0 leaves the label empty instead of formatting the epoch.
        tv_label.setText(item.startTime == 0 ? null : DateUtil.formatMillisDateTime(item.startTime));

        iv_add.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The row's context is cast to Activity, so the list must live inside an Activity
                // or this cast throws ClassCastException. The same reference is later used for
                // setResult.
                final Activity context = (Activity) holder.itemView.getContext();
                // A tap outside edit mode on a course that is already added (duration not -1)
                // matches neither branch and does nothing.
                if (item.duration == -1 && !editMode) {
                    RequestBuilder.addCustCourse(item.id, new ResultCallback(CommonReplyState85.class, context, "正在添加……") {
                        @Override
                        public void onSuccess(Response response, BaseReply result) {
                            handleAddResult(response, (CommonReplyState85) result);
                        }

                        public void handleAddResult(Response response, CommonReplyState85 reply) {
                            // Setting duration away from -1 switches the icon to the added state and
                            // blocks a second add on rebind.
                            item.duration = 0;
                            // Rebinding the row makes setUpData pick the added-state icon from the
                            // new duration.
                            CourseFilterAdapter.this.notifyItemChanged(holder.getDataPosition());
                            if (context != null) {
                                context.setResult(Activity.RESULT_OK);
                            }
                        }
                    });
                } else if (editMode) {
                    // The remove request sends the item's endTime together with its id.
                    RequestBuilder.delCustCourse(item.id, item.endTime, new ResultCallback(CommonReplyState85.class, context, "正在移除……") {
                        @Override
                        public void onSuccess(Response response, BaseReply result) {
                            handleRemoveResult(response, (CommonReplyState85) result);
                        }

                        public void handleRemoveResult(Response response, CommonReplyState85 reply) {
                            // The position is read while the item is still in getDatas(). The item
                            // is then dropped from the backing list so later binds and counts no
                            // longer include it.
                            CourseFilterAdapter.this.notifyItemRemoved(holder.getDataPosition());
                            CourseFilterAdapter.this.getDatas().remove(item);
                            if (context != null) {
                                context.setResult(Activity.RESULT_OK);
                            }
                        }

                        @Override
                        public void onError(int errorCode, String errorStr) {
                            super.onError(errorCode, errorStr);
                        }
                    });
                }
            }
        });
    }
}
