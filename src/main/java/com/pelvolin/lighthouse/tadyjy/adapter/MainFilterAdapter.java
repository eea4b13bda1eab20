/*
 * Binds course entries into rows with a thumbnail, title, status text, date and an add or remove
 * icon. In normal mode, tapping a course not yet added calls RequestBuilder.addCustCourse; on
 * success its credit is marked and the row is refreshed. In remove mode, a tap calls delCustCourse
 * with the id and duration; on success the row is dropped from the adapter and its data list. Both
 * requests cast the row's context to Activity to show progress text.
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
import com.pelvolin.lighthouse.tadyjy.entity2.ListReply6;
import com.zcolin.gui.zrecyclerview.BaseRecyclerAdapter;

import okhttp3.Response;

public class MainFilterAdapter extends BaseRecyclerAdapter<ListReply6.ListEntry4> {

    private boolean removeMode; // 课程移除状态

    public MainFilterAdapter(boolean removeMode) {
        this.removeMode = removeMode;
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.recycler_item_dyjy_main_filter_list;
    }

    @Override
    public void setUpData(final BaseRecyclerAdapter.CommonHolder holder, int position, int type, final ListReply6.ListEntry4 item) {
        ImageView imageView = getView(holder, R.id.imageView);
        TextView tv_title = getView(holder, R.id.tv_title);
        TextView tv_label = getView(holder, R.id.tv_label);
        TextView tv_time = getView(holder, R.id.tv_time);
        ImageView iv_add = getView(holder, R.id.iv_add);

        // In remove mode every row shows delete. Otherwise credit -1 means not yet added, and any
        // other value means added.
        if (removeMode) {
            iv_add.setImageResource(R.drawable.icon_dyjy_course_del);
        } else {
            if (item.credit == -1) {
                iv_add.setImageResource(R.drawable.icon_dyjy_course_add);
            } else {
                iv_add.setImageResource(R.drawable.icon_dyjy_course_add_s);
            }
        }

        // The thumbnail URL is built from item.code, and the placeholder shows until the image
        // loads.
        ImageLoader.load(holder.itemView.getContext(), ApiUrls.videoImageUrl(item.code), imageView, R.drawable.listnews_placeholder);
        tv_title.setText(item.name);
        // The status string goes into the time view, while the label gets the formatted time or
        // null when time is 0.
        tv_time.setText(item.status);
        tv_label.setText(item.time == 0L ? null : DateUtil.formatMillisDateTime(item.time));

        iv_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In normal mode, a course already added (credit other than -1) does nothing when
                // tapped.
                if (item.credit == -1 && !removeMode) {
                    // The cast needs the row's context to be an Activity; any other context throws
                    // ClassCastException.
                    RequestBuilder.addCustCourse(item.id, new ResultCallback(CommonReplyState85.class, (Activity)holder.itemView.getContext(), "正在添加……") {
                        @Override
                        public void onSuccess(Response response, BaseReply reply) {
                            handleReply(response, (CommonReplyState85) reply);
                        }

                        public void handleReply(Response response, CommonReplyState85 reply) {
                            // Setting credit to 0 makes the rebind show the added icon and blocks
                            // a second add from this row.
                            item.credit = 0;
                            MainFilterAdapter.this.notifyItemChanged(holder.getDataPosition());
                        }
                    });
                } else if (removeMode) {
                    // 移除
                    RequestBuilder.delCustCourse(item.id, item.duration, new ResultCallback(CommonReplyState85.class, (Activity)holder.itemView.getContext(), "正在移除……") {
                        @Override
                        public void onSuccess(Response response, BaseReply reply) {
                            handleReply(response, (CommonReplyState85) reply);
                        }
                        public void handleReply(Response response, CommonReplyState85 reply) {
                            // The item is removed from the data list with List.remove(Object),
                            // which matches by equals.
                            MainFilterAdapter.this.notifyItemRemoved(holder.getDataPosition());
                            MainFilterAdapter.this.getDatas().remove(item);
                        }
                    });
                }
            }
        });
    }
}
