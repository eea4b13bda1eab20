/*
 * Takes a course id from params, fetches the course detail, plays its sdPath in a VideoView with a
 * stock MediaController, and then requests the speaker named in that detail. Comments are paged
 * into a ZRecyclerView: a refresh resets pageNum to 1 and replaces the list, load-more appends the
 * next page, and a successful new comment triggers a refresh. Each kind of request stores its
 * handle in its own slot of requestHandles so that onDestroy can cancel them.
 */
package com.pelvolin.lighthouse.dyjy.activity;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.VideoView;

import com.pelvolin.frame.http.HttpRequestUtils;
import com.pelvolin.frame.http.callback.ResultCallback;
import com.pelvolin.frame.util.ToastUtils;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.common.base.ToolbarActivity;
import com.pelvolin.lighthouse.common.base.ZClick;
import com.pelvolin.lighthouse.dyjy.adapter.ZaoZhuangCommentAdapter;
import com.pelvolin.lighthouse.dyjy.api.DyjyRequests;
import com.pelvolin.lighthouse.dyjy.http.entity.ZaoZhuangAddCommentReply;
import com.pelvolin.lighthouse.dyjy.http.entity.ZaoZhuangCommentListReply;
import com.pelvolin.lighthouse.dyjy.http.entity.ZaoZhuangCourseDetailReply;
import com.pelvolin.lighthouse.dyjy.http.entity.ZaoZhuangCourseSpecialListReply;
import com.zcolin.gui.zrecyclerview.ZRecyclerView;

import okhttp3.Response;

/**
 * 枣庄课程播放 of the course in the extra "id" (column "subjectId", title "subjectTitle"): the video,
 * its speaker, and its comments, which can be liked and added to.
 */
public class DYJYZaoZhuangCourseVideoPlayActivity extends ToolbarActivity {

    private String                  courseId;
    private VideoView               videoView;
    private ZRecyclerView           recyclerView;
    private EditText                commentView;
    private ZaoZhuangCommentAdapter commentAdapter;
    /**
     * Next comment page to request, starting at 1; it moves on only after a page arrives that is
     * not the last.
     */
    private int                     pageNum        = 1;
    /**
     * Slots: 0 course detail, 1 speaker, 2 comment page, 3 new comment. A repeat request
     * overwrites its slot, so only the latest of each kind is cancelled.
     */
    private String[]                requestHandles = new String[4];

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dyjy_zaozhuang_video_play);
        courseId = params.getString("id");
        setToolbarTitle(params.getString("subjectTitle"));
        videoView = getView(R.id.video_view);
        videoView.setMediaController(new MediaController(this));
        commentView = getView(R.id.et_comment);
        recyclerView = getView(R.id.pullLoadMoreRecyclerView);
        recyclerView.setEmptyView(LayoutInflater.from(activity).inflate(R.layout.view_pullrecycler_empty, null));
        recyclerView.setIsProceeConflict(true);
        recyclerView.setOnPullLoadMoreListener(new ZRecyclerView.PullLoadMoreListener() {
            @Override
            public void onRefresh() {
                // Resetting the page and clearing no-more lets a refresh start over after the list
                // was marked finished.
                pageNum = 1;
                recyclerView.setNoMore(false);
                loadComments(0);
            }

            @Override
            public void onLoadMore() {
                loadComments(1);
            }
        });
        // The course detail and the first comment page are requested side by side; refreshWithPull
        // starts the pull refresh, whose handler above loads page 1.
        loadCourse();
        recyclerView.refreshWithPull();
    }

    @Override
    public void onDestroy() {
        HttpRequestUtils.cancelRequests(requestHandles);
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        videoView.pause();
        super.onPause();
    }

    private void loadCourse() {
        requestHandles[0] = DyjyRequests.loadZaoZhuangCourseDetail(courseId, new ResultCallback<ZaoZhuangCourseDetailReply>(ZaoZhuangCourseDetailReply.class) {
            @Override
            public void onSuccess(Response response, ZaoZhuangCourseDetailReply reply) {
                // A reply without data leaves the title, description and video unset and never
                // asks for the speaker.
                if (reply.data == null) {
                    return;
                }
                ((TextView) getView(R.id.tv_title)).setText(reply.data.courseName);
                ((TextView) getView(R.id.tv_desc)).setText(reply.data.courseDesc);
                // A null or empty sdPath shows the text but plays nothing; here the path is parsed
                // as a full URI, without ApiUrls.
                if (!TextUtils.isEmpty(reply.data.sdPath)) {
                    videoView.setVideoURI(Uri.parse(reply.data.sdPath));
                    videoView.start();
                }
                // The speaker id comes from this reply, so that request can only follow it.
                loadSpecialist(reply.data.specialist);
            }
        });
    }

    private void loadSpecialist(String specialistId) {
        requestHandles[1] = DyjyRequests.loadZaoZhuangSpecialist(specialistId, new ResultCallback<ZaoZhuangCourseSpecialListReply>(ZaoZhuangCourseSpecialListReply.class) {
            @Override
            public void onSuccess(Response response, ZaoZhuangCourseSpecialListReply reply) {
                if (reply.data != null) {
                    ((TextView) getView(R.id.tv_special)).setText("主讲：" + reply.data.specialistName + "  " + reply.data.workUnit);
                }
            }
        });
    }

    /**
     * loadType 0 replaces the comments, 1 appends; paging stops at the last page.
     */
    public void loadComments(final int loadType) {
        requestHandles[2] = DyjyRequests.loadZaoZhuangComments(courseId, pageNum, new ResultCallback<ZaoZhuangCommentListReply>(ZaoZhuangCommentListReply.class) {
            @Override
            public void onSuccess(Response response, ZaoZhuangCommentListReply reply) {
                // The adapter is created before the data check, so even a first reply without data
                // installs it.
                if (commentAdapter == null) {
                    commentAdapter = new ZaoZhuangCommentAdapter(activity);
                    recyclerView.setAdapter(commentAdapter);
                }
                if (reply.data == null) {
                    return;
                }
                if (loadType == 0) {
                    commentAdapter.setDatas(reply.data.dataList);
                } else {
                    commentAdapter.addDatas(reply.data.dataList);
                }
                // Example: with totalPages 3, the replies for pages 1 and 2 move pageNum to 2 and
                // 3; the reply for page 3 sets no-more and leaves pageNum at 3.
                if (pageNum >= reply.data.totalPages) {
                    recyclerView.setNoMore(true);
                } else {
                    pageNum++;
                }
            }

            @Override
            public void onFinished() {
                super.onFinished();
                // Stopping the indicator here instead of in onSuccess also covers replies that
                // return early without data.
                recyclerView.setPullLoadMoreCompleted();
            }
        });
    }

    @ZClick(R.id.bt_send)
    private void sendComment(View v) {
        // Trimming first means a comment of only spaces counts as empty and is refused with a
        // toast before any request is made.
        String comment = commentView.getText().toString().trim();
        if (comment.length() == 0) {
            ToastUtils.show("请输入评论内容");
            return;
        }
        requestHandles[3] = DyjyRequests.addZaoZhuangComment(courseId, comment, new ResultCallback<ZaoZhuangAddCommentReply>(ZaoZhuangAddCommentReply.class, activity, "正在提交……") {
            @Override
            public void onSuccess(Response response, ZaoZhuangAddCommentReply reply) {
                if (reply.success) {
                    // On success the box is cleared and the comments reload from page 1; on
                    // failure the typed text stays.
                    commentView.setText(null);
                    recyclerView.refreshWithPull();
                } else {
                    ToastUtils.show("评论失败");
                }
            }
        });
    }
}
