/*
 * Shows a paged list of organisation-life meetings, filtered by a horizontal row of classification
 * tags. The classifications and a fallback parent id arrive as arguments from newInstance and are
 * copied into fields in onCreate. createView builds the tag row and wires pull-to-refresh and
 * load-more to loadPage. lazyLoad picks the first tag (or the parent id) and starts a refresh.
 * loadPage hands each reply to showItems, which creates the adapter on first use. selectedId and
 * pageIndex are shared by tag clicks, the pull listener and the request, so both must be set
 * before a load starts.
 */
package com.pelvolin.lighthouse.newebranch.amodule.branch;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelvolin.frame.http.HttpRequestUtils;
import com.pelvolin.frame.http.callback.ResultCallback;
import com.pelvolin.frame.util.DensityUtils;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.common.base.ZClickFragment;
import com.pelvolin.lighthouse.newebranch.amodule.activity.NewEBranchOrgDetailActivity;
import com.pelvolin.lighthouse.newebranch.amodule.adapter.OrgLifeNewsListAdapter;
import com.pelvolin.lighthouse.newebranch.api.EBranchApi;
import com.pelvolin.lighthouse.newebranch.http.entity.OrgLifeNewsListReply;
import com.pelvolin.lighthouse.newebranch.http.entity.OrgLifeNewsTypeReply;
import com.zcolin.gui.zrecyclerview.ZRecyclerView;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Response;

/**
 * 组织生活列表
 */
public class OrgLifeListFragment extends ZClickFragment {
    private ZRecyclerView               recyclerView;
    private OrgLifeNewsListAdapter      adapter;
    /**
     * Classifications shown as tags; refilled from the "data" argument in onCreate, and read by
     * lazyLoad and buildTags.
     */
    private ArrayList<OrgLifeNewsTypeReply.ListBean> typeList   = new ArrayList<>();
    /**
     * loadPage stores its request key in slot 1, and onDestroy passes the whole array to
     * cancelRequests so a pending list request is cancelled with the fragment.
     */
    private String[]                    requestTasks = new String[2];
    /**
     * Classification id sent as the list filter; set by lazyLoad and by tag clicks, read by every
     * loadPage call.
     */
    private String selectedId;
    /**
     * One-based page number sent with each request; onRefresh resets it to 1 and onLoadMore moves
     * it forward.
     */
    private int    pageIndex = 1;
    /**
     * Used as the filter only when no classifications were passed in.
     */
    private String parentId;

    private LinearLayout       tagLayout;
    private HorizontalScrollView tagScrollView;

    /**
     * Keys "data" and "parentId" must match the ones onCreate reads back.
     */
    public static OrgLifeListFragment newInstance(ArrayList<OrgLifeNewsTypeReply.ListBean> data, String parentId) {
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("data", data);
        bundle.putString("parentId", parentId);
        OrgLifeListFragment page = new OrgLifeListFragment();
        page.setArguments(bundle);
        return page;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Cleared first so that a second onCreate on the same instance does not add the tags
        // twice.
        typeList.clear();

        // getArguments() is null unless the fragment was built with setArguments, so this relies
        // on creation through newInstance.
        ArrayList<OrgLifeNewsTypeReply.ListBean> beans = getArguments().getParcelableArrayList("data");
        if (beans != null) {
            typeList.addAll(beans);
        }

        parentId = getArguments().getString("parentId");
    }

    @Override
    public void onDestroy() {
        HttpRequestUtils.cancelRequests(requestTasks);
        super.onDestroy();
    }

    @Override
    protected int getRootViewLayId() {
        return R.layout.fragment_org_life;
    }

    @Override
    protected void createView(@Nullable Bundle savedInstanceState) {
        tagLayout = getView(R.id.ll_tag);
        tagScrollView = getView(R.id.hs_tag);
        recyclerView = getView(R.id.pullLoadMoreRecyclerView);
        recyclerView.setIsShowNoMore(false);
        recyclerView.setEmptyView(LayoutInflater.from(getContext()).inflate(R.layout.view_pullrecycler_empty, null));
        recyclerView.setOnPullLoadMoreListener(new ZRecyclerView.PullLoadMoreListener() {
            @Override
            public void onRefresh() {
                // A refresh restarts at page 1 and turns load-more back on after an earlier
                // setNoMore(true) turned it off.
                pageIndex = 1;
                recyclerView.setNoMore(false);
                loadPage(0);
            }

            @Override
            public void onLoadMore() {
                // The page number goes up before the request and is taken back on failure, so
                // a failed load-more asks for that page again next time.
                pageIndex++;
                loadPage(1);
            }
        });

        // Tags are built from typeList, which onCreate has already filled.
        buildTags();
        super.createView(savedInstanceState);
    }

    @Override
    protected void lazyLoad(@Nullable Bundle savedInstanceState) {
        // With no classifications the parent id is the filter; otherwise the first tag is the
        // filter, which matches buildTags drawing the first tag in the primary colour.
        selectedId = typeList.size() == 0 ? parentId : typeList.get(0).classificationId;
        recyclerView.refreshWithPull();
    }

