/*
 * Loads the meeting classifications and shows them as tabs over a pager, one page per top-level
 * classification. loadTypes runs on lazy load and again from the refresh button. On success
 * buildTypeTree turns the flat reply into top-level entries, with a synthetic "全部" entry first,
 * each carrying its direct children. The pager adapter and tabs are then built from that list. On
 * error the main layout is hidden and the refresh button is shown. The toolbar buttons go back or
 * open the search screen.
 */
package com.pelvolin.lighthouse.newebranch.amodule.branch;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelvolin.frame.http.HttpRequestUtils;
import com.pelvolin.frame.http.callback.ResultCallback;
import com.pelvolin.frame.util.ActivityStack;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.common.base.ZClickFragment;
import com.pelvolin.lighthouse.newebranch.amodule.activity.NewEBranchOrgLifeSearchActivity;
import com.pelvolin.lighthouse.newebranch.amodule.adapter.OrgLifeNewsPagerAdapter;
import com.pelvolin.lighthouse.newebranch.api.EBranchApi;
import com.pelvolin.lighthouse.newebranch.http.entity.OrgLifeNewsTypeReply;
import com.zcolin.gui.ZViewPager;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Response;

public class OrgLifeNewsFragment extends ZClickFragment implements View.OnClickListener {
    private TextView          leftButton;
    private TabLayout         tabLayout;
    private ZViewPager        viewPager;
    private Button            refreshButton;
    private LinearLayout      mainLayout;
    private View              rightButton;
    /**
     * Top-level classifications in tab order, each with its children in list; cleared and rebuilt
     * by every successful load.
     */
    private ArrayList<OrgLifeNewsTypeReply.ListBean>   classifications = new ArrayList<>();
    /**
     * Holds the classification request key so that onDestroy can cancel it.
     */
    private String[]  requestTasks        = new String[1];

    @Override
    protected int getRootViewLayId() {
        return R.layout.fragment_new_ebranch_orglife;
    }

    @Override
    protected void createView(@Nullable Bundle savedInstanceState) {
        leftButton = getView(R.id.toolbar_btn_left);
        tabLayout = getView(R.id.tabs);
        viewPager = getView(R.id.viewpager);
        refreshButton = getView(R.id.btn_refresh);
        rightButton = getView(R.id.toolbar_btn_right);
        mainLayout = getView(R.id.ll_main);

        leftButton.setOnClickListener(this);
        refreshButton.setOnClickListener(this);
        rightButton.setOnClickListener(this);

        super.createView(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        HttpRequestUtils.cancelRequests(requestTasks);
        super.onDestroy();
    }

    @Override
    protected void lazyLoad(@Nullable Bundle savedInstanceState) {
        loadTypes();
    }

    public void loadTypes() {
        requestTasks[0] = EBranchApi.getMeetingClassifications(new ResultCallback<OrgLifeNewsTypeReply>(OrgLifeNewsTypeReply.class) {
            @Override
            public void onSuccess(Response response, OrgLifeNewsTypeReply reply) {
                // A reply with a null list leaves the views unchanged.
                if (reply.list != null) {
                    mainLayout.setVisibility(View.VISIBLE);
                    refreshButton.setVisibility(View.GONE);

                    // The tree must be built before the pager adapter, which receives the same
                    // classifications list.
                    buildTypeTree(reply.list);

                    OrgLifeNewsPagerAdapter pagerAdapter = new OrgLifeNewsPagerAdapter(classifications, getChildFragmentManager());
                    viewPager.setAdapter(pagerAdapter);
                    setupTabs(classifications);
                }
            }

            @Override
            public void onError(int e, String msg) {
                // On error the refresh button takes the place of the main content, and a tap on it
                // calls loadTypes again.
                refreshButton.setVisibility(View.VISIBLE);
                mainLayout.setVisibility(View.GONE);
                super.onError(e, msg);
            }
        });
    }

    private void buildTypeTree(List<OrgLifeNewsTypeReply.ListBean> list) {
        classifications.clear();

        //创建第一个“全部”
        OrgLifeNewsTypeReply.ListBean all = new OrgLifeNewsTypeReply.ListBean();
        // The "全部" entry has an empty classificationId, so the only children it gets are items
        // whose parentId is "".
        all.parentId = "-1";
        all.classificationId = "";
        all.classificationName = "全部";
        classifications.add(all);

        //创建一级分类
        for (int i = 0; i < list.size(); i++) {
            // A parentId of "-1" marks a top-level item; it is moved out of list, and i-- offsets
            // the shift. With [A(-1), B(-1), C], removing A at index 0 puts B at index 0, which
            // i-- lets the loop check next.
            if ("-1".equals(list.get(i).parentId)) {
                classifications.add(list.get(i));
                list.remove(i);
                i--;
            }
        }

        //创建最终的树型结构
        for (OrgLifeNewsTypeReply.ListBean i : classifications) {
            // Each top-level entry gets a fresh children list, replacing any list the reply
            // carried; its children are the remaining items whose parentId equals its
            // classificationId.
            i.list = new ArrayList<>();
            for (OrgLifeNewsTypeReply.ListBean j : list) {
                if (j.parentId != null && j.parentId.equals(i.classificationId)) {
                    i.list.add(j);
                }
            }
        }
    }

    private void setupTabs(List<OrgLifeNewsTypeReply.ListBean> classifications) {
        // Adds one tab per page before setupWithViewPager links them to the pager.
        for (int i = 0; i < classifications.size(); i++) {
            tabLayout.addTab(tabLayout.newTab());
        }
        // Since "全部" is always added, a size of 1 means the server sent no top-level items, and
        // the tabs are hidden; more than 3 tabs scroll, and 2 or 3 fill the width.
        if (classifications.size() <= 1) {
            tabLayout.setVisibility(View.GONE);
        } else if (classifications.size() > 3) {
            tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        } else {
            tabLayout.setTabMode(TabLayout.MODE_FIXED);
            tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        }

        tabLayout.setupWithViewPager(viewPager);
    }

    @Override
    public void onClick(View v) {
        // Dispatch uses view ids, because one listener serves all three buttons.
        switch (v.getId()) {
            case R.id.btn_refresh:
                loadTypes();
                break;
            case R.id.toolbar_btn_left:
                mActivity.onBackPressed();
                break;
            case R.id.toolbar_btn_right:
                ActivityStack.startActivity(getActivity(), NewEBranchOrgLifeSearchActivity.class);
                break;
        }
    }
}
