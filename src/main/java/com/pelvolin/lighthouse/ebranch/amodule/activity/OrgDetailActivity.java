/*
 * Shows one organisation-life meeting. It reads the meeting id from the launch params, fetches the
 * detail, and fills the header, time, place, head counts, content, attendee lists and photo strip
 * from the reply. The status that computeStatus derives from the reply's times (0, 1, 2 or -1) is
 * kept in the status field and decides which sections appear: the absentee block only when ended,
 * the join/leave bar only before start, and the vote list only when the meeting is in progress or
 * ended. Vote items send choices through submitVote, and the join and leave buttons send an
 * enrolment. bindZClickMethods looks up the views before any request, because every callback
 * writes into those fields.
 */
package com.pelvolin.lighthouse.ebranch.amodule.activity;

import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelvolin.frame.http.HttpRequestUtils;
import com.pelvolin.frame.http.callback.ResultCallback;
import com.pelvolin.frame.imageloader.ImageLoader;
import com.pelvolin.frame.util.ActivityStack;
import com.pelvolin.frame.util.DateUtil;
import com.pelvolin.frame.util.DensityUtils;
import com.pelvolin.frame.util.ToastUtils;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.common.activity.PhotoDetailActivity;
import com.pelvolin.lighthouse.common.app.App;
import com.pelvolin.lighthouse.common.base.ToolbarActivity;
import com.pelvolin.lighthouse.common.base.ZClick;
import com.pelvolin.lighthouse.common.widget.richtext.RichTextView;
import com.pelvolin.lighthouse.ebranch.api.BranchApi;
import com.pelvolin.lighthouse.newebranch.http.entity.JoinLeaveOrgLifeReply;
import com.pelvolin.lighthouse.newebranch.http.entity.MeetingVoteListReply;
import com.pelvolin.lighthouse.newebranch.http.entity.MeetingVoteReply;
import com.pelvolin.lighthouse.ebranch.http.entity.OrgLifeDetailReply;
import com.pelvolin.lighthouse.ebranch.vote.VoteItemView;
import com.pelvolin.lighthouse.master.account.UserSession;
import com.pelvolin.lighthouse.master.entity.NewsPhotoBean;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.zcolin.gui.ZKeyValueView;

import java.util.ArrayList;

import okhttp3.Response;

/**
 * 活动详情页面
 */
