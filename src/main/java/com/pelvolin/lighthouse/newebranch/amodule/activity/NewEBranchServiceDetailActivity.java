/*
 * Shows the details of one meeting-style activity named by the "id" parameter, and lets the user
 * enroll, ask for leave and vote. loadDetail fetches the detail, and fillDetail derives a status
 * (0 not started, 1 going, 2 ended), stores it and fills the header, time, counts, name lists,
 * attachment thumbnails and join/leave row. Once the activity has started or ended,
 * readActivityParams loads the vote items and showVotes builds one VoteView per item from the
 * stored status, so fillDetail must run first. Votes go through submitVote, and a confirmed enroll
 * or leave request reloads the whole detail.
 */
package com.pelvolin.lighthouse.newebranch.amodule.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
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
import com.pelvolin.lighthouse.master.account.UserSession;
import com.pelvolin.lighthouse.master.entity.NewsPhotoBean;
import com.pelvolin.lighthouse.newebranch.api.EBranchApi;
import com.pelvolin.lighthouse.newebranch.http.UrlUtils;
import com.pelvolin.lighthouse.newebranch.http.entity.JoinLeaveOrgLifeReply;
import com.pelvolin.lighthouse.newebranch.http.entity.MeetingVoteListReply;
import com.pelvolin.lighthouse.newebranch.http.entity.MeetingVoteReply;
import com.pelvolin.lighthouse.newebranch.http.entity.OrgLifeDetailReply;
import com.pelvolin.lighthouse.newebranch.http.entity.ServiceDetailReply;
import com.pelvolin.lighthouse.newebranch.vote.VoteView;
import com.zcolin.gui.BaseDialog;
import com.zcolin.gui.ConfirmDialogBuilder;
import com.zcolin.gui.ZKeyValueView;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Response;

/**
 * 服务的详情
 */
public class NewEBranchServiceDetailActivity extends ToolbarActivity {

    private LinearLayout    topLayout;
    private TextView        topStatusView;
    private TextView        topTitleView;
    private TextView        digestView;
    private LinearLayout    contentLayout;
    private TextView        contentTitleView;
    private RichTextView contentView;
    private LinearLayout    mediaLayout;
    private TextView        mediaTitleView;
    private LinearLayout    mediaContainer;
    private LinearLayout    confereeLayout;
    private TextView        confereeTitleView;
    private TextView        confereeNameView;
    private LinearLayout    absenteeLayout;
    private LinearLayout    joinLayout;
    private LinearLayout    voteLayout;
    private TextView        joinButton;
    private TextView        leaveButton;
    private LinearLayout    voteContentLayout;
    private TextView        absenteeTitleView;
    private TextView        absenteeNameView;
    private ZKeyValueView   timeView;
    private ZKeyValueView   addressView;
    private ZKeyValueView   personCountView;
    private ZKeyValueView   lackPersonCountView;
    private ZKeyValueView   realPersonCountView;
    private ZKeyValueView   presenterView;
    private ZKeyValueView   recorderView;
    /**
     * Required "id" parameter, sent with the detail, vote and enroll requests; without it the
     * screen closes at once.
     */
    private String          serviceId;
    /**
     * Optional "type" parameter, used only as the toolbar title; an empty value gives a default
     * title.
     */
    private String          type;

    private boolean actionAllowed;//是否允许对当前活动做参加或请假行为

    /**
     * 0:活动未开始，可进行报名请假操作；<br>
     * 1：活动已开始；<br>
     * 2：活动已结束；
     */
    private int status;

