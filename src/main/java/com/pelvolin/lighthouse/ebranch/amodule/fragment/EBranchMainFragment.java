/*
 * Builds the branch home screen: toolbar, branch name and introduction with up to three featured
 * members, member count, the two newest announcements, the annual plan, honour thumbnails, a
 * good-organisation badge and a grid of course videos. Loading starts in lazyLoad and runs as a
 * chain in which each request's onFinished starts the next: member count, branch info, then
 * announcements and the medal badge side by side, annual plan, honours and finally courses. The
 * ids of the chained requests are kept in requestIds so onDestroy can cancel them. Loaded replies
 * are stored as view tags, and onClick reads those tags to open detail screens.
 */
package com.pelvolin.lighthouse.ebranch.amodule.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelvolin.frame.http.HttpRequestUtils;
import com.pelvolin.frame.http.callback.ResultCallback;
import com.pelvolin.frame.imageloader.ImageLoader;
import com.pelvolin.frame.util.ActivityStack;
import com.pelvolin.frame.util.DensityUtils;
import com.pelvolin.frame.util.HtmlUtils;
import com.pelvolin.frame.util.Logger;
import com.pelvolin.frame.util.ScreenUtil;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.common.app.App;
import com.pelvolin.lighthouse.common.base.ZClickFragment;
import com.pelvolin.lighthouse.common.widget.VideoPartFourItemLayout;
import com.pelvolin.lighthouse.common.widget.VideoPartFourItemLayout.VideoItem;
import com.pelvolin.lighthouse.competition.http.CompetitionHttpClient;
import com.pelvolin.lighthouse.ebranch.amodule.activity.AnnouncementDetailActivity;
import com.pelvolin.lighthouse.ebranch.amodule.activity.AnnouncementListActivity;
import com.pelvolin.lighthouse.ebranch.amodule.activity.EBranchMainActivity;
import com.pelvolin.lighthouse.newebranch.amodule.activity.NewEBranchHonorDetailActivity;
import com.pelvolin.lighthouse.newebranch.amodule.activity.NewEBranchHonorListActivity;
import com.pelvolin.lighthouse.ebranch.amodule.activity.MemberListActivity;
import com.pelvolin.lighthouse.ebranch.amodule.activity.OrgActivitiesCalendarActivity;
import com.pelvolin.lighthouse.ebranch.amodule.activity.SecretaryMailListActivity;
import com.pelvolin.lighthouse.ebranch.api.BranchApi;
import com.pelvolin.lighthouse.ebranch.course.CourseLauncher;
import com.pelvolin.lighthouse.newebranch.http.entity.NewAnnouncementListReply;
import com.pelvolin.lighthouse.newebranch.http.entity.AnnualPlanDetailReply;
import com.pelvolin.lighthouse.newebranch.http.entity.BranchInfoReply;
import com.pelvolin.lighthouse.newebranch.http.entity.ContactListReply;
import com.pelvolin.lighthouse.newebranch.http.entity.CourseResourceListReply;
import com.pelvolin.lighthouse.newebranch.http.entity.HonorListReply;
import com.pelvolin.lighthouse.ebranch.http.entity.MedalHonorReply;
import com.pelvolin.lighthouse.master.account.UserSession;
import com.zcolin.gui.ZKeyValueView;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Response;

public class EBranchMainFragment extends ZClickFragment implements View.OnClickListener {

    // 头部标题栏按钮
    private TextView btnLeft;
    private TextView btnRight;

    // 支部基本信息内容
    private ImageView arrow;
    /**
     * The full introduction text, kept so toggleIntro can switch between the whole text and the
     * shortened form.
     */
    private String branchIntroduce;
    /**
     * Character limit for the collapsed introduction, computed in lazyLoad before any request
     * runs; it stays 0 until then.
     */
    private int introMaxLength;
    private TextView branchName;
    private TextView branchBrief;
    private ImageView headIcon1;    //三个支部成员的展示样式
    private ImageView headIcon2;
    private ImageView headIcon3;
    private TextView name1;
    private TextView name2;
    private TextView name3;
    private TextView memberNumber;
    /**
     * Badge whose visibility is set by loadMedalHonor; it is looked up by the same id as the
     * learning image in createView.
     */
    private View goodOrgView;