    private void buildTags() {
        // Existing children are removed so that a rebuild does not stack a second set of tags.
        tagLayout.removeAllViews();
        if (typeList.size() == 0) {
            tagScrollView.setVisibility(View.GONE);
        } else {
            tagScrollView.setVisibility(View.VISIBLE);

            int margin = DensityUtils.dp2px(mActivity, 6);
            int vPadding = DensityUtils.dp2px(mActivity, 3);
            int hPadding = DensityUtils.dp2px(mActivity, 9);
            int width = DensityUtils.dp2px(mActivity, 1f);
            // One params object is shared by every separator, making it a 1dp-wide line as tall as
            // the row less 6dp at top and bottom.
            LinearLayout.LayoutParams sepParam = new LinearLayout.LayoutParams(width, ViewGroup.LayoutParams.MATCH_PARENT);
            sepParam.topMargin = margin;
            sepParam.bottomMargin = margin;
            LinearLayout.LayoutParams teParam = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            teParam.leftMargin = margin;
            teParam.rightMargin = margin;

            tagLayout.setPadding(margin, 0, margin, 0);

            for (int index = 0, len = typeList.size(); index < len; index++) {
                final OrgLifeNewsTypeReply.ListBean item = typeList.get(index);

                TextView tv = new TextView(mActivity);
                tv.setText(item.classificationName);
                // Only the first tag starts highlighted, in step with the default selectedId in
                // lazyLoad.
                tv.setTextColor(index == 0 ? getResources().getColor(R.color.colorPrimary) : getResources().getColor(R.color.black_light_light));
                tv.setPadding(hPadding, vPadding, hPadding, vPadding);
                tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
                tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Every TextView child is reset to the plain colour; separators are plain
                        // Views, so the instanceof check passes over them.
                        int childCount = tagLayout.getChildCount();
                        for (int index = 0; index < childCount; index++) {
                            if (tagLayout.getChildAt(index) instanceof TextView) {
                                ((TextView) tagLayout.getChildAt(index)).setTextColor(getResources().getColor(R.color.black_light_light));
                            }
                        }

                        // The filter is set before refreshWithPull so that the reload requests the
                        // newly tapped classification.
                        selectedId = item.classificationId;
                        ((TextView) view).setTextColor(getResources().getColor(R.color.colorPrimary));
                        recyclerView.refreshWithPull();
                    }
                });

                tagLayout.addView(tv, teParam);

                // Separators go only between tags, so three tags give the sequence tag, separator,
                // tag, separator, tag.
                if (index < len - 1) {
                    View sep = new View(mActivity);
                    sep.setBackgroundColor(getResources().getColor(R.color.gray_disable));
                    tagLayout.addView(sep, sepParam);
                }
            }
        }
    }

    /**
     * 获取数据
     *
     * @param type 0 代表下拉刷新  1 代表上拉加载
     */
    public void loadPage(final int type) {
        // The request reads selectedId and pageIndex at call time; its key goes into slot 1 for
        // cancellation.
        requestTasks[1] = EBranchApi.getMeetingList(selectedId, "", pageIndex,
                new ResultCallback<OrgLifeNewsListReply>(OrgLifeNewsListReply.class) {
                    @Override
                    public void onSuccess(Response response, OrgLifeNewsListReply reply) {
                        // A refresh (type 0) replaces the list; a load-more appends to it.
                        showItems(reply.data, type == 0);

                        // Load-more stops once the shown rows reach the server total: with count
                        // 25 and pages of 10, 10 and 5, the third reply makes 25 >= 25.
                        if (adapter.getDataCount() >= reply.count) {
                            recyclerView.setNoMore(true);
                        }
                    }

                    @Override
                    public void onError(int e, String msg) {
                        // Errors still go through showItems, so the adapter is created even when
                        // the first request fails.
                        showItems(null, type == 0);
                        if (type == 1) {
                            pageIndex--;
                        }
                    }

                    @Override
                    public void onFinished() {
                        super.onFinished();
                        // Runs after both success and error, so the refresh or load-more indicator
                        // always stops.
                        recyclerView.setPullLoadMoreCompleted();
                    }
                }
        );
    }

    /**
     * 展示数据
     *
     * @param addAtTop 是否为下拉刷新
     */
    public void showItems(List<OrgLifeNewsListReply.OrgLifeNewsBean> items, boolean addAtTop) {
        // The adapter is created on the first reply rather than in createView, so onSuccess can
        // read getDataCount only after showItems has run.
        if (adapter == null) {
            adapter = new OrgLifeNewsListAdapter();
            recyclerView.setAdapter(adapter);

            adapter.setOnItemClickListener(new com.zcolin.gui.zrecyclerview.BaseRecyclerAdapter.ItemClickListener<OrgLifeNewsListReply.OrgLifeNewsBean>() {
                @Override
                public void onItemClick(View v, int position, OrgLifeNewsListReply.OrgLifeNewsBean data) {
                    Intent intent = new Intent();
                    intent.setClass(mActivity, NewEBranchOrgDetailActivity.class);
                    // The detail screen receives the meeting id and a fixed title string.
                    intent.putExtra("id", data.meetingId);
                    intent.putExtra("type", "组织生活详情");
                    startActivity(intent);
                }
            });
        }

        if (addAtTop) {
            adapter.setDatas(items);
        } else {
            adapter.addDatas(items);
        }
    }
}
