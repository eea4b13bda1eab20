/*
 * Shows a paged, pull-to-refresh list from BranchApi.fetchMeetingList, filtered by a horizontal
 * row of category tags built from the argument list. newInstance packs the categories and a parent
 * id into arguments, and onCreate copies them into typeList and parentId. createView builds the
 * tags and wires refresh and load-more to loadNews, and lazyLoad picks the starting
 * classificationId and triggers the first refresh. loadNews requests page pageIndex for the
 * current classificationId, and its callback hands the rows to showNews, which replaces the list
 * on a refresh and appends on load-more.
 */
package com.pelvolin.lighthouse.ebranch.amodule.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelvolin.frame.http.BaseReply;
import com.pelvolin.frame.http.HttpRequestUtils;
import com.pelvolin.frame.http.callback.ResultCallback;
import com.pelvolin.frame.util.ActivityStack;
import com.pelvolin.frame.util.DensityUtils;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.common.base.ZClickFragment;
import com.pelvolin.lighthouse.ebranch.amodule.activity.OrgDetailActivity;
import com.pelvolin.lighthouse.ebranch.amodule.adapter.OrgLifeNewsListAdapter;
import com.pelvolin.lighthouse.ebranch.api.BranchApi;
import com.pelvolin.lighthouse.newebranch.http.entity.OrgLifeNewsListReply;
import com.pelvolin.lighthouse.newebranch.http.entity.OrgLifeNewsTypeReply;
import com.zcolin.gui.zrecyclerview.ZRecyclerView;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Response;

public class OrgLifeNewsFragment extends ZClickFragment {
    private LinearLayout tagLayout;
    private HorizontalScrollView tagScrollView;
    /**
     * Category tags in display order; index 0 is the default selection that both lazyLoad and
     * buildTags assume.
     */
    private ArrayList<OrgLifeNewsTypeReply.ListBean> typeList = new ArrayList<>();
    private ZRecyclerView recyclerView;
    /**
     * 1-based page number sent with the next request; onRefresh resets it to 1, and it only
     * advances after a successful page that leaves items still to load.
     */
    private int pageIndex = 1;
    private OrgLifeNewsListAdapter adapter;
    /**
     * Passed to HttpRequestUtils.cancelRequests in onDestroy; loadNews writes each new request
     * into slot 1, overwriting the previous handle.
     */
    private String[] requestHandles = new String[2];
    private String parentId;
    /**
     * Category id sent with every list request; lazyLoad and the tag click handler set it before
     * starting a refresh, so the new filter applies from page 1.
     */
    private String classificationId;


    /**
     * The argument keys "data" and "parentId" must match the keys read back in onCreate.
     */
    public static OrgLifeNewsFragment newInstance(ArrayList<OrgLifeNewsTypeReply.ListBean> data, String parentId) {
        Bundle args = new Bundle();
        args.putParcelableArrayList("data", data);
        args.putString("parentId", parentId);
        OrgLifeNewsFragment fragment = new OrgLifeNewsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Cleared first so a repeated onCreate on the same instance does not duplicate the tags.
        typeList.clear();
        // Relies on arguments being present, which newInstance guarantees.
        ArrayList<OrgLifeNewsTypeReply.ListBean> data = getArguments().getParcelableArrayList("data");
        if (data != null) {
            typeList.addAll(data);
        }
        parentId = getArguments().getString("parentId");
    }

    @Override
    public void onDestroy() {
        HttpRequestUtils.cancelRequests(requestHandles);
        super.onDestroy();
    }

    @Override
    protected int getRootViewLayId() {
        return R.layout.fragment_newslist_site;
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
                // A refresh restarts paging and clears the no-more state, then loadNews(0) tells
                // the callback to replace the data.
                pageIndex = 1;
                recyclerView.setNoMore(false);
                loadNews(0);
            }

