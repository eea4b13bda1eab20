/*
 * Builds the branch home page. createView binds the toolbar, the announcement line, the shortcut
 * entries, the honor picture and a three-item news list, then starts three independent requests
 * whose callbacks fill those views as they return. The announcement request stores the first
 * announcement's id in announcementId, which onClick later reads to open its detail, so a tap
 * before that reply arrives, or when there is none, does nothing. The honor request sets the
 * branch name and picks the honor drawable, and the news request fills newsAdapter or reveals the
 * empty label. Most tappable views route into the one onClick switch; the honor picture and the
 * list items have their own listeners.
 */
package com.pelvolin.lighthouse.newebranch.amodule.branch;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.pelvolin.frame.http.callback.ResultCallback;
import com.pelvolin.frame.util.ActivityStack;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.common.base.ZClickFragment;
import com.pelvolin.lighthouse.common.http.HttpHeaderUtil;
import com.pelvolin.lighthouse.master.account.UserSession;
import com.pelvolin.lighthouse.master.amodule.main.navigation.NewsNavigator;
import com.pelvolin.lighthouse.master.entity.NewsBean;
import com.pelvolin.lighthouse.newebranch.amodule.activity.NewEBranchAnnouncementDetailActivity;
import com.pelvolin.lighthouse.newebranch.amodule.activity.NewEBranchAnnouncementListActivity;
import com.pelvolin.lighthouse.newebranch.amodule.activity.NewEBranchBriefMainActivity;
import com.pelvolin.lighthouse.newebranch.amodule.activity.NewEBranchContainerActivity;
import com.pelvolin.lighthouse.newebranch.amodule.activity.NewEBranchHonorListActivity;
import com.pelvolin.lighthouse.newebranch.amodule.activity.NewEBranchOpenPublicListActivity;
import com.pelvolin.lighthouse.newebranch.amodule.adapter.NewsAdapter;
import com.pelvolin.lighthouse.newebranch.api.EBranchApi;
import com.pelvolin.lighthouse.newebranch.http.entity.NewAnnouncementListReply;
import com.pelvolin.lighthouse.newebranch.http.entity.NewBreachName;
import com.pelvolin.lighthouse.newebranch.http.entity.NewEBranchFriendsCircleReply;
import com.zcolin.gui.zrecyclerview.BaseRecyclerAdapter;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Response;

/**
 * desc   :智慧党建
 */
public class EBranchHomeFragment extends ZClickFragment implements View.OnClickListener {

    /**
     * Takes no arguments, because all data is fetched from session values once the view is
     * created.
     */
    public static EBranchHomeFragment newInstance() {
        return new EBranchHomeFragment();
    }

    private TextView     leftButton, messageText, branchNameText;
    private ImageView    honorImage;
    private RecyclerView friendsRecyclerView;
    private TextView     emptyText;

    /**
     * Starts empty so that the announcement tap is ignored until loadLatestAnnouncement stores a
     * real id; it is written only when a reply holds at least one announcement.
     */
    private String announcementId = "";

    /**
     * Created in createView before the news request is sent, so the request's callback always
     * finds it set.
     */
    private NewsAdapter newsAdapter;

    @Override
    protected int getRootViewLayId() {
        return R.layout.fragment_newebranch_main;
    }

