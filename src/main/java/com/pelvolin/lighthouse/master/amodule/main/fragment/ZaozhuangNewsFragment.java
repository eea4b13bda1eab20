/*
 * Shows a pull-to-refresh local news list under a fixed header whose banner opens another activity
 * when tapped. createView attaches the header, the empty view and the pull listener. The first
 * load starts later, from lazyLoad or refresh, by triggering a pull. Each refresh or load-more
 * sends one GET request, and a successful reply replaces the adapter's data and switches load-more
 * off. The finish callback then stops the pull indicator. The adapter is created on the first
 * reply and reused after that.
 */
package com.pelvolin.lighthouse.master.amodule.main.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.pelvolin.frame.http.BaseReply;
import com.pelvolin.frame.http.callback.ResultCallback;
import com.pelvolin.frame.util.ActivityStack;
import com.pelvolin.frame.util.SpUtil;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.common.base.ZClickFragment;
import com.pelvolin.lighthouse.common.http.HttpHeaderUtil;
import com.pelvolin.lighthouse.dyjy.activity.DYJYZaoZhuangMainActivity;
import com.pelvolin.lighthouse.master.amodule.main.adapter.NewsListAdapter;
import com.pelvolin.lighthouse.master.amodule.main.navigation.CityNewsNavigator;
import com.pelvolin.lighthouse.master.entity.NewsBean;
import com.pelvolin.lighthouse.master.http.entity.SearchNewsReply;
import com.zcolin.gui.zrecyclerview.ZRecyclerView;
import com.zcolin.gui.zrecyclerview.BaseRecyclerAdapter;

import java.util.List;

import okhttp3.Response;

/**
 * 枣庄本地新闻列表页面
 */

public class ZaozhuangNewsFragment extends ZClickFragment {

    private   ZRecyclerView         recyclerView;
    private   NewsListAdapter       adapter;
    private   boolean               noPicMode;
    private   RelativeLayout        zaozhuangLayout;

    private View headerView;

    /**
     * Puts siteId and title into the fragment's arguments bundle, which the framework keeps when
     * it recreates the fragment.
     */
    public static ZaozhuangNewsFragment newInstance(String siteId, String title) {
        Bundle bundle = new Bundle();
        bundle.putString("siteId", siteId);
        bundle.putString("title", title);
        ZaozhuangNewsFragment fragment = new ZaozhuangNewsFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reads the no-picture setting once at creation; onResume compares the current value
        // against this snapshot to decide whether to reload.
        noPicMode = SpUtil.getBoolean("setting_nopic", false);
    }

    @Override
    protected int getRootViewLayId() {
        return R.layout.fragment_zaozhuang;
    }

    /**
     * The null check covers calls made before createView has assigned recyclerView.
     */
    public void refresh() {
        if (recyclerView != null) {
            recyclerView.refreshWithPull();
        }
    }

    @Override
    protected void createView(@Nullable Bundle savedInstanceState) {
        zaozhuangLayout = (RelativeLayout) getView(R.id.rl_zaozhuang);
        recyclerView = (ZRecyclerView) getView(R.id.pullLoadMoreRecyclerView);

        addHeaderView();

        recyclerView.setEmptyView(LayoutInflater.from(getContext()).inflate(R.layout.view_pullrecycler_empty, null));
        recyclerView.setIsProceeConflict(true);
        recyclerView.setOnPullLoadMoreListener(new ZRecyclerView.PullLoadMoreListener() {
            @Override
            public void onRefresh() {
                // A refresh re-enables load-more, which the previous successful reply switched off
                // with setNoMore(true).
                pageIndex = "1";
                recyclerView.setNoMore(false);
                // The argument only tells the reply handler whether this is a refresh (0) or a
                // load-more (1).
                loadData(0);
            }

            @Override
            public void onLoadMore() {
                loadData(1);
            }
        });

        super.createView(savedInstanceState);

    }

    private void addHeaderView() {
        // The header is inflated once and kept in a field; the getHeaderLayout check stops it
        // being added twice to the same list.
        if (null == headerView){
            headerView = LayoutInflater.from(mActivity).inflate(R.layout.include_zaozhuang_headerview,null);
        }
        if (recyclerView.getHeaderLayout() == null){
            recyclerView.addHeaderView(headerView);
            // The click target is looked up inside the header view rather than the fragment root,
            // so this local is used instead of the field with the same name.
            RelativeLayout zaozhuangLayout = (RelativeLayout) headerView.findViewById(R.id.rl_zaozhuang);
            zaozhuangLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ActivityStack.startActivity(mActivity, DYJYZaoZhuangMainActivity.class);
                }
            });
        }

    }

    @Override
    protected void lazyLoad(@Nullable Bundle savedInstanceState) {
        // Starting a pull runs onRefresh, which performs the first load when the fragment first
        // becomes visible.
        recyclerView.refreshWithPull();
    }

    @Override
    public void onResume() {
        super.onResume();
        boolean currentNoPicMode = SpUtil.getBoolean("setting_nopic", false);
        // Reloads only when the setting now differs from the value read in onCreate, so rows are
        // rebound with images shown or hidden to match.
        if (noPicMode != currentNoPicMode) {
            recyclerView.refreshWithPull();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Stops any running pull or load-more indicator when the fragment is no longer visible.
        recyclerView.setPullLoadMoreCompleted();
    }

    private String pageIndex = "1";

    /**
     * page is 0 for a refresh and 1 for load-more, but the request is the same in both cases and
     * carries no paging parameter.
     */
    private void loadData(final int page) {
        HttpHeaderUtil.get("http://local.news-site.example/app/ownchannel.jspx", new ResultCallback(SearchNewsReply.class) {
            @Override
            public void onSuccess(Response response, BaseReply reply) {
                // The cast holds because the callback was built with SearchNewsReply.class as its
                // reply type.
                handleReply(response, (SearchNewsReply) reply);
            }

            public void handleReply(Response response, SearchNewsReply reply) {
                if (page == 0) {
                    if (reply.list_data != null && reply.list_data.size() == 0) {
                    }
                }
                // setDatas replaces the list contents with this reply's items instead of appending
                // them.
                showNews(reply.list_data);
                // Switches load-more off after every successful reply, so the list holds a single
                // page.
                recyclerView.setNoMore(true);

            }

            @Override
            public void onError(int errorCode, String msg) {
                super.onError(errorCode, msg);
                // On failure the adapter is still created if needed, and it is given null in place
                // of a list.
                showNews(null);
            }

            @Override
            public void onFinished() {
                super.onFinished();
                // Runs once the request is finished, ending the refresh or load-more animation.
                recyclerView.setPullLoadMoreCompleted();
            }
        });


    }

    private void showNews(List<NewsBean> result) {
        // The adapter is built on the first reply; later calls only swap its data. Tapping an item
        // opens the article through the navigator.
        if (adapter == null) {
            adapter = new NewsListAdapter(ZaozhuangNewsFragment.this, false);
            recyclerView.setAdapter(adapter);
            adapter.setOnItemClickListener(new BaseRecyclerAdapter.ItemClickListener<NewsBean>() {
                @Override
                public void onItemClick(View view, int position, NewsBean item) {
                    CityNewsNavigator.openNews(mActivity, item);
                }
            });
        }
        adapter.setDatas(result);
    }

}