            @Override
            public void onLoadMore() {
                // Load-more uses the pageIndex already advanced by the previous successful page,
                // and loadNews(1) appends.
                loadNews(1);
            }

        });
        // Tags are built from typeList, which onCreate filled before the view was created.
        buildTags();
        super.createView(savedInstanceState);
    }

    @Override
    protected void lazyLoad(@Nullable Bundle savedInstanceState) {
        // With no categories the parent id is used directly, so the list still loads while
        // buildTags has hidden the empty tag bar.
        classificationId = typeList.size() == 0 ? parentId : typeList.get(0).classificationId;
        recyclerView.refreshWithPull();
    }

    /**
     * 创建导航
     */
    private void buildTags() {
        // Removes any earlier children so rebuilding does not stack a second set of tags.
        tagLayout.removeAllViews();
        if (typeList.size() == 0) {
            tagScrollView.setVisibility(View.GONE);
        } else {
            tagScrollView.setVisibility(View.VISIBLE);

            // Spacing values are given in dp and converted to pixels for the current screen
            // density.
            int interval = DensityUtils.dp2px(mActivity, 6);
            int textViewPadding = DensityUtils.dp2px(mActivity, 3);
            int horizontalTextViewPadding = DensityUtils.dp2px(mActivity, 9);
            int dividerWidth = DensityUtils.dp2px(mActivity, 1);

            // Dividers are 1dp wide and fill the bar's height minus the 6dp top and bottom
            // margins.
            LinearLayout.LayoutParams dividerLp = new LinearLayout.LayoutParams(dividerWidth, ViewGroup.LayoutParams.MATCH_PARENT);
            dividerLp.topMargin = interval;
            dividerLp.bottomMargin = interval;

            LinearLayout.LayoutParams tagLp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            tagLp.leftMargin = interval;
            tagLp.rightMargin = interval;

            tagLayout.setPadding(interval, 0, interval, 0);

            // Children alternate tag and divider; three categories give tag, divider, tag,
            // divider, tag, five children in all.
            for (int i = 0; i < typeList.size(); i++) {
                final OrgLifeNewsTypeReply.ListBean item = typeList.get(i);

                TextView tagView = new TextView(mActivity);
                tagView.setText(item.classificationName);
                // Only the first tag starts highlighted, matching lazyLoad's default of
                // typeList.get(0).
                tagView.setTextColor(i == 0 ? getResources().getColor(R.color.colorPrimary) : getResources().getColor(R.color.black_light_light));
                tagView.setPadding(horizontalTextViewPadding, textViewPadding, horizontalTextViewPadding, textViewPadding);
                tagView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
                tagView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Resets every tag to the unselected colour; the dividers are plain Views
                        // and fail the instanceof check.
                        int count = tagLayout.getChildCount();
                        for (int j = 0; j < count; j++) {
                            if (tagLayout.getChildAt(j) instanceof TextView) {
                                ((TextView) tagLayout.getChildAt(j)).setTextColor(getResources().getColor(R.color.black_light_light));
                            }
                        }
                        // item is captured per iteration, so each tag switches to its own category
                        // before the refresh.
                        classificationId = item.classificationId;
                        ((TextView) v).setTextColor(getResources().getColor(R.color.colorPrimary));
                        recyclerView.refreshWithPull();
                    }
                });
                tagLayout.addView(tagView, tagLp);

                // No divider follows the last tag.
                if (i < typeList.size() - 1) {
                    View view = new View(mActivity);
                    view.setBackgroundColor(getResources().getColor(R.color.gray_disable));
                    tagLayout.addView(view, dividerLp);
                }
            }
        }
    }

    public void loadNews(final int pullMode) {
        requestHandles[1] = BranchApi.fetchMeetingList(classificationId, pageIndex, new ResultCallback(OrgLifeNewsListReply.class) {
            @Override
            public void onSuccess(Response response, BaseReply b) {
                handleSuccess(response, (OrgLifeNewsListReply) b);
            }

            public void handleSuccess(Response response, OrgLifeNewsListReply b) {
                // pullMode 0 (refresh) replaces the list; 1 (load-more) appends.
                showNews(b.data, pullMode == 0);
                // Compares the running item count with the reply's total: if pages held 10 items
                // and count were 25, the third page brings the adapter to 25 and paging stops,
                // with pageIndex left at 3.
                if (adapter.getDataCount() >= b.count) {
                    recyclerView.setNoMore(true);
                } else {
                    pageIndex++;
                }
            }

            @Override
            public void onError(int code, String message) {
                super.onError(code, message);
                // Goes through showNews with no rows so the adapter still exists, and pageIndex is
                // not advanced, so the next load-more asks for the same page again.
                showNews(null, pullMode == 0);
            }

            @Override
            public void onFinished() {
                super.onFinished();
                // Runs after both success and error, ending the refresh or load-more indicator in
                // either case.
                recyclerView.setPullLoadMoreCompleted();
            }
        });
    }

    /**
     * Creates the adapter on the first result; handleSuccess reads adapter.getDataCount straight
     * after this call, so it depends on the adapter being set here.
     */
    public void showNews(List<OrgLifeNewsListReply.OrgLifeNewsBean> data, boolean setData) {
        if (adapter == null) {
            adapter = new OrgLifeNewsListAdapter();
            recyclerView.setAdapter(adapter);
            adapter.setOnItemClickListener(new com.zcolin.gui.zrecyclerview.BaseRecyclerAdapter.ItemClickListener<OrgLifeNewsListReply.OrgLifeNewsBean>() {
                @Override
                public void onItemClick(View v, int pos, OrgLifeNewsListReply.OrgLifeNewsBean data) {
                    // The item's meetingId is passed to OrgDetailActivity under the key "id".
                    ActivityStack.startActivityWithString(mActivity, OrgDetailActivity.class, "id", data.meetingId);
                }
            });
        }
        if (setData) {
            adapter.setDatas(data);
        } else {
            adapter.addDatas(data);
        }
    }
}