    @Override
    protected void createView(@Nullable Bundle savedInstanceState) {
        super.createView(savedInstanceState);
        leftButton = getView(R.id.toolbar_left);
        branchNameText = getView(R.id.tv_branch_name);

        messageText = getView(R.id.tv_messge);
        emptyText = getView(R.id.empty);
        honorImage = getView(R.id.iv_honor);

        friendsRecyclerView = getView(R.id.friendsRecyclerView);

        // The announcement text and its more link both go through onClick, which tells them apart
        // by view id.
        messageText.setOnClickListener(this);
        getView(R.id.tv_message_more).setOnClickListener(this);

        getView(R.id.organizational_life).setOnClickListener(this);
        getView(R.id.service_activities).setOnClickListener(this);
        getView(R.id.open_publicity).setOnClickListener(this);
        getView(R.id.pay_party).setOnClickListener(this);
        getView(R.id.ll_more).setOnClickListener(this);
        getView(R.id.tv_plan_more).setOnClickListener(this);

        leftButton.setOnClickListener(this);
        branchNameText.setOnClickListener(this);

        // Attached to the list below and filled only by loadFriendsCircle.
        newsAdapter = new NewsAdapter(this, false);

        // the list sits inside the page and must not scroll on its own
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity()) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };

        friendsRecyclerView.setLayoutManager(layoutManager);
        friendsRecyclerView.setAdapter(newsAdapter);
        // The three loads are independent and may finish in any order, and each callback touches
        // only its own views. The news list is keyed by the org code and the honor lookup by the
        // org id, both read from the session at this moment.
        loadLatestAnnouncement();
        loadFriendsCircle(UserSession.getOrgCode());
        loadHonor(UserSession.getOrgId());
        newsAdapter.setOnItemClickListener(new BaseRecyclerAdapter.ItemClickListener<NewsBean>() {
            @Override
            public void onItemClick(View itemView, int viewtype, NewsBean item) {
                // Items whose id is the string -10001 are ignored; every other item is handed to
                // the news navigator with the hosting activity.
                if (!"-10001".equals(item.id)) {
                    NewsNavigator.openNewsByOperation(mActivity, item);
                }
            }
        });
        honorImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ActivityStack.startActivity(mActivity, NewEBranchHonorListActivity.class);
            }
        });
    }

    //最新公告
    private void loadLatestAnnouncement() {
        // Only the first entry of the reply is used: its title goes into messageText and its id
        // into announcementId. A missing or empty list shows the no-announcement text and leaves
        // announcementId as it was, which on the first load is empty.
        EBranchApi.getAnnouncementList(new ResultCallback<NewAnnouncementListReply>(NewAnnouncementListReply.class) {
            @Override
            public void onSuccess(Response response, NewAnnouncementListReply reply) {
                if (reply.data != null && reply.data.size() > 0) {
                    messageText.setText("" + reply.data.get(0).announcementTitle);
                    announcementId = reply.data.get(0).announcementId;
                } else {
                    messageText.setText("暂无公告");
                }
            }
        });
    }

    //友邦圈
    private void loadFriendsCircle(String orgCode) {
        Map<String, String> param = new HashMap<>();
        param.put("orgCode", orgCode);
        param.put("pageSize", "3");// 每页条数
        param.put("pageNo", "1");// 当前页数

        // The query fixes page 1 and a page size of three, enough for the short preview that the
        // tv_plan_more link expands into the full friends circle screen.
        String url = "https://www.portal.example/app/eBanchpage.jspx?channelId=1000165&page=1&pageSize=3";
        HttpHeaderUtil.get(url, new ResultCallback<NewEBranchFriendsCircleReply>(NewEBranchFriendsCircleReply.class) {
            @Override
            public void onSuccess(Response response, NewEBranchFriendsCircleReply reply) {
                // A null list and an empty list are handled alike: the empty label is shown and
                // the adapter keeps what it had, which on the first load is nothing. Only a
                // non-empty list hides the label and replaces the adapter data.
                if (reply.list_data != null) {
                    if (reply.list_data.size() > 0) {
                        emptyText.setVisibility(View.GONE);
                        newsAdapter.setDatas(reply.list_data);
                    } else {
                        emptyText.setVisibility(View.VISIBLE);
                    }
                } else {
                    emptyText.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    //荣耀
    private void loadHonor(String branchId) {

        // The branch id is sent as a JSON body; the reply carries both the name shown in the
        // header and the flag that chooses the honor picture.
        Map<String, String> param = new HashMap<>();
        param.put("branchId", branchId);
        //请求友邦名称
        HttpHeaderUtil.postJson("https://branch.portal.example/native/app/honorroll/data", param, new ResultCallback<NewBreachName>(NewBreachName.class) {
            @Override
            public void onSuccess(Response response, NewBreachName reply) {
                // The flag decides which honor picture is shown: "1" picks one drawable, any other
                // non-empty value picks the other, and an empty flag leaves the image untouched.
                // Nothing is shown once the fragment has left its activity.
                if (reply != null && getActivity() != null) {
                    if (reply.data != null) {
                        // The name is set whenever data is present, whether or not the flag is
                        // empty.
                        branchNameText.setText("" + reply.data.branchName);
                        if (!TextUtils.isEmpty(reply.data.flag)) {
                            if ("1".equals(reply.data.flag)) {
                                // The drawable id is boxed to Integer so Glide loads it as a
                                // resource, and Glide.with(getActivity()) ties the load to the
                                // activity's lifecycle.
                                Glide.with(getActivity()).asDrawable().load(Integer.valueOf(R.drawable.newbranch_honor)).into(honorImage);
                            } else {
                                Glide.with(getActivity()).asDrawable().load(Integer.valueOf(R.drawable.newbranch_honor_pic)).into(honorImage);
                            }
                        }
                    }
                }
            }
        });
    }

    @Override
    protected void lazyLoad(@Nullable Bundle savedInstanceState) {
        // Adds nothing to the base behaviour; all loading already starts in createView.
        super.lazyLoad(savedInstanceState);
    }

    @Override
    public void onClick(View v) {
        // Dispatch is by view id, so each view registered with this listener in createView needs a
        // case here; an id without a case is ignored.
        switch (v.getId()) {
            case R.id.toolbar_left:
                mActivity.finish();
                break;
            // Opens the detail only when announcementId is set, passing the id and type 1 inside a
            // bundle stored under the key data.
            case R.id.tv_messge://最新公告
                if (!TextUtils.isEmpty(announcementId)) {
                    Bundle bundle = new Bundle();
                    bundle.putString("id", "" + announcementId);
                    bundle.putString("type", "1");
                    ActivityStack.startActivityWithBundle(mActivity, NewEBranchAnnouncementDetailActivity.class, "data", bundle);
                }
                break;
            case R.id.tv_message_more://更多
                ActivityStack.startActivity(getActivity(), NewEBranchAnnouncementListActivity.class);
                break;
            // Organizational life, service activities, guides and the more menu open fragments
            // inside the shared container activity, while the announcement list, open publicity
            // and branch brief are separate activities. The more menu offers several of these same
            // destinations again.
            case R.id.organizational_life://组织生活
                NewEBranchContainerActivity.start(getContext(), OrgLifeNewsFragment.class);
                break;
            case R.id.service_activities://服务活动
                NewEBranchContainerActivity.start(getContext(), ServiceTabFragment.class);
                break;
            case R.id.open_publicity://公开宣传
                ActivityStack.startActivity(getActivity(), NewEBranchOpenPublicListActivity.class);
                break;
            case R.id.pay_party://指南指引
                NewEBranchContainerActivity.start(getContext(), GuideListFragment.class);
                break;
            case R.id.ll_more://更多
                NewEBranchContainerActivity.start(getContext(), MoreMenuFragment.class);
                break;
            case R.id.tv_plan_more:
                NewEBranchContainerActivity.start(getContext(), FriendsCircleFragment.class);
                break;
            case R.id.tv_branch_name://本支部解析
                ActivityStack.startActivity(mActivity, NewEBranchBriefMainActivity.class);
                break;

        }
    }
}
