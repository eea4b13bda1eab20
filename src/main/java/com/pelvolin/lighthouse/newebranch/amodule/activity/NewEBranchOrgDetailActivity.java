/*
 * Shows one meeting's details and lets the user enrol, ask for leave and vote. onCreate reads the
 * meeting id and calls loadDetail, whose reply goes to showDetail. getMeetingStatus works out the
 * status from the clock and plan fields, and showDetail stores it in meetingStatus. When the
 * status is above 0, readActivityParams fetches the votes and showVotes builds one VoteView per
 * vote. showVotes and submitVote read meetingStatus, so the votes must load after showDetail.
 * Enrolling or leaving goes through a dialog, then reloads the detail the same way loadDetail
 * does.
 */
package com.pelvolin.lighthouse.newebranch.amodule.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelvolin.frame.http.BaseReply;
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
import com.pelvolin.lighthouse.master.account.UserSession;
import com.pelvolin.lighthouse.master.entity.NewsPhotoBean;
import com.pelvolin.lighthouse.newebranch.api.EBranchApi;
import com.pelvolin.lighthouse.newebranch.http.UrlUtils;
import com.pelvolin.lighthouse.newebranch.http.entity.JoinLeaveOrgLifeReply;
import com.pelvolin.lighthouse.newebranch.http.entity.MeetingVoteListReply;
import com.pelvolin.lighthouse.newebranch.http.entity.MeetingVoteReply;
import com.pelvolin.lighthouse.newebranch.http.entity.OrgLifeDetailReply;
import com.pelvolin.lighthouse.newebranch.vote.VoteView;
import com.zcolin.gui.ZKeyValueView;

import java.util.ArrayList;

import okhttp3.Response;

/**
 * 组织活动===>会议
 */
public class NewEBranchOrgDetailActivity extends ToolbarActivity {
    private LinearLayout topLayout;
    private LinearLayout contentLayout;
    private LinearLayout mediaLayout;
    private LinearLayout mediaContainer;
    private LinearLayout confereeLayout;
    private LinearLayout absenteeLayout;
    private LinearLayout joinLayout;
    private LinearLayout voteLayout;
    private LinearLayout voteContentLayout;

    private RichTextView contentText;
    private TextView mediaTitleText;
    private TextView confereeTitleText;
    private TextView confereeNameText;
    private TextView absenteeTitleText;
    private TextView joinText;
    private TextView leaveText;
    private TextView absenteeNameText;
    private TextView statusText;
    private TextView titleText;
    private TextView digestText;
    private TextView contentTitleText;

    private ZKeyValueView timeView, addressView, personCountView, absentCountView, presenterView, recorderView, actualCountView;