    // 通知公告
    private TextView message1;
    private TextView message2;
    private TextView messageFlag1;
    private TextView messageFlag2;

    // 公示栏
    private TextView planText;

    // 荣誉档案
    private LinearLayout certificateLayout;

    // 书记信箱
    private ZKeyValueView mailView;

    // 学习视频
    private VideoPartFourItemLayout fourItemLayout;

    /**
     * Set only by a successful branch-info reply while the fragment is attached; loadMedalHonor
     * reads its branchId and gives up when it is still null.
     */
    private BranchInfoReply branchInfo; // 支部具体信息

    /**
     * One slot per chained request, filled in chain order: 0 member count, 1 branch info, 2
     * announcements, 3 annual plan, 4 honours, 5 courses.
     */
    private String[] requestIds = new String[6];

    /**
     * 创建对象
     *
     * @return fragment
     */
    public static EBranchMainFragment newInstance() {
        Bundle args = new Bundle();
        EBranchMainFragment fragment = new EBranchMainFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getRootViewLayId() {
        return R.layout.fragment_ebranch_main;
    }

    @Override
    protected void createView(@Nullable Bundle savedInstanceState) {
        setupToolbar();

        btnLeft = (TextView) getView(R.id.toolbar_btn_left);
        btnRight = (TextView) getView(R.id.toolbar_btn_right);

        // bind UI
        arrow = (ImageView) getView(R.id.iv_arrow);
        branchName = (TextView) getView(R.id.tv_branchname);
        branchBrief = (TextView) getView(R.id.tv_branch_brief);
        headIcon1 = (ImageView) getView(R.id.iv_header_icon_01);
        headIcon2 = (ImageView) getView(R.id.iv_header_icon_02);
        headIcon3 = (ImageView) getView(R.id.iv_header_icon_03);
        name1 = (TextView) getView(R.id.tv_name_01);
        name2 = (TextView) getView(R.id.tv_name_02);
        name3 = (TextView) getView(R.id.tv_name_03);
        memberNumber = (TextView) getView(R.id.tv_member_number);
        message1 = (TextView) getView(R.id.tv_messge_1);
        message2 = (TextView) getView(R.id.tv_messge_2);
        messageFlag1 = (TextView) getView(R.id.tv_message_flag_1);
        messageFlag2 = (TextView) getView(R.id.tv_message_flag_2);
        TextView messageMore = (TextView) getView(R.id.tv_message_more);
        TextView mTvPlanMore = (TextView) getView(R.id.tv_plan_more);
        TextView mTvHonorMore = (TextView) getView(R.id.tv_honor_more);
        fourItemLayout = (VideoPartFourItemLayout) getView(R.id.layout_fourItem);
        planText = (TextView) getView(R.id.tv_plan);
        mailView = (ZKeyValueView) getView(R.id.zkv_mail);
        ImageView mIvLearn = (ImageView) getView(R.id.tv_learn);
        certificateLayout = (LinearLayout) getView(R.id.ll_certificate_layout);
        // Same id as mIvLearn, so the badge that loadMedalHonor shows or hides is this image.
        goodOrgView = getView(R.id.tv_learn);

        // init
        btnLeft.setOnClickListener(this);
        btnRight.setOnClickListener(this);
        arrow.setOnClickListener(this);
        memberNumber.setOnClickListener(this);
        mTvPlanMore.setOnClickListener(this);
        message1.setOnClickListener(this);
        message2.setOnClickListener(this);
        messageMore.setOnClickListener(this);
        mTvHonorMore.setOnClickListener(this);

        // Shows the branch name held in the user session until loadBranchInfo replaces it with the
        // server's value.
        branchName.setText(UserSession.getBranch());
        mailView.setOnClickListener(this);

        super.createView(savedInstanceState);
    }

    /**
     * 设置顶部栏样式
     */
    private void setupToolbar() {
        // Pads the toolbar by the status bar height and grows its height by the same amount, so
        // its buttons sit below the status bar without being squeezed. For example, a 150px
        // toolbar with a 72px status bar becomes 222px tall with 72px of top padding.
        RelativeLayout rlToolbar = (RelativeLayout) getView(R.id.rl_toolbar);
        int statusBarHeight = ScreenUtil.getStatusBarHeight(mActivity);
        rlToolbar.setPadding(0, statusBarHeight, 0, 0);

        ViewGroup.LayoutParams params = rlToolbar.getLayoutParams();
        params.height = params.height + statusBarHeight;
    }

    @Override
    protected void lazyLoad(@Nullable Bundle savedInstanceState) {
        super.lazyLoad(savedInstanceState);
        // Width of one Chinese character in the member-count text's paint, used as the width of
        // every character of the introduction.
        float itemTextSize = memberNumber.getPaint().measureText("测");
        // Screen width minus 10dp of margin on each side, divided by one character's width, gives
        // characters per line; times 6 gives about six lines. Example: 1080px screen, 30px
        // margins, 42px per character: (1080 − 60) / 42 × 6 ≈ 145.7, truncated to 145.
        introMaxLength = (int) ((ScreenUtil.getScreenWidth(App.context) - DensityUtils.dp2px(App.context, 10) * 2) / itemTextSize * 6);
        // The chain starts only after introMaxLength is set, because loadBranchInfo uses it to
        // shorten the introduction.
        loadMemberCount();
    }

    @Override
    public void onDestroy() {
        // Cancels the chained requests by the ids stored so far; slots for requests not yet
        // started are still null.
        HttpRequestUtils.cancelRequests(requestIds);
        super.onDestroy();
    }

    /**
     * 加载支部成员数量
     */
    public void loadMemberCount() {
        // The member count is the size of the returned user list. The chain goes on from
        // onFinished rather than onSuccess.
        requestIds[0] = BranchApi.fetchContactList(new ResultCallback<ContactListReply>(ContactListReply.class) {
            @Override
            public void onSuccess(Response response, ContactListReply reply) {
                int count = reply.users.size();
                memberNumber.setText(count + "名成员");
            }

            @Override
            public void onFinished() {
                super.onFinished();
                loadBranchInfo();
            }
        });
    }

    /**
     * 加载支部基本信息
     */
    public void loadBranchInfo() {
        requestIds[1] = BranchApi.fetchBranchInfo(new ResultCallback<BranchInfoReply>(BranchInfoReply.class) {
            @Override
            public void onSuccess(Response response, BranchInfoReply reply) {
                // Skips all view updates once the fragment has been detached.
                if (!mIsDetached) {
                    branchInfo = reply;
                    branchName.setText(reply.branchName);
                    branchIntroduce = reply.branchIntroduce;
                    // Example with introMaxLength 145: a 200-character introduction shows its
                    // first 144 characters plus an ellipsis, with the expand arrow visible. A text
                    // of 145 characters or fewer, or null, is shown as it is and the arrow is
                    // hidden.
                    if (branchIntroduce != null && branchIntroduce.length() > introMaxLength) {
                        String substring0 = branchIntroduce.substring(0, introMaxLength - 1);
                        branchBrief.setText(substring0 + "……");
                        arrow.setVisibility(View.VISIBLE);
                    } else {
                        branchBrief.setText(branchIntroduce);
                        arrow.setVisibility(View.GONE);
                    }

                    // The first three personnel fill the three slots in order; fewer leave the
                    // remaining slots as laid out, and any beyond three are ignored. A photo is
                    // loaded only when the person's first attachment exists, with the default head
                    // image as placeholder; the name is set either way.
                    if (reply.branchPersonnels != null) {
                        int headImgNum = reply.branchPersonnels.size();
                        if (headImgNum > 0) {
                            if (reply.branchPersonnels.get(0).attachment.size() > 0)
                                ImageLoader.load(mActivity, "https://media.example/img320/images/" + reply.branchPersonnels.get(0).attachment.get(0).attachmentAddr, headIcon1, R.drawable.icon_headview_def);
                            name1.setText(reply.branchPersonnels.get(0).brPersonnelName);
                        }

                        if (headImgNum > 1) {
                            if (reply.branchPersonnels.get(1).attachment.size() > 0)
                                ImageLoader.load(mActivity, "https://media.example/img320/images/" + reply.branchPersonnels.get(1).attachment.get(0).attachmentAddr, headIcon2, R.drawable.icon_headview_def);
                            name2.setText(reply.branchPersonnels.get(1).brPersonnelName);
                        }

                        if (headImgNum > 2) {
                            if (reply.branchPersonnels.get(2).attachment.size() > 0)
                                ImageLoader.load(mActivity, "https://media.example/img320/images/" + reply.branchPersonnels.get(2).attachment.get(0).attachmentAddr, headIcon3, R.drawable.icon_headview_def);
                            name3.setText(reply.branchPersonnels.get(2).brPersonnelName);
                        }
                    }

                    // The tag is what makes a tap on the member count open the member list; before
                    // this runs the tap does nothing.
                    memberNumber.setTag(reply);
                }
            }

            @Override
            public void onFinished() {
                super.onFinished();
                // Both requests start once the branch-info request finishes; the medal request
                // depends on branchInfo having been set.
                loadAnnouncements();
                loadMedalHonor();
            }
        });
    }

    /**
     * 加载优秀组织标识
     */
    private void loadMedalHonor() {
        // If branch info never loaded, no badge request is made and the badge keeps the visibility
        // it has in the layout.
        if (branchInfo == null) {
            Logger.error("debug", "branchInfo is null, return");
            return;
        }
        // The branch id from the branch-info reply is passed as a query parameter.
        String url = "https://quiz.example/quiz-api/medal_honour/ezbHonour?branch_id=" + branchInfo.branchId;
        CompetitionHttpClient.get(url, new ResultCallback<MedalHonorReply>(MedalHonorReply.class) {
            @Override
            public void onSuccess(Response response, MedalHonorReply reply) {
                // The badge is shown only when the reply reports success and its data marks the
                // branch as a good organisation; any other reply hides it.
                goodOrgView.setVisibility((reply.success && reply.data.goodOrg) ? View.VISIBLE : View.GONE);
            }
        });
    }

    /**
     * 加载公告信息
     */
    private void loadAnnouncements() {
        requestIds[2] = BranchApi.fetchAnnouncementList(new ResultCallback<NewAnnouncementListReply>(NewAnnouncementListReply.class) {
            @Override
            public void onSuccess(Response response, NewAnnouncementListReply reply) {
                // The first two announcements fill the two rows, and each row's tag lets a tap
                // open that announcement's detail. With only one announcement, the second row
                // keeps whatever it showed before.
                if (reply.data != null) {
                    if (reply.data != null && reply.data.size() >= 1) {
                        message1.setText(reply.data.get(0).announcementTitle);
                        message1.setTag(reply.data.get(0));

                    }
                    if (reply.data != null && reply.data.size() >= 2) {
                        message2.setText(reply.data.get(1).announcementTitle);
                        message2.setTag(reply.data.get(1));
                    }
                }
            }

            @Override
            public void onError(int code, String msg) {
                // On error both rows are cleared and their flags hidden.
                message1.setText(null);
                message2.setText(null);
                messageFlag1.setVisibility(View.GONE);
                messageFlag2.setVisibility(View.GONE);
            }

            @Override
            public void onFinished() {
                // Continues the chain whatever the outcome of the announcements request.
                loadAnnualPlan();
            }
        });
    }

    /**
     * 加载年度计划
     */
    private void loadAnnualPlan() {
        requestIds[3] = BranchApi.fetchAnnualPlanDetail(new ResultCallback<AnnualPlanDetailReply>(AnnualPlanDetailReply.class) {
            @Override
            public void onSuccess(Response response, AnnualPlanDetailReply reply) {
                // The plan content is HTML and is rendered through HtmlUtils; null content clears
                // the text.
                planText.setText(reply.announcementContent == null ? null : HtmlUtils.fromHtml(reply.announcementContent));
            }

            @Override
            public void onFinished() {
                loadHonors();
            }
        });
    }

    /**
     * 加载支部荣誉
     */
    private void loadHonors() {
        // Parallel lists: the same position holds a thumbnail URL and the index of its honour in
        // reply.data.
        final ArrayList<String> strs = new ArrayList<String>();
        final ArrayList<Integer> honorIndexes = new ArrayList<Integer>();
        requestIds[4] = BranchApi.fetchHonorList(1, 10, new ResultCallback<HonorListReply>(HonorListReply.class) {
            @Override
            public void onSuccess(Response response, HonorListReply reply) {
                // The total count is passed to the detail screen under the "count" key.
                int count = reply.count;
                // Items are added only when count is above zero. Each honour with attemptItemDtos
                // adds the URL of its first attachment. An empty list is skipped.
                if (count > 0) {
                    if (reply.data != null) {
                        for (int i = 0; i < reply.data.size(); i++) {
                            // Example: three honours where the second has no attachments give strs
                            // with two URLs and honorIndexes [0, 2]; tapping the second thumbnail
                            // opens reply.data.get(2).
                            if (reply.data.get(i).attemptItemDtos != null && reply.data.get(i).attemptItemDtos.size() > 0) {
                                String picImgUrl = "https://media.example/img320/images/" + reply.data.get(i).attemptItemDtos.get(0).attachmentAddr;
                                strs.add(picImgUrl);
                                honorIndexes.add(i);
                            }
                        }


                        //添加颁发图片
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        params.leftMargin = DensityUtils.dp2px(App.context, 10);
                        params.width = DensityUtils.dp2px(App.context, 100);
                        // Integer division runs before the multiply: at 3x density, 100dp is 300px
                        // wide and 300 / 5 × 4 = 240px tall, a 5:4 box.
                        params.height = params.width / 5 * 4;
                        for (int i = 0; i < strs.size(); i++) {
                            ImageView img = new ImageView(mActivity);
                            ImageLoader.load(mActivity, strs.get(i), img, R.drawable.bg_placeholder);
                            final int finalI = honorIndexes.get(i);
                            img.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    Intent intent = new Intent(mActivity, NewEBranchHonorDetailActivity.class);
                                    intent.putExtra("count", count);
                                    // finalI is the honour's own index in reply.data (strs skips
                                    // honours that have no attachments).
                                    intent.putExtra("id", reply.data.get(finalI).honorrollId);
                                    intent.putExtra("time", reply.data.get(finalI).createTime);
                                    startActivity(intent);
                                }
                            });
                            // Thumbnails are appended to the layout; it is not cleared here, so
                            // they are added after any views it already holds.
                            certificateLayout.addView(img, params);
                        }
                    }
                }
            }

            @Override
            public void onFinished() {
                loadCourseResources();
            }
        });
    }

    /**
     * 加载课程资源列表
     */
    private void loadCourseResources() {
        // Last step of the chain; nothing follows it.
        requestIds[5] = BranchApi.fetchCourseResourceList(new ResultCallback<CourseResourceListReply>(CourseResourceListReply.class) {
            @Override
            public void onSuccess(Response response, CourseResourceListReply reply) {
                if (reply.data != null) {
                    List<VideoItem> courses = new ArrayList<>();  //资源信息
                    for (CourseResourceListReply.DataBean dataBean : reply.data) {
                        VideoItem courseBean = new VideoPartFourItemLayout.VideoItem();
                        // Each resource becomes a VideoItem: the screenshot as image, the course
                        // name as title, and the course id as a string in videoUrl, which
                        // onItemClick passes on to CourseLauncher.
                        courseBean.imageUrl = "https://media.example/img320/video-img/" + dataBean.screenShotPath;
                        courseBean.title = dataBean.courseName;
                        courseBean.videoUrl = String.valueOf(dataBean.courseId);
                        courses.add(courseBean);
                    }
                    showCourseList(courses);
                }
            }
        });
    }

    /**
     * 显示课程列表
     *
     * @param courses 需要显示的列表
     */
    private void showCourseList(List<VideoItem> courses) {
        // 初始化视频布局
        fourItemLayout.setTitle("学习视频");
        fourItemLayout.setContentList(courses);

        // 设置"更多"的点击监听
        fourItemLayout.setOnMoreClickListener(new VideoPartFourItemLayout.OnMoreClickListener() {
            @Override
            public void onMoreClick() {
                ((EBranchMainActivity) mActivity).selectTab(2);
            }
        });
        // 设置单击课程
        fourItemLayout.setOnItemClickListener(new VideoPartFourItemLayout.OnItemClickListener() {
            @Override
            public void onItemClick(VideoItem item) {
                // item.videoUrl holds the course id set in loadCourseResources.
                CourseLauncher.openCourse(mActivity, "山东e支部", item.videoUrl);
            }
        });
    }

    /**
     * 切换简介内容
     *
     * @param open true为展开, false为缩起
     */
    private void toggleIntro(boolean open, ImageView arrow) {
        // The arrow's selected state records whether the introduction is expanded; onClick passes
        // its inverse, so each tap toggles it.
        arrow.setSelected(open);
        if (open) {
            arrow.setImageResource(R.drawable.icon_up_arrow);
            branchBrief.setText(branchIntroduce);
        } else {
            arrow.setImageResource(R.drawable.icon_down_arrow);
            // The collapsed form repeats the shortening rule used in loadBranchInfo.
            if (branchIntroduce != null && branchIntroduce.length() > introMaxLength) {
                String substring0 = branchIntroduce.substring(0, introMaxLength - 1);
                branchBrief.setText(substring0 + "……");
            } else {
                branchBrief.setText(branchIntroduce);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.toolbar_btn_left: // 返回上一页
                mActivity.onBackPressed();
                break;

            case R.id.toolbar_btn_right: // 支部事件
                ActivityStack.startActivity(mActivity, OrgActivitiesCalendarActivity.class);
                break;

            case R.id.iv_arrow:
                toggleIntro(!arrow.isSelected(), arrow);
                break;

            case R.id.tv_member_number:
                // The tag is set by loadBranchInfo; the instanceof check means a tap before that
                // load does nothing.
                Object object = v.getTag();
                if (object != null && object instanceof BranchInfoReply) {
                    BranchInfoReply reply = (BranchInfoReply) object;
                    ActivityStack.startActivityWithParcelable(mActivity, MemberListActivity.class, "data", reply);
                }
                break;

            case R.id.tv_messge_1:
            case R.id.tv_messge_2:
                // Tags come from loadAnnouncements; a row without an announcement tag does nothing
                // on tap.
                object = v.getTag();
                if (object != null && object instanceof NewAnnouncementListReply.ListBean) {
                    NewAnnouncementListReply.ListBean listBean = (NewAnnouncementListReply.ListBean) object;
                    ActivityStack.startActivityWithString(mActivity, AnnouncementDetailActivity.class, "id", listBean.announcementId);
                }
                break;

            case R.id.tv_plan_more:
                // Opens the same calendar screen as the right toolbar button.
                ActivityStack.startActivity(mActivity, OrgActivitiesCalendarActivity.class);
                break;

            case R.id.tv_message_more:
                ActivityStack.startActivity(mActivity, AnnouncementListActivity.class);
                break;

            case R.id.tv_honor_more:
                ActivityStack.startActivity(mActivity, NewEBranchHonorListActivity.class);
                break;

            case R.id.zkv_mail:
                ActivityStack.startActivity(mActivity, SecretaryMailListActivity.class);
                break;
        }
    }
}
