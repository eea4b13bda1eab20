/*
 * Hosts a tabbed pager whose pages come from ThemePagerAdapter, with a back button and a search
 * button in the toolbar. createView looks up the views and routes their clicks to this fragment's
 * onClick. It then shows the main layout, hides the refresh button and ties the tabs to the pager.
 */
package com.pelvolin.lighthouse.newebranch.amodule.branch;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelvolin.frame.util.ActivityStack;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.common.base.ZClickFragment;
import com.pelvolin.lighthouse.newebranch.amodule.activity.NewEBranchServiceSearchActivity;
import com.pelvolin.lighthouse.newebranch.amodule.adapter.ThemePagerAdapter;
import com.zcolin.gui.ZViewPager;

public class ServiceTabFragment extends ZClickFragment implements View.OnClickListener {

    private TabLayout tabLayout;
    private ZViewPager viewPager;
    private Button refreshButton;
    private LinearLayout mainLayout;
    private TextView backButton;
    private View searchButton;

    @Override
    protected void createView(Bundle savedInstanceState) {
        backButton = getView(R.id.toolbar_btn_left);
        tabLayout = getView(R.id.tabs);
        viewPager = getView(R.id.viewpager);
        refreshButton = getView(R.id.btn_refresh);
        mainLayout = getView(R.id.ll_main);
        searchButton = getView(R.id.toolbar_btn_right);

        backButton.setOnClickListener(this);
        refreshButton.setOnClickListener(this);
        searchButton.setOnClickListener(this);
        super.createView(savedInstanceState);

        mainLayout.setVisibility(View.VISIBLE);
        refreshButton.setVisibility(View.GONE);
        // The child fragment manager ties the page fragments to this fragment's lifecycle rather
        // than the activity's.
        ThemePagerAdapter themePagerAdapter = new ThemePagerAdapter(getChildFragmentManager());
        viewPager.setAdapter(themePagerAdapter);
        // Tabs are built from the pager's adapter, so the adapter must be set first.
        tabLayout.setupWithViewPager(viewPager);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Left empty, so showing this fragment starts no load of its own.
     */
    @Override
    protected void lazyLoad(@Nullable Bundle savedInstanceState) {
    }

    @Override
    protected int getRootViewLayId() {
        return R.layout.fragment_new_ebranch_service;
    }


    @Override
    public void onClick(View v) {
        // Dispatches by view id. The refresh button has no case, so its clicks fall to the empty
        // default.
        switch (v.getId()) {
            case R.id.toolbar_btn_left:
                mActivity.onBackPressed();
                break;
            case R.id.toolbar_btn_right:
                ActivityStack.startActivity(getActivity(), NewEBranchServiceSearchActivity.class);
                break;
            default:
        }
    }

}