    private String[] requestHandles = new String[1];//存储Http请求的Hnadler，以便退出时，及时销毁


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ebranch_service_detail);

        type = params.getString("type");
        serviceId = params.getString("id");//活动id
        actionAllowed = params.getBoolean("actionAllowed", true);//是否允许进行参加、请假操作

        // A missing id shows an error toast and finishes without binding views or loading
        // anything.
        if (serviceId == null) {
            ToastUtils.show("数据传递错误");
            activity.finish();
        } else {
            setToolbarTitle(TextUtils.isEmpty(type) ? "详情" : type);

            bindZClickMethods();

            loadDetail();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        HttpRequestUtils.cancelRequests(requestHandles);//activity退出时，调此行代码销毁所有的Http请求
    }

    private void bindZClickMethods() {
        topLayout = findView(R.id.ll_top);
        topStatusView = findView(R.id.tv_top_status);
        topTitleView = findView(R.id.tv_top_title);
        digestView = findView(R.id.tv_digest);
        contentLayout = findView(R.id.ll_content);
        contentTitleView = findView(R.id.tv_content_title);
        contentView = findView(R.id.tv_content_content);
        mediaLayout = findView(R.id.ll_media);
        mediaTitleView = findView(R.id.tv_media_title);
        mediaContainer = findView(R.id.ll_media_media);
        confereeLayout = findView(R.id.ll_conferee);
        confereeTitleView = findView(R.id.tvconferee_title);
        confereeNameView = findView(R.id.tv_conferee_name);
        absenteeLayout = findView(R.id.ll_absentee);
        joinLayout = findView(R.id.ll_join);
        voteLayout = findView(R.id.ll_vote);
        joinButton = findView(R.id.tv_join);
        leaveButton = findView(R.id.tv_leave);
        voteContentLayout = findView(R.id.ll_vote_content);
        absenteeTitleView = findView(R.id.tv_absentee_title);
        absenteeNameView = findView(R.id.tv_absentee_name);
        timeView = findView(R.id.zkv_time);
        addressView = findView(R.id.zkv_addr);
        personCountView = findView(R.id.zkv_personcount);
        lackPersonCountView = findView(R.id.zkv_lackpersoncount);
        realPersonCountView = findView(R.id.zkv_realpersoncount);
        presenterView = findView(R.id.zkv_presenter);
        recorderView = findView(R.id.zkv_recorder);

        // The time row is display only, so its arrow is hidden.
        timeView.getIvArrow().setVisibility(View.GONE);
    }


    private void fillDetail(OrgLifeDetailReply info) {
        // A planned activity shows planTime as its start; otherwise startTime is used, e.g.
        // planTime 0 falls back to startTime.
        long mainTime = info.planTime > 0 ? info.planTime : info.startTime;
        boolean hasPlanTime = hasPlanTime(info);
        // Kept in the field because showVotes later reads it to decide whether votes can still be
        // committed.
        status = getStatus(info);

        // 0:活动未开始，可进行报名请假操作；
        // 1：活动已开始；
        // 2：活动已结束；
        if (status == 0) {
            topStatusView.setText("未开始");
            topStatusView.setBackgroundResource(R.drawable.bg_ebranch_orglife_status_nostart);
        } else if (status == 1) {
            topStatusView.setText("正在进行");
            topStatusView.setBackgroundResource(R.drawable.bg_ebranch_orglife_status_going);
        } else if (status == 2) {
            topStatusView.setText("已结束");
            topStatusView.setBackgroundResource(R.drawable.bg_ebranch_orglife_status_ended);
        }
        topTitleView.setText(info.meetingName);

        //时间
        if (!hasPlanTime || status == 2) {
            // Without a plan time, or once ended, the row shows start and endTime as a range; a
            // planned activity that has not ended shows only its start.
            timeView.setValueText(String.format("%1$s — %2$s",
                    DateUtil.formatMillis(mainTime, "yyyy/MM/dd HH:mm"),
                    DateUtil.formatMillis(info.endTime, "yyyy/MM/dd HH:mm")));
        } else {
            timeView.setValueText(String.format("%1$s",
                    DateUtil.formatMillis(mainTime, "yyyy/MM/dd HH:mm")));
        }

        addressView.setValueText(info.meetingAddress);
        // meetingNum is text; an empty or null value shows "0".
        personCountView.setValueText(String.valueOf(TextUtils.isEmpty(info.meetingNum) ? "0" : info.meetingNum));
        lackPersonCountView.setValueText(String.valueOf(info.absentNum));
        realPersonCountView.setValueText(String.valueOf(info.actualNum));
        presenterView.setValueText(info.speaker);
        recorderView.setValueText(info.recorder);

        // meetingLog is HTML rendered as styled text; a null log clears the view.
        digestView.setText(info.meetingLog == null ? null : Html.fromHtml(info.meetingLog));

        contentView.setRichText(info.meetingContent == null ? "" : info.meetingContent);

        confereeTitleView.setText("参加党员列表");

        // 2：活动已结束时显示缺席列表
        absenteeLayout.setVisibility(status == 2 ? View.VISIBLE : View.GONE);
        absenteeTitleView.setText("缺席党员列表");

        // Names are split by personnelType: "1" goes to the attendee buffer jlsb, and any other
        // value, null included, to the absentee buffer qlsb, each name followed by a tab.
        StringBuffer jlsb = new StringBuffer();
        StringBuffer qlsb = new StringBuffer();

        if (info.userlist != null && info.userlist.size() > 0) {
            for (int i = 0; i < info.userlist.size(); i++) {
                //1：参加会议
                if("1".equals(info.userlist.get(i).personnelType)){
                    jlsb.append(info.userlist.get(i).interName+"\t");
                }else {
                    qlsb.append(info.userlist.get(i).interName+"\t");
                }
            }
            confereeNameView.setText(jlsb);
            absenteeNameView.setText(qlsb);
        } else {
            // Without a per-person list, the server's ready-made attendee and absentee strings are
            // shown as they are.
            confereeNameView.setText(info.personnelList);
            absenteeNameView.setText(info.absentList);
        }

        // Every thumbnail shares these params: a 10 dp left margin, 100 dp width, and four fifths
        // of that as height with integer division first, e.g. 300 px wide gives 300 / 5 * 4 = 240
        // px.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT
                , LinearLayout.LayoutParams.WRAP_CONTENT);
        params.leftMargin = DensityUtils.dp2px(App.context, 10);
        params.width = DensityUtils.dp2px(App.context, 100);
        params.height = params.width / 5 * 4;
        // Cleared first because loadDetail runs again after an enroll or leave request, and the
        // thumbnails would otherwise be added twice.
        mediaContainer.removeAllViews();
        if (info.attachmentList != null && info.attachmentList.size() > 0) {
            // One list of larger-image URLs is built for the whole set and shared by every
            // thumbnail's click handler, so the photo viewer can page through all images from the
            // tapped one.
            final ArrayList<String> imageUrls = new ArrayList<>();
            final List<OrgLifeDetailReply.AttachmentListBean> attachmentList = info.attachmentList;
            for (OrgLifeDetailReply.AttachmentListBean bean : attachmentList) {
                String url = UrlUtils.joinUrl("https://branch.example/img1024/images/", bean.attachmentAddr);
                imageUrls.add(url);
            }

            for (int i = 0; i < attachmentList.size(); i++) {
                OrgLifeDetailReply.AttachmentListBean attachmentSubBean = attachmentList.get(i);
                ImageView imageView = new ImageView(activity);
                // Thumbnails load from a separate smaller-image path than the viewer list.
                String url = UrlUtils.joinUrl("https://branch.example/img320/images/", attachmentSubBean.attachmentAddr);
                ImageLoader.load(activity, url, imageView, R.drawable.bg_placeholder);
                // Copied into a final local so each listener keeps its own position as the
                // viewer's starting index.
                final int index = i;
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            //跳到图片详情viewpager中
                            NewsPhotoBean newsPhotoBean = new NewsPhotoBean();
                            newsPhotoBean.index = index;
                            newsPhotoBean.imgarray = imageUrls;
                            // A failure to open the viewer is printed and swallowed, leaving the
                            // user on this screen.
                            ActivityStack.startActivityWithParcelable(activity, PhotoDetailActivity.class, "data", newsPhotoBean);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
                mediaContainer.addView(imageView, params);
            }
        }


        // The join/leave row appears only before the start and only when actionAllowed holds.
        joinLayout.setVisibility(status == 0 && actionAllowed ? View.VISIBLE : View.GONE);

        //判断是否已经报名
        //1：已报名；
        if ("1".equals(info.enrollStatus)) {
            // An existing enrollment grays out the join button, relabels it and stops it taking
            // clicks; the leave button below is treated the same way for an existing leave
            // request.
            joinButton.setBackgroundColor(Color.GRAY);
            joinButton.setText("已报名");
            joinButton.setClickable(false);
        }
        //判断是否已经请假
        //1：已请假；
        if ("1".equals(info.leaveStatus)) {
            leaveButton.setBackgroundColor(Color.GRAY);
            leaveButton.setText("已请假");
            leaveButton.setClickable(false);
        }
    }

    private boolean hasPlanTime(OrgLifeDetailReply info) {
        return info.planTime > 0;
    }

    private void loadDetail() {
        // Only this request's handle is kept in requestHandles; the callback is given the activity
        // and a loading message.
        requestHandles[0] = EBranchApi.getServiceMeetingDetail(serviceId, UserSession.getUsername(), new ResultCallback<ServiceDetailReply>(ServiceDetailReply.class, activity, "正在加载……") {
            @Override
            public void onSuccess(Response response, ServiceDetailReply reply) {
                handleDetail(response, reply);
            }

            public void handleDetail(Response response, ServiceDetailReply reply) {
                OrgLifeDetailReply result = reply.getData();
                fillDetail(result);
                // Votes are fetched only once the activity has started or ended; the status is
                // recomputed here from the current time.
                if (getStatus(result) > 0)
                    readActivityParams();
            }
        });
    }

    /**
     * The vote area is shown with rebuilt items when the server returns at least one vote, and
     * hidden when the list is null or empty.
     */
    public void readActivityParams() {
            EBranchApi.getMeetingVotes(serviceId, new ResultCallback<MeetingVoteListReply>(MeetingVoteListReply.class) {
                @Override
                public void onSuccess(Response response, MeetingVoteListReply reply) {
                    handleVoteList(response, reply);
                }

                public void handleVoteList(Response response, MeetingVoteListReply reply) {
                    if (reply.listData != null && reply.listData.size() > 0) {
                        voteLayout.setVisibility(View.VISIBLE);
                        showVotes(reply);
                    } else {
                        voteLayout.setVisibility(View.GONE);
                    }
                }
            });
    }

    /**
     * On success only the given view loses its commit control; the other vote views keep theirs.
     */
    public void submitVote(String id, int option, final VoteView view) {
        EBranchApi.voteMeeting(serviceId, id, option, new ResultCallback<MeetingVoteReply>(MeetingVoteReply.class) {
            @Override
            public void onSuccess(Response response, MeetingVoteReply reply) {
                handleVoteResult(response, reply);
            }

            public void handleVoteResult(Response response, MeetingVoteReply reply) {
                //成功
                view.setShowCommit(false);
                ToastUtils.show("提交成功");
            }
        });
    }


    private void showVotes(MeetingVoteListReply reply) {
        // Cleared so a repeated load does not stack vote items.
        voteContentLayout.removeAllViews();

        for (int i = 0; i < reply.listData.size(); i++) {
            final MeetingVoteListReply.Result votem = reply.listData.get(i);

            final VoteView voteView = new VoteView(activity);
            voteView.setOnSubmitListener(new VoteView.OnSubmitListener() {
                @Override
                public void onSubmit(int option) {
                    // When UserSession.isDomainTypeTwo holds, submitting shows a toast instead of
                    // sending the vote.
                    if (UserSession.isDomainTypeTwo()) {
                        ToastUtils.show("预备党员没有投票权限！");
                    } else {
                        submitVote(votem.voteId, option, voteView);
                    }

                }
            });

            // Commit is offered only when the user has no recorded result and the activity has not
            // ended.
            voteView.setShowCommit(TextUtils.isEmpty(votem.result) && status != 2);

            //结束后还有未选的就是弃权
            if (status == 2 && TextUtils.isEmpty(votem.result))
                voteView.setSelectPosition(2);
            else if ("0".equals(votem.result))
                voteView.setSelectPosition(0);
            else if ("1".equals(votem.result))
                voteView.setSelectPosition(1);
            else if ("2".equals(votem.result))
                voteView.setSelectPosition(2);

            // realName "0" passes false, and any other value, null included, passes true; i is the
            // item's position in the list.
            voteView.showVoteTitle(votem.voteContent, !"0".equals(votem.realName), i);
            voteContentLayout.addView(voteView);
        }
    }

    /**
     * Starts from 2 (ended). With a plan time, the status depends only on planStatus and planTime:
     * "2" ends it, before planTime gives 0, and otherwise 1. Without one, the start/end window is
     * inclusive; e.g. start 10:00 and end 12:00 give 1 at 12:00 and 2 at 12:01.
     */
    private int getStatus(OrgLifeDetailReply info) {
        int type = 2;
        long now = System.currentTimeMillis();

        if (hasPlanTime(info)) {
            long start = info.planTime;
            long end = info.plancompleteTime > 0 ? info.plancompleteTime : info.plancompleteTime;
            // A null planStatus counts as not ended.
            if ("2".equals(info.planStatus))
                type = 2;
            else if (now < start)
                type = 0;
            else if (now >= start && !"2".equals(info.planStatus))
                type = 1;
        } else {
            long start = info.startTime;
            long end = info.endTime;
            if (now < start)
                type = 0;
            else if (now >= start && now <= end)
                type = 1;
            else
                type = 2;
        }
        return type;
    }

    /**
     * Bound to both buttons through ZClick. actionType 1 enrolls and 0 asks for leave, and the
     * request is sent only after the dialog is confirmed.
     */
    @ZClick({R.id.tv_join, R.id.tv_leave})
    public void join(View view) {
        final String msg;
        final int actionType;
        if (view.getId() == R.id.tv_join) {
            actionType = 1;
            msg = "您确定要报名该活动?";
        } else {
            actionType = 0;
            msg = "您确定要请假该活动?";
        }

        ConfirmDialogBuilder.create(this)
                .setMessage(msg)
                .setPositiveText("确定")
                .setNegativeText("取消")
                .setConfirmCallback(new BaseDialog.ConfirmCallback() {
                    @Override
                    public boolean onConfirm() {
                        EBranchApi.enrollMeeting(serviceId, actionType, "1", new ResultCallback<JoinLeaveOrgLifeReply>(JoinLeaveOrgLifeReply.class, activity, "正在提交……") {
                            @Override
                            public void onSuccess(Response response, JoinLeaveOrgLifeReply reply) {
                                handleJoinResult(response, reply);
                            }

                            public void handleJoinResult(Response response, JoinLeaveOrgLifeReply reply) {
                                ToastUtils.show(actionType == 0 ? "请假提交成功!" : "报名提交成功!");
                                // Reloads the detail so the buttons and name lists show the new
                                // state.
                                loadDetail();
                            }
                        });
                        return true;
                    }
                }).show();
    }
}