public class OrgDetailActivity extends ToolbarActivity {
    /**
     * Slot 0 holds the detail request's handle so that onDestroy can cancel it. The vote requests
     * are not stored here.
     */
    private String[] requestHandles = new String[1];
    private String  meetingId;
    /**
     * showDetail sets this before the vote list is requested, so showVoteList reads the value for
     * the loaded meeting. It is -1 when computeStatus matches none of its cases.
     */
    private int     status;//0:未开始；1:正在进行；2:已结束
    private LinearLayout llTop;
    private TextView     tvTopStatus;
    private TextView     tvTopTitle;
    private TextView     tvDigest;
    private LinearLayout llContent;
    private TextView     tvContentTitle;
    private RichTextView tvContentBody;
    private LinearLayout llMedia;
    private TextView     tvMediaTitle;
    private LinearLayout llMediaMedia;
    private LinearLayout llConferee;
    private TextView     tvConfereeTitle;
    private TextView     tvConfereeName;
    private LinearLayout llAbsentee;
    private TextView     tvAbsenteeTitle;
    private TextView     tvAbsenteeName;
    private ZKeyValueView    zkvTime;
    private ZKeyValueView    zkvAddr;
    private ZKeyValueView    zkvPersonCount;
    private ZKeyValueView    zkvLackPersonCount;
    private ZKeyValueView    zkvRealPersonCount;
    private ZKeyValueView    zkvPresenter;
    private ZKeyValueView    zkvRecorder;
    private LinearLayout     llVoteList;
    private LinearLayout     llVoteContent;
    private LinearLayout     llJoin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ebranch_orgdetail);
        setToolbarTitle("组织生活详情页");

        // A missing id closes the page at once, and no views are bound and no request is sent.
        meetingId = params.getString("id");
        if (meetingId == null) {
            ToastUtils.show("数据传递错误");
            activity.finish();
        } else {
            bindZClickMethods();
            loadDetail();
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        HttpRequestUtils.cancelRequests(requestHandles);
    }

    private void bindZClickMethods() {
        llTop = (LinearLayout) findView(R.id.ll_top);
        tvTopStatus = (TextView) findView(R.id.tv_top_status);
        tvTopTitle = (TextView) findView(R.id.tv_top_title);
        tvDigest = (TextView) findView(R.id.tv_digest);
        llContent = (LinearLayout) findView(R.id.ll_content);
        tvContentTitle = (TextView) findView(R.id.tv_content_title);
        tvContentBody = (RichTextView) findView(R.id.tv_content_content);
        llMedia = (LinearLayout) findView(R.id.ll_media);
        tvMediaTitle = (TextView) findView(R.id.tv_media_title);
        llMediaMedia = (LinearLayout) findView(R.id.ll_media_media);
        llConferee = (LinearLayout) findView(R.id.ll_conferee);
        tvConfereeTitle = (TextView) findView(R.id.tvconferee_title);
        tvConfereeName = (TextView) findView(R.id.tv_conferee_name);
        llAbsentee = (LinearLayout) findView(R.id.ll_absentee);
        llJoin = (LinearLayout) findView(R.id.ll_join);
        llVoteList = (LinearLayout) findView(R.id.ll_vote);
        llVoteContent = (LinearLayout) findView(R.id.ll_vote_content);
        tvAbsenteeTitle = (TextView) findView(R.id.tv_absentee_title);
        tvAbsenteeName = (TextView) findView(R.id.tv_absentee_name);

        zkvTime = (ZKeyValueView) findView(R.id.zkv_time);
        zkvAddr = (ZKeyValueView) findView(R.id.zkv_addr);
        zkvPersonCount = (ZKeyValueView) findView(R.id.zkv_personcount);
        zkvLackPersonCount = (ZKeyValueView) findView(R.id.zkv_lackpersoncount);
        zkvRealPersonCount = (ZKeyValueView) findView(R.id.zkv_realpersoncount);
        zkvPresenter = (ZKeyValueView) findView(R.id.zkv_presenter);
        zkvRecorder = (ZKeyValueView) findView(R.id.zkv_recorder);

        // Hides the arrow on the time row only; the other key-value rows keep theirs.
        zkvTime.getIvArrow().setVisibility(View.GONE);

    }

    private void showDetail(OrgLifeDetailReply detail) {
        // A planned meeting starts at planTime, and any other meeting falls back to startTime. For
        // example, planTime 0 with startTime 1700 gives 1700.
        long appointTime = detail.planTime > 0 ? detail.planTime : detail.startTime;//约定的开始时间
        boolean isPlanned = isPlanned(detail);
        //状态
        status = computeStatus(detail);
        // For status -1 none of these branches runs, so the badge keeps its layout text and
        // background.
        if (status == 0) {
            tvTopStatus.setText("未开始");
            tvTopStatus.setBackgroundResource(R.drawable.bg_ebranch_orglife_status_nostart);
        } else if (status == 1) {
            tvTopStatus.setText("正在进行");
            tvTopStatus.setBackgroundResource(R.drawable.bg_ebranch_orglife_status_going);
        } else if (status == 2) {
            tvTopStatus.setText("已结束");
            tvTopStatus.setBackgroundResource(R.drawable.bg_ebranch_orglife_status_ended);
        }
        //顶部
        tvTopTitle.setText(detail.meetingName);

        //Time
        if (!isPlanned || status == 2) {
            zkvTime.setValueText(String.format("%1$s — %2$s", DateUtil.formatMillis(appointTime, "yyyy-MM-dd HH:mm"), DateUtil.formatMillis(detail.endTime, "MM-dd HH:mm")));
        } else {
            zkvTime.setValueText(String.format("%1$s", DateUtil.formatMillis(appointTime, "yyyy-MM-dd HH:mm")));
        }
        //Address
        zkvAddr.setValueText(detail.meetingAddress);
        //应到
        zkvPersonCount.setValueText(String.valueOf(detail.meetingNum));
        //缺席
        zkvLackPersonCount.setValueText(String.valueOf(detail.absentNum));
        //实到
        zkvRealPersonCount.setValueText(String.valueOf(detail.actualNum));
        //主持人
        zkvPresenter.setValueText(detail.speaker);
        //记录人
        zkvRecorder.setValueText(detail.recorder);
        //摘要
        tvDigest.setText(detail.meetingLog == null ? null : Html.fromHtml(detail.meetingLog));
        //内容
        tvContentBody.setRichText(detail.meetingContent == null ? "" : detail.meetingContent);
        //参加和缺席人员
        tvConfereeTitle.setText("参加党员列表");
        // The absentee block is visible only for ended meetings, but its title and names are
        // filled below in every case.
        llAbsentee.setVisibility(status == 2 ? View.VISIBLE : View.GONE);
        tvAbsenteeTitle.setText("缺席党员列表");
        StringBuffer conferee = new StringBuffer();
        StringBuffer absent = new StringBuffer();
        // A user whose personnelType is "1" goes into the attendee text; every other value, null
        // included, goes into the absentee text, with a tab after each name. If the user list is
        // null or empty, the reply's ready-made personnelList and absentList strings are shown
        // instead.
        if (detail.userlist != null && detail.userlist.size() > 0) {
            for (int i = 0; i < detail.userlist.size(); i++) {
                if ("1".equals(detail.userlist.get(i).personnelType)) {
                    conferee.append(detail.userlist.get(i).interName + "\t");
                } else {
                    absent.append(detail.userlist.get(i).interName + "\t");
                }
            }
            tvConfereeName.setText(conferee);
            tvAbsenteeName.setText(absent);
        }else{
            tvConfereeName.setText(detail.personnelList);
            tvAbsenteeName.setText(detail.absentList);
        }
        //现场图片和点击
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.leftMargin = DensityUtils.dp2px(App.context, 10);
        params.width =  DensityUtils.dp2px(App.context, 100);
        params.height = params.width/5*4;

        // With a null or empty attachment list, the photo strip gets no children.
        if (detail.attachmentList != null && detail.attachmentList.size() > 0) {
            // Full-size img1024 URLs for the photo viewer are built once and shared by every click
            // listener. The strip itself loads the smaller img320 versions.
            final ArrayList<String> img = new ArrayList<>();
            for (OrgLifeDetailReply.AttachmentListBean url : detail.attachmentList) {
                img.add("https://branch.example/img1024/images/"+url.attachmentAddr);
            }

            for (int i = 0; i < detail.attachmentList.size(); i++) {
                final OrgLifeDetailReply.AttachmentListBean img1 = detail.attachmentList.get(i);
                ImageView imageView = new ImageView(activity);
                ImageLoader.load(activity, "https://branch.example/img320/images/"+img1.attachmentAddr,imageView, R.drawable.bg_placeholder);  /* 显示图片  */

                // The loop index is copied into a final local so that each listener opens the
                // viewer at its own photo.
                final int index = i;
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {  /* 将图片路径传入PhotoDetailActivity中显示图片 */
                        // An exception while building or starting the viewer is printed and not
                        // rethrown, so a failed tap leaves this page as it was.
                        try {
                            NewsPhotoBean bean = new NewsPhotoBean();
                            bean.index = index;
                            bean.imgarray = img;
                            ActivityStack.startActivityWithParcelable(activity,PhotoDetailActivity.class, "data", bean);
                        } catch (Exception e) {
                            ThrowableExtension.printStackTrace(e);
                        }
                    }
                });

                llMediaMedia.addView(imageView,params);
            }
        }
        //报名/请假
        llJoin.setVisibility(status == 0 ? View.VISIBLE : View.GONE);

    }

    //是否是预告
    private boolean isPlanned(OrgLifeDetailReply detail) {
        // Any positive planTime marks a planned meeting. A zero or negative value means startTime
        // and endTime apply instead.
        return detail.planTime > 0;
    }

    private void loadDetail() {
        requestHandles[0] = BranchApi.fetchMeetingDetail(meetingId, new ResultCallback<OrgLifeDetailReply>(OrgLifeDetailReply.class, activity, "正在加载……") {

            @Override
            public void onSuccess(Response response, OrgLifeDetailReply result) {
                onDetailLoaded(response, result);
            }

            public void onDetailLoaded(Response response, OrgLifeDetailReply detail) {
                showDetail(detail);
                // Status is computed again from the same reply. The vote list is fetched only for
                // status 1 or 2, so a meeting that has not started, or one with status -1, shows
                // no votes here.
                if (computeStatus(detail) > 0) {
                    readActivityParams();
                }
            }
        });
    }

    /**
     * Fetches the meeting's votes. A non-empty listData shows the vote section and builds its
     * items, while a null or empty one hides the section.
     */
    public void readActivityParams() {
        //加载投票列表
        ResultCallback<MeetingVoteListReply> cb = new ResultCallback<MeetingVoteListReply>(MeetingVoteListReply.class) {

            @Override
            public void onSuccess(Response response, MeetingVoteListReply result) {
                onVoteListLoaded(response, result);
            }

            public void onVoteListLoaded(Response response, MeetingVoteListReply list) {
                if (list.listData != null && list.listData.size() > 0) {
                    llVoteList.setVisibility(View.VISIBLE);
                    showVoteList(list);
                } else {
                    llVoteList.setVisibility(View.GONE);
                }
            }
        };
        BranchApi.fetchMeetingVoteList(meetingId, cb);
    }

    /**
     * Sends one vote choice for voteId. On success, only the given item changes: its commit
     * control is hidden and a toast confirms.
     */
    public void submitVote(String voteId, int vote, VoteItemView voteV) {
        BranchApi.submitMeetingVote(meetingId, voteId, vote, new ResultCallback<MeetingVoteReply>(MeetingVoteReply.class) {

            @Override
            public void onSuccess(Response response, MeetingVoteReply result) {
                onVoteSubmitted(response, result);
            }

            public void onVoteSubmitted(Response response, MeetingVoteReply result) {
                voteV.setShowCommit(false);
                ToastUtils.show("提交成功");
            }
        });
    }

    private void showVoteList(MeetingVoteListReply list) {
        // Clearing first means a repeated load replaces the items instead of adding to them.
        llVoteContent.removeAllViews();
        for (int i = 0; i < list.listData.size(); i++) {
            final MeetingVoteListReply.Result result = list.listData.get(i);
            final VoteItemView voteV = new VoteItemView(activity);
            voteV.setOnSubmitListener(new VoteItemView.OnSubmitListener() {

                @Override
                public void onSubmit(int vote) {
                    // When UserSession.isDomainTypeTwo() is true, the user sees a toast and no
                    // request is sent.
                    if (UserSession.isDomainTypeTwo()) {
                        ToastUtils.show("预备党员没有投票权限！");
                    } else {
                        submitVote(result.voteId, vote, voteV);
                    }
                }
            });
            // Commit is offered only for a vote with no recorded result while the meeting has not
            // ended.
            voteV.setShowCommit(TextUtils.isEmpty(result.result) && status != 2);
            // An ended meeting with no result shows position 2. Otherwise a result of "0", "1" or
            // "2" selects that same position, and any other value leaves setSelectPosition
            // uncalled.
            if (status == 2 && TextUtils.isEmpty(result.result)) {
                voteV.setSelectPosition(2);
            } else if ("0".equals(result.result)) {
                voteV.setSelectPosition(0);
            } else if ("1".equals(result.result)) {
                voteV.setSelectPosition(1);
            } else if ("2".equals(result.result)) {
                voteV.setSelectPosition(2);
            }
            // The flag is true for any realName other than "0", null included; i passes the item's
            // position in the list.
            voteV.setVoteInfo(result.voteContent, !"0".equals(result.realName), i);
            llVoteContent.addView(voteV);
        }
    }

    /**
     * Returns 0 (not started), 1 (in progress), 2 (ended) or -1. For a planned meeting, end is
     * computed but unused: only planStatus "2" means ended, so a planned meeting past its end time
     * still reports 1. A null planStatus counts as not ended.
     */
    private int computeStatus(OrgLifeDetailReply detail) {
        // For an unplanned meeting with startTime 100 and endTime 200: now 50 gives 0, now 100
        // through 200 inclusive gives 1, and now 201 gives 2.
        long now = System.currentTimeMillis();
        if (isPlanned(detail)) {
            long start = detail.planTime;
            long end = detail.plancompleteTime > 0 ? detail.plancompleteTime : detail.endTime;
            if ("2".equals(detail.planStatus))//完成
            {
                return 2;
            } else if (now < start)//预告未开始
            {
                return 0;
            } else if (now >= start && !"2".equals(detail.planStatus))//预告已开始，未结束
            {
                return 1;
            } else {
                return -1;
            }
        } else {
            long start = detail.startTime;
            long end = detail.endTime;
            if (now < start)//未开始
            {
                return 0;
            } else if (now >= start && now <= end) {//正在进行
                return 1;
            } else if (now > end) {//已结束
                return 2;
            }
        }
        return -1;
    }

    @ZClick({R.id.tv_leave, R.id.tv_join})
    public void join(View v) {
        // Any view id other than tv_join counts as leave. The request carries 0 for leave and 1
        // for join, and the success toast names which one was sent.
        final boolean isLeave = v.getId() != R.id.tv_join;//请假或报名
        BranchApi.joinMeetingEnroll(meetingId, isLeave ? 0 : 1, new ResultCallback<JoinLeaveOrgLifeReply>(JoinLeaveOrgLifeReply.class, activity, "正在提交……") {

            @Override
            public void onSuccess(Response response, JoinLeaveOrgLifeReply result) {
                onJoinResult(response, result);
            }

            public void onJoinResult(Response response, JoinLeaveOrgLifeReply result) {
                ToastUtils.show(isLeave ? "请假提交成功!" : "报名提交成功!");
            }
        });
    }

}