    private int meetingStatus;
    private String meetingId;
    private String type;
    private boolean actionAllowed;
    /**
     * Holds the key of the current detail request so onDestroy can cancel it. Each reload after
     * joining or leaving overwrites the same slot.
     */
    private String[] requests = new String[1];

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ebranch_orgdetail);
        this.type = this.params.getString("type");
        this.meetingId = this.params.getString("id");
        // When the extra is absent, actions are allowed by default. The flag is used only to show
        // or hide the join/leave row.
        this.actionAllowed = this.params.getBoolean("actionAllowed", true);
        // Without an id no request can be made, so the screen toasts and closes. Only a null id is
        // checked; an empty string passes through.
        if (this.meetingId == null) {
            ToastUtils.show("数据传递错误");
            activity.finish();
        } else {
            // The caller's type text becomes the title, with "详情" used when it is null or empty.
            setToolbarTitle(TextUtils.isEmpty(this.type) ? "详情" : this.type);
            this.bindZClickMethods();
            this.loadDetail();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        HttpRequestUtils.cancelRequests(this.requests);
    }

    private void bindZClickMethods() {
        this.topLayout = this.findView(R.id.ll_top);
        this.statusText = this.findView(R.id.tv_top_status);
        this.titleText = this.findView(R.id.tv_top_title);
        this.digestText = this.findView(R.id.tv_digest);
        this.contentLayout = this.findView(R.id.ll_content);
        this.contentTitleText = this.findView(R.id.tv_content_title);
        this.contentText = this.findView(R.id.tv_content_content);
        this.mediaLayout = this.findView(R.id.ll_media);
        this.mediaTitleText = this.findView(R.id.tv_media_title);
        this.mediaContainer = this.findView(R.id.ll_media_media);
        this.confereeLayout = this.findView(R.id.ll_conferee);
        this.confereeTitleText = this.findView(R.id.tvconferee_title);
        this.confereeNameText = this.findView(R.id.tv_conferee_name);
        this.absenteeLayout = this.findView(R.id.ll_absentee);
        this.joinLayout = this.findView(R.id.ll_join);
        this.voteLayout = this.findView(R.id.ll_vote);
        this.joinText = this.findView(R.id.tv_join);
        this.leaveText = this.findView(R.id.tv_leave);
        this.voteContentLayout = this.findView(R.id.ll_vote_content);
        this.absenteeTitleText = this.findView(R.id.tv_absentee_title);
        this.absenteeNameText = this.findView(R.id.tv_absentee_name);

        this.timeView = this.findView(R.id.zkv_time);
        this.addressView = this.findView(R.id.zkv_addr);
        this.personCountView = this.findView(R.id.zkv_personcount);
        this.absentCountView = this.findView(R.id.zkv_lackpersoncount);
        this.actualCountView = this.findView(R.id.zkv_realpersoncount);
        this.presenterView = this.findView(R.id.zkv_presenter);
        this.recorderView = this.findView(R.id.zkv_recorder);
        // The time row only displays a value, so its arrow is hidden.
        this.timeView.getIvArrow().setVisibility(View.GONE);
    }

    /**
     * Can run more than once, after joining or leaving, so each part it fills is set again or
     * cleared first. It also stores meetingStatus, which showVotes later reads.
     */
    private void showDetail(OrgLifeDetailReply reply) {
        long startTime = 0;
        // A positive planTime wins over startTime. For example, planTime 0 and startTime 1700
        // gives 1700 as the start shown below.
        if (reply.planTime > 0) {
            startTime = reply.planTime;
        } else {
            startTime = reply.startTime;
        }

        boolean planTimeSet = this.isPlanTimeSet(reply);
        this.meetingStatus = this.getMeetingStatus(reply);
        // Any status other than 0, 1 or 2 leaves the badge's text and background unchanged.
        if (this.meetingStatus == 0) {
            statusText.setText("未开始");
            statusText.setBackgroundResource(R.drawable.bg_ebranch_orglife_status_nostart);
        } else if (this.meetingStatus == 1) {
            statusText.setText("正在进行");
            statusText.setBackgroundResource(R.drawable.bg_ebranch_orglife_status_going);
        } else if (this.meetingStatus == 2) {
            statusText.setText("已结束");
            statusText.setBackgroundResource(R.drawable.bg_ebranch_orglife_status_ended);
        }

        titleText.setText(reply.meetingName);

        // A planned meeting that has not ended shows only its start, because no end is known yet.
        // An ended meeting or a start/end meeting shows "start — end".
        if (planTimeSet && meetingStatus != 2) {
            timeView.setValueText(String.format("%1$s", DateUtil.formatMillis(startTime, "yyyy/MM/dd HH:mm")));
        } else {
            timeView.setValueText(String.format("%1$s — %2$s", DateUtil.formatMillis(startTime, "yyyy/MM/dd HH:mm"), DateUtil.formatMillis(reply.endTime, "yyyy/MM/dd HH:mm")));
        }


        addressView.setValueText(reply.meetingAddress);
        // An empty or null head count shows as "0" instead of a blank.
        personCountView.setValueText(String.valueOf(TextUtils.isEmpty(reply.meetingNum) ? "0" : reply.meetingNum));
        absentCountView.setValueText(String.valueOf(reply.absentNum));
        actualCountView.setValueText(String.valueOf(reply.actualNum));
        presenterView.setValueText(reply.speaker);
        recorderView.setValueText(reply.recorder);
        digestText.setText(reply.meetingLog == null ? null : Html.fromHtml(reply.meetingLog));

        contentText.setRichText(reply.meetingContent == null ? "" : reply.meetingContent);
        confereeTitleText.setText("参加党员列表");

        // Absentees only make sense once the meeting is over, so the list shows only for status 2.
        absenteeLayout.setVisibility(this.meetingStatus == 2 ? View.VISIBLE : View.GONE);
        absenteeTitleText.setText("缺席党员列表");

        StringBuffer strBuff = new StringBuffer();
        StringBuffer strBuff2 = new StringBuffer();
        // Entries with personnelType "1" go to the attendee text. Any other value, null included,
        // goes to the absentee text, and each name ends with a tab. If userlist is null or empty,
        // the server's ready-made personnelList and absentList strings are used instead.
        if (reply.userlist != null && reply.userlist.size() > 0) {
            for (int i = 0; i < reply.userlist.size(); i++) {
                if ("1".equals(reply.userlist.get(i).personnelType)) {
                    strBuff.append(reply.userlist.get(i).interName + "\t");
                } else {
                    strBuff2.append(reply.userlist.get(i).interName + "\t");
                }
            }
            confereeNameText.setText(strBuff);
            absenteeNameText.setText(strBuff2);
        } else {
            confereeNameText.setText(reply.personnelList);
            absenteeNameText.setText(reply.absentList);
        }


        // One shared layout for every thumbnail: 10dp left margin, 100dp wide, and a height of
        // four fifths of the width.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.leftMargin = DensityUtils.dp2px(App.instance, 10.0f);
        params.width = DensityUtils.dp2px(App.instance, 100.0f);
        // Divides before multiplying, so the remainder is lost. For example, 263px wide gives
        // 263/5=52 and 52*4=208px tall, where 210.4 would be exact.
        params.height = params.width / 5 * 4;

        // the detail can be reloaded, so drop the images of the previous load
        mediaContainer.removeAllViews();
        if (reply.attachmentList != null && reply.attachmentList.size() > 0) {
            // Built in full before any click, so each thumbnail's listener can pass the whole list
            // and its own index to the photo viewer.
            final ArrayList<String> urls = new ArrayList<>();  // 大图
            for (OrgLifeDetailReply.AttachmentListBean bean : reply.attachmentList) {
                urls.add(UrlUtils.joinUrl("https://images.example/img1024/images/", bean.attachmentAddr));
            }

            for (int i = 0; i < reply.attachmentList.size(); i++) {
                final OrgLifeDetailReply.AttachmentListBean bean = reply.attachmentList.get(i);
                ImageView imageView = new ImageView(activity);
                // Thumbnails load from a different base path than the viewer list. Both use the
                // same attachmentAddr, so position i in one matches position i in the other.
                ImageLoader.load(activity, UrlUtils.joinUrl("https://images.example/img320/images/", bean.attachmentAddr), imageView, R.drawable.bg_placeholder);

                // Copied into a final local so the anonymous listener captures this thumbnail's
                // position and not the loop counter.
                final int index = i;
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            NewsPhotoBean bean = new NewsPhotoBean();
                            bean.index = index;
                            bean.imgarray = urls;
                            ActivityStack.startActivityWithParcelable(activity, PhotoDetailActivity.class, "data", bean);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
                mediaContainer.addView(imageView, params);
            }
        }

        // Joining or leaving is offered only before the meeting starts, and only when the caller
        // allows actions.
        joinLayout.setVisibility(this.meetingStatus == 0 && actionAllowed ? View.VISIBLE : View.GONE);

        // When the server reports the user has enrolled, the join button turns gray and stops
        // taking clicks. Nothing here resets it if a later reload says otherwise.
        if ("1".equals(reply.enrollStatus)) {
            joinText.setBackgroundColor(Color.GRAY);
            joinText.setText("已报名");
            joinText.setClickable(false);
        }

        if ("1".equals(reply.leaveStatus)) {
            leaveText.setBackgroundColor(Color.GRAY);
            leaveText.setText("已请假");
            leaveText.setClickable(false);
        }
    }

    /**
     * planTime above 0 selects plan mode. Zero or a negative value falls back to startTime/endTime
     * in both status and display.
     */
    private boolean isPlanTimeSet(OrgLifeDetailReply response) {
        return response.planTime > 0;
    }

    private void loadDetail() {
        // The callback is given the activity and a loading message. The returned key goes in
        // requests[0] so the request can be cancelled when the screen is destroyed.
        this.requests[0] = EBranchApi.getMeetingDetail(this.meetingId, UserSession.getUsername(), new ResultCallback(OrgLifeDetailReply.class, this.activity, "正在加载……") {
            @Override
            public void onSuccess(Response headers, BaseReply response) {
                this.handleReply(headers, (OrgLifeDetailReply) response);
            }

            public void handleReply(Response headers, OrgLifeDetailReply response) {
                NewEBranchOrgDetailActivity.this.showDetail(response);
                // Votes are fetched only once the meeting is going or ended (status 1 or 2), never
                // before it starts.
                if (NewEBranchOrgDetailActivity.this.getMeetingStatus(response) > 0) {
                    NewEBranchOrgDetailActivity.this.readActivityParams();
                }

            }

        });
    }

    /**
     * Despite its name, this fetches the meeting's votes. It shows the vote block only when the
     * list is non-empty and hides it otherwise.
     */
    public void readActivityParams() {
        EBranchApi.getMeetingVotes(this.meetingId, new ResultCallback(MeetingVoteListReply.class) {
            @Override
            public void onSuccess(Response headers, BaseReply response) {
                this.handleReply(headers, (MeetingVoteListReply) response);
            }
            public void handleReply(Response headers, MeetingVoteListReply response) {
                if (response.listData != null && response.listData.size() > 0) {
                    NewEBranchOrgDetailActivity.this.voteLayout.setVisibility(View.VISIBLE);
                    NewEBranchOrgDetailActivity.this.showVotes(response);
                } else {
                    NewEBranchOrgDetailActivity.this.voteLayout.setVisibility(View.GONE);
                }
            }

        });
    }

    /**
     * optionIndex comes straight from the VoteView. On success only that view's commit button is
     * hidden and its selection stays as the user left it.
     */
    public void submitVote(String objectId, int optionIndex, final VoteView voteView) {
        EBranchApi.voteMeeting(meetingId, objectId, optionIndex, new ResultCallback(MeetingVoteReply.class) {
            @Override
            public void onSuccess(Response headers, BaseReply response) {
                this.handleReply(headers, (MeetingVoteReply) response);
            }

            public void handleReply(Response headers, MeetingVoteReply response) {
                voteView.setShowCommit(false);
                ToastUtils.show("提交成功");
            }

        });
    }

    private void showVotes(MeetingVoteListReply reply) {
        // Cleared first so a second vote load after a reload does not stack duplicate views.
        this.voteContentLayout.removeAllViews();

        for (int i = 0; i < reply.listData.size(); ++i) {
            // Final so the submit listener sends this vote's voteId even after the loop has moved
            // on.
            final MeetingVoteListReply.Result result = reply.listData.get(i);
            final VoteView voteView = new VoteView(activity);
            voteView.setOnSubmitListener(new VoteView.OnSubmitListener() {
                @Override
                public void onSubmit(int optionIndex) {
                    // The session check runs at submit time, so these users can see and pick
                    // options but the request is never sent. They get the refusal toast instead.
                    if (UserSession.isDomainTypeTwo()) {
                        ToastUtils.show("预备党员没有投票权限！");
                    } else {
                        NewEBranchOrgDetailActivity.this.submitVote(result.voteId, optionIndex, voteView);
                    }
                }
            });
            // The commit button appears only when the user has not voted (result empty) and the
            // meeting has not ended.
            voteView.setShowCommit(TextUtils.isEmpty(result.result) && meetingStatus != 2);
            // Order matters. An ended meeting with no recorded answer shows position 2, the same
            // as answer "2". Otherwise "0", "1" and "2" map to positions 0, 1 and 2, and any other
            // value leaves the view's default.
            if (meetingStatus == 2 && TextUtils.isEmpty(result.result)) {
                voteView.setSelectPosition(2);
            } else if ("0".equals(result.result)) {
                voteView.setSelectPosition(0);
            } else if ("1".equals(result.result)) {
                voteView.setSelectPosition(1);
            } else if ("2".equals(result.result)) {
                voteView.setSelectPosition(2);
            }

            // The second argument is false only when realName is exactly "0", and null counts as
            // true. The loop index is passed along with the title.
            voteView.showVoteTitle(result.voteContent, !"0".equals(result.realName), i);
            this.voteContentLayout.addView(voteView);
        }

    }

    /**
     * Returns 0 for not started, 1 for going, 2 for ended. Plan mode trusts planStatus "2" for the
     * end, because no end time is checked. Otherwise status comes from the clock: start 10:00 and
     * end 12:00 give 1 at exactly 12:00, since the end is inclusive, and 2 from 12:00 plus one
     * millisecond.
     */
    private int getMeetingStatus(OrgLifeDetailReply response) {
        long currentTime = System.currentTimeMillis();

        boolean planTimeSet = this.isPlanTimeSet(response);
        int status;
        if (planTimeSet) {
            long planTime = response.planTime;
            long completeTime = -1L;
            if (response.plancompleteTime > 0L) {
                completeTime = response.plancompleteTime;
            }

            // A null planStatus counts as not ended.
            if (!"2".equals(response.planStatus)) {
                if (currentTime < planTime) {
                    status = 0;
                } else if (currentTime >= planTime && !"2".equals(response.planStatus)) {
                    status = 1;
                } else {
                    status = -1;
                }
            } else {
                status = 2;
            }
        } else {
            long startTime = response.startTime;
            long endTime = response.endTime;
            if (currentTime < startTime) {
                status = 0;
            } else if (currentTime >= startTime && currentTime <= endTime) {
                status = 1;
            } else {
                status = 2;
            }
        }

        return status;
    }

    /**
     * Serves both buttons. action is 1 for join and 0 for leave, and the same code later picks the
     * success toast.
     */
    @ZClick({R.id.tv_join, R.id.tv_leave})
    public void join(View v) {
        int action = 0;
        String exitst = "";
        if (v.getId() == R.id.tv_join) {
            action = 1;
            exitst = "您确定要报名该活动?";
        } else {
            exitst = "您确定要请假该活动?";
        }
        final int actionCode = action;
        com.zcolin.gui.b.a(this)
                .b(exitst)
                .c("确定")
                .d("取消")
                .a(new com.zcolin.gui.c.c_2() {
                    @Override
                    public boolean a() {
                        // Runs when the dialog callback fires, so the request is sent only after
                        // that. The fixed "0" argument is sent for both join and leave.
                        EBranchApi.enrollMeeting(meetingId, actionCode, "0", new ResultCallback(JoinLeaveOrgLifeReply.class, activity, "正在提交……") {
                            @Override
                            public void onSuccess(Response headers, BaseReply response) {
                                this.handleReply(headers, (JoinLeaveOrgLifeReply) response);
                            }

                            public void handleReply(Response headers, JoinLeaveOrgLifeReply response) {
                                String msg = actionCode == 0 ? "请假提交成功!" : "报名提交成功!";
                                ToastUtils.show(msg);
                                // Reloads the detail so the status and buttons reflect the change.
                                // It reuses requests[0], so onDestroy cancels this newest request.
                                NewEBranchOrgDetailActivity.this.requests[0] = EBranchApi.getMeetingDetail(meetingId, UserSession.getUsername(), new ResultCallback(OrgLifeDetailReply.class, activity, "正在加载……") {
                                    @Override
                                    public void onSuccess(Response headers, BaseReply response) {
                                        this.handleReply(headers, (OrgLifeDetailReply) response);
                                    }

                                    public void handleReply(Response headers, OrgLifeDetailReply response) {
                                        NewEBranchOrgDetailActivity.this.showDetail(response);
                                        if (NewEBranchOrgDetailActivity.this.getMeetingStatus(response) > 0) {
                                            NewEBranchOrgDetailActivity.this.readActivityParams();
                                        }

                                    }

                                });
                            }

                        });
                        return true;
                    }
                })
                .show();
    }

}
