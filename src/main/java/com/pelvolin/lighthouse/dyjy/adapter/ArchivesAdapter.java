/*
 * Binds course rows (thumbnail, course name, classification and start time) and drives one icon
 * per row that either adds the course to the user's own list or removes it, depending on the
 * removable flag given at construction. A tap on the icon sends an add or delete request through
 * DyjyRequests. On success the callback updates the bound item or the adapter's data list,
 * refreshes that row and sets RESULT_OK on the hosting activity. The click listeners capture the
 * holder and the item, so each reply acts on the position the holder has when the reply arrives.
 */
package com.pelvolin.lighthouse.dyjy.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvolin.frame.http.callback.ResultCallback;
import com.pelvolin.frame.imageloader.ImageLoader;
import com.pelvolin.frame.util.DateUtil;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.common.http.entity.CommonReplyState85;
import com.pelvolin.lighthouse.dyjy.api.ApiUrls;
import com.pelvolin.lighthouse.dyjy.api.DyjyRequests;
import com.pelvolin.lighthouse.dyjy.http.entity.PersonalArchivesListReply;
import com.zcolin.gui.zrecyclerview.BaseRecyclerAdapter;

import okhttp3.Response;

public class ArchivesAdapter extends BaseRecyclerAdapter<PersonalArchivesListReply.DataBean> {
    private boolean removable;//true:可移动
    /**
     * Only read when removable is true: "1" hides the icon, and any other value, including null,
     * shows the delete icon.
     */
    private String addFlag;

    public ArchivesAdapter(boolean removable, String flag) {
        this.removable = removable;
        this.addFlag = flag;
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.recycler_item_dyjy_main_filter_list;
    }

    @Override
    public void setUpData(final BaseRecyclerAdapter.CommonHolder holder, int position, int viewType, final PersonalArchivesListReply.DataBean item) {
        ImageView imageView = getView(holder, R.id.imageView);
        TextView tvTitle = getView(holder, R.id.tv_title);
        TextView tvLabel = getView(holder, R.id.tv_label);
        TextView tvTime = getView(holder, R.id.tv_time);
        final ImageView imgAdd = getView(holder, R.id.iv_add);

        // Icon choice: removable=false with studyStatus -1 shows the plain add icon, and any other
        // status shows the added variant.
        if (removable) {
            if ("1".equals(addFlag)) {
                imgAdd.setVisibility(View.INVISIBLE);
            } else {
                imgAdd.setVisibility(View.VISIBLE);
                imgAdd.setImageResource(R.drawable.icon_dyjy_course_del);
            }
        } else {
            // A studyStatus of -1 marks a course not yet added, and the same check gates the add
            // request in the click handler.
            if (item.studyStatus == -1) {
                imgAdd.setImageResource(R.drawable.icon_dyjy_course_add);
            } else {
                imgAdd.setImageResource(R.drawable.icon_dyjy_course_add_s);
            }
        }


        ImageLoader.load(holder.itemView.getContext(),
                ApiUrls.getVideoImageUrl(item.screenshotPath),
                imageView, R.drawable.listnews_placeholder);
        tvTitle.setText(item.courseName);
        tvTime.setText(item.classificationName);
        // A start time of 0 clears the label instead of formatting epoch zero as a date.
        tvLabel.setText(item.startTime == 0 ? null : DateUtil.formatMillisDateTime(item.startTime));


        imgAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cast assumes the row was inflated with an Activity context. That activity
                // receives the result code and is handed to the request callback.
                final Activity act = (Activity) holder.itemView.getContext();
                final PersonalArchivesListReply.DataBean courseList = item;
                // When removable is false and the course is already added, neither branch runs, so
                // the tap does nothing.
                if (item.studyStatus == -1 && !removable) {
                    DyjyRequests.addCustCourse(item.courseId, new ResultCallback<CommonReplyState85>(CommonReplyState85.class, act, "正在添加……") {
                        @Override
                        public void onSuccess(Response response, CommonReplyState85 commonResult) {
                            // Marks the item as added, so the rebind draws the added icon and
                            // later taps skip the request.
                            courseList.studyStatus = 0;
                            // holder.getDataPosition() gives the current adapter position, which
                            // stays correct even if rows shifted after binding.
                            ArchivesAdapter.this.notifyItemChanged(holder.getDataPosition());

                            if (act != null) {
                                act.setResult(Activity.RESULT_OK);
                            }
                        }
                    });
                } else if (removable) {
                    DyjyRequests.deleteCustCourse(item.courseId,
                            item.versionStudyRecord,
                            new ResultCallback<CommonReplyState85>(CommonReplyState85.class, act, "正在移除……") {
                                @Override
                                public void onSuccess(Response response, CommonReplyState85 commonResult) {
                                    // Notifies the removal at the holder's current position, then
                                    // drops the captured item from the backing list through
                                    // List.remove(Object), which matches with equals.
                                    ArchivesAdapter.this.notifyItemRemoved(holder.getDataPosition());
                                    ArchivesAdapter.this.getDatas().remove(courseList);

                                    if (act != null) {
                                        act.setResult(Activity.RESULT_OK);
                                    }
                                }

                                @Override
                                public void onError(int errorCode, String errorMsg) {
                                    // Only delegates to the default error handling, so the list is
                                    // left unchanged on failure.
                                    super.onError(errorCode, errorMsg);
                                }
                            });
                }
            }
        });
    }


}
