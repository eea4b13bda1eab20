/*
 * Shows a paged, pull-to-refresh list of service meetings for one classification id, and opens a
 * meeting's detail screen on tap. newInstance stores the id under "id", and onCreate reads it
 * back. Refresh resets pageNo and replaces the list, while load-more advances pageNo and appends.
 * Both fetch ten rows per page through loadServiceMeetings, whose reply goes to showMeetings. The
 * first fetch waits for lazyLoad, and onDestroy cancels the tracked request.
 */
package com.pelvolin.lighthouse.newebranch.amodule.branch;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;

import com.pelvolin.frame.http.HttpRequestUtils;
import com.pelvolin.frame.http.callback.ResultCallback;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.common.base.ZClickFragment;
import com.pelvolin.lighthouse.common.http.HttpHeaderUtil;
import com.pelvolin.lighthouse.master.account.UserSession;
import com.pelvolin.lighthouse.newebranch.amodule.activity.NewEBranchServiceDetailActivity;
import com.pelvolin.lighthouse.newebranch.amodule.adapter.OrgLifeNewsAdapter;
import com.pelvolin.lighthouse.newebranch.http.entity.OrgLifeNewsListReply;
import com.zcolin.gui.zrecyclerview.ZRecyclerView;
import com.zcolin.gui.zrecyclerview.BaseRecyclerAdapter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Response;

public class ServiceListFragment extends ZClickFragment {

    private ZRecyclerView recyclerView;
    private OrgLifeNewsAdapter adapter;

    /**
     * Only slot 1 is ever filled, with the tag of the latest list request; onDestroy cancels by
     * these tags.
     */
    private String[] requestTags = new String[2];

    private int pageNo = 1;
    private String classificationId;

    public static ServiceListFragment newInstance(String classificationId) {
        Bundle args = new Bundle();
        args.putString("id", classificationId);
        ServiceListFragment fragment = new ServiceListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        classificationId = getArguments().getString("id");
    }

    @Override
    public void onDestroy() {
        HttpRequestUtils.cancelRequests(requestTags);
        super.onDestroy();
    }

    @Override
    protected int getRootViewLayId() {
        return R.layout.fragment_service_list;
    }

    @Override
    protected void createView(Bundle savedInstanceState) {
        recyclerView = getView(R.id.pullLoadMoreRecyclerView);
        recyclerView.setIsShowNoMore(false);
        View emptyView = LayoutInflater.from(getContext()).inflate(R.layout.view_pullrecycler_empty, null);
        recyclerView.setEmptyView(emptyView);

        recyclerView.setOnPullLoadMoreListener(new ZRecyclerView.PullLoadMoreListener() {
            @Override
            public void onRefresh() {
                // Restarts at page 1 and clears no-more, so load-more can run again after a
                // finished list.
                pageNo = 1;
                recyclerView.setNoMore(false);
                loadServiceMeetings(0);
            }

            @Override
            public void onLoadMore() {
                // Advanced before the request is sent; onError steps it back if this load-more
                // fails.
                pageNo++;
                loadServiceMeetings(1);
            }
        });

        super.createView(savedInstanceState);
    }

    @Override
    protected void lazyLoad(@Nullable Bundle savedInstanceState) {
        recyclerView.refreshWithPull();
    }


    /**
     * 请求会议列表
     *
     * @param refreshMode
     */
    public void loadServiceMeetings(final int refreshMode) {

        // Values are turned into strings with + "". The page size is fixed at 10 rows.
        Map map = new HashMap();
        map.put("pageNo", pageNo + "");
        map.put("pageSize", 10 + "");
        map.put("orgCode", UserSession.getOrgCode() + "");
        map.put("branchId", UserSession.getOrgId() + "");
        map.put("meetingName", "");
        map.put("identity", "0");
        map.put("classificationId", classificationId);


        //加载服务器动态列表
        requestTags[1] = HttpHeaderUtil.postJson("https://portal.example/native/app/serviceMeeting/list", map,
                new ResultCallback<OrgLifeNewsListReply>(OrgLifeNewsListReply.class) {
                    @Override
                    public void onSuccess(Response response, OrgLifeNewsListReply reply) {
                        handleReply(response, reply);
                    }

                    public void handleReply(Response response, OrgLifeNewsListReply reply) {
                        // showMeetings must run first because it creates the adapter read below.
                        showMeetings(reply.data, refreshMode == 0);
                        // For example, count 23 at ten rows per page: after the third page the
                        // adapter holds 23 and no-more is set. An empty first reply with count 0
                        // sets it at once.
                        if (adapter.getDataCount() >= reply.count) {  //总数加载完成
                            recyclerView.setNoMore(true);
                        }
                    }

                    @Override
                    public void onError(int code, String errorMsg) {
                        super.onError(code, errorMsg);
                        // Undoes the increment from onLoadMore, so the next load-more asks for the
                        // same page again. A refresh needs no undo, since it set page 1 itself.
                        if (refreshMode == 1) {
                            pageNo--;
                        }
                        // Going through showMeetings ensures the adapter exists even if the first
                        // request fails.
                        showMeetings(null, refreshMode == 0);
                    }

                    @Override
                    public void onFinished() {
                        super.onFinished();
                        recyclerView.setPullLoadMoreCompleted();
                    }
                });
    }

    /**
     * 显示列表
     */
    public void showMeetings(List<OrgLifeNewsListReply.OrgLifeNewsBean> userJoins, boolean isRefresh) {
        // Adapter and click listener are set up once, on the first reply.
        if (adapter == null) {
            adapter = new OrgLifeNewsAdapter();
            recyclerView.setAdapter(adapter);
            adapter.setOnItemClickListener(new BaseRecyclerAdapter.ItemClickListener<OrgLifeNewsListReply.OrgLifeNewsBean>() {
                @Override
                public void onItemClick(View view, int position, OrgLifeNewsListReply.OrgLifeNewsBean data) {
                    Intent intent = new Intent();
                    intent.setClass(mActivity, NewEBranchServiceDetailActivity.class);
                    // The detail screen receives the meeting's id and a fixed type label.
                    intent.putExtra("id", data.meetingId);
                    intent.putExtra("type", "服务活动详情");
                    startActivity(intent);
                }
            });
        }

        if (isRefresh) {
            adapter.setDatas(userJoins);
        } else {
            adapter.addDatas(userJoins);
        }
    }
}
