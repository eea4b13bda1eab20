/*
 * Shows organisation-life content as tabs over a paging view, one tab per top-level meeting
 * classification. lazyLoad fetches the classifications. On success, groupTypes fills typeList with
 * the top-level entries, each holding its direct children, and that list backs both the pager
 * adapter and the tabs. On failure the main layout is hidden and a refresh button is shown;
 * tapping it repeats the fetch.
 */
package com.pelvolin.lighthouse.ebranch.amodule.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelvolin.frame.http.HttpRequestUtils;
import com.pelvolin.frame.http.callback.ResultCallback;
import com.pelvolin.frame.util.ScreenUtil;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.common.base.ZClickFragment;
import com.pelvolin.lighthouse.ebranch.amodule.adapter.OrgLifeTabAdapter;
import com.pelvolin.lighthouse.ebranch.api.BranchApi;
import com.pelvolin.lighthouse.newebranch.http.entity.OrgLifeNewsTypeReply;
import com.zcolin.gui.ZViewPager;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Response;

public class OrgLifeFragment extends ZClickFragment implements View.OnClickListener {

    private TextView btnLeft;
    private TabLayout tabLayout;
    private ZViewPager viewPager;
    /**
     * Top-level classifications, each with its children in its list field; the same list object is
     * handed to the pager adapter.
     */
    private ArrayList<OrgLifeNewsTypeReply.ListBean> typeList = new ArrayList<>();
    private Button refreshBtn;
    private LinearLayout mainLayout;

    /**
     * Holds the id of the latest classification request, overwritten on each refresh, so onDestroy
     * can cancel it.
     */
    private String[] requestIds = new String[1];

    /**
     * 创建对象
     *
     * @return fragment
     */
    public static OrgLifeFragment newInstance() {
        Bundle args = new Bundle();
        OrgLifeFragment fragment = new OrgLifeFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getRootViewLayId() {
        return R.layout.fragment_ebranch_orglife;
    }

    @Override
    protected void createView(@Nullable Bundle savedInstanceState) {
        setupToolbar();

        btnLeft = (TextView) getView(R.id.toolbar_btn_left);

        // bind UI
        tabLayout = (TabLayout) getView(R.id.tabs);
        viewPager = (ZViewPager) getView(R.id.viewpager);
        refreshBtn = (Button) getView(R.id.btn_refresh);
        mainLayout = (LinearLayout) getView(R.id.ll_main);

        // init
        btnLeft.setOnClickListener(this);
        refreshBtn.setOnClickListener(this);
        super.createView(savedInstanceState);
    }

    /**
     * 设置顶部栏样式
     */
    private void setupToolbar() {
        RelativeLayout rlToolbar = (RelativeLayout) getView(R.id.rl_toolbar);
        int statusBarHeight = ScreenUtil.getStatusBarHeight(mActivity);
        rlToolbar.setPadding(0, statusBarHeight, 0, 0);

        ViewGroup.LayoutParams params = rlToolbar.getLayoutParams();
        // Grows the toolbar by the status bar height it was padded with, keeping its content area
        // the same size.
        params.height = params.height + statusBarHeight;
    }

    @Override
    public void onDestroy() {
        HttpRequestUtils.cancelRequests(requestIds);
        super.onDestroy();
    }

    @Override
    protected void lazyLoad(@Nullable Bundle savedInstanceState) {
        loadTypes();
    }

    public void loadTypes() {
        // fetch
        requestIds[0] = BranchApi.fetchMeetingClassifications(new ResultCallback<OrgLifeNewsTypeReply>(OrgLifeNewsTypeReply.class) {
            @Override
            public void onSuccess(Response response, OrgLifeNewsTypeReply reply) {
                // A reply with a list swaps the refresh button for the main layout and builds a
                // fresh adapter each time. A reply without a list leaves the views unchanged.
                if (reply.list != null) {
                    mainLayout.setVisibility(View.VISIBLE);
                    refreshBtn.setVisibility(View.GONE);
                    groupTypes(reply.list);
                    OrgLifeTabAdapter adapter = new OrgLifeTabAdapter(typeList, getChildFragmentManager());
                    viewPager.setAdapter(adapter);
                    setupTabs(typeList);
                }
            }

            @Override
            public void onError(int code, String msg) {
                // The views are switched before the base onError runs.
                refreshBtn.setVisibility(View.VISIBLE);
                mainLayout.setVisibility(View.GONE);
                super.onError(code, msg);
            }
        });
    }

    private void groupTypes(List<OrgLifeNewsTypeReply.ListBean> reply) {
        typeList.clear();

        int index = 0;
        for (index = 0; index < reply.size(); index++) {
            // Moves top-level entries, those with parentId "-1", out of the reply list. index--
            // re-checks the element that shifted into the removed slot. Example: [A(-1), B(A),
            // C(-1)] gives typeList [A, C] and leaves [B] in the reply.
            if ("-1".equals(reply.get(index).parentId)) {
                typeList.add(reply.get(index));
                reply.remove(index);
                index--;
            }
        }

        // Each top-level entry gets a new list of the remaining entries whose parentId equals its
        // classificationId; entries whose parent is not top-level join no list.
        for (OrgLifeNewsTypeReply.ListBean data : typeList) {
            data.list = new ArrayList<>();
            for (OrgLifeNewsTypeReply.ListBean typebean : reply) {
                if (typebean.parentId != null && typebean.parentId.equals(data.classificationId)) {
                    data.list.add(typebean);
                }
            }
        }
    }

    private void setupTabs(List<OrgLifeNewsTypeReply.ListBean> datas) {
        // setup
        for (int i = 0; i < datas.size(); i++) {
            tabLayout.addTab(tabLayout.newTab());
        }

        // One type or none hides the tab strip; two or three tabs are fixed and fill the width;
        // more than three scroll.
        if (datas.size() <= 1) {
            tabLayout.setVisibility(View.GONE);
        } else if (datas.size() > 3) {
            tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        } else {
            tabLayout.setTabMode(TabLayout.MODE_FIXED);
            tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        }

        tabLayout.setupWithViewPager(viewPager);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.toolbar_btn_left: // 返回上一页
                mActivity.onBackPressed();
                break;
            case R.id.btn_refresh:
                // Repeats the fetch; groupTypes clears typeList before refilling it.
                loadTypes();
                break;
        }
    }
}
