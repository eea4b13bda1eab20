/*
 * Shows a four-column grid of extra branch menu entries, with pull refresh turned off, and opens a
 * screen for the entry that is tapped. Each entry is told apart by the adapter's view type, so the
 * adapter's entries have to line up with cases 0 to 7 here. Entries 0, 1, 2 and 4 lead to the same
 * destinations as the matching shortcuts on the home page.
 */
package com.pelvolin.lighthouse.newebranch.amodule.branch;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.pelvolin.frame.util.ActivityStack;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.common.activity.ComingSoonActivity;
import com.pelvolin.lighthouse.common.base.ZClickFragment;
import com.pelvolin.lighthouse.newebranch.amodule.activity.NewEBranchContainerActivity;
import com.pelvolin.lighthouse.newebranch.amodule.activity.NewEBranchOpenPublicListActivity;
import com.pelvolin.lighthouse.newebranch.amodule.activity.NewEBranchOrgLogListActivity;
import com.pelvolin.lighthouse.newebranch.amodule.activity.NewEBranchSecretaryMailListActivity;
import com.pelvolin.lighthouse.newebranch.amodule.adapter.MoreMenuAdapter;
import com.zcolin.gui.zrecyclerview.ZRecyclerView;

/**
 * 更多菜单
 */
public class MoreMenuFragment extends ZClickFragment {

    private MoreMenuAdapter menuAdapter = new MoreMenuAdapter();
    private ZRecyclerView   recyclerView;

    @Override
    protected int getRootViewLayId() {
        return R.layout.fragment_more;
    }

    @Override
    protected void createView(@Nullable Bundle savedInstanceState) {
        super.createView(savedInstanceState);
        // The back arrow closes the host only when it is the container activity; in any other host
        // the tap does nothing.
        getView(R.id.iv_back).setOnClickListener(view -> {
            if(getActivity() instanceof NewEBranchContainerActivity){
                getActivity().finish();
            }
        });

        recyclerView = getView(R.id.pullLoadMoreRecyclerView);

        recyclerView.setIsProceeConflict(true);
        recyclerView.setPullRefreshEnabled(false);
        recyclerView.setGridLayout(true, 4);

        recyclerView.setAdapter(menuAdapter);


        // The switch uses the view type, not the position, and a view type outside 0 to 7 opens
        // nothing. Type 3 opens the coming soon screen, and type 7 opens the exam list inside the
        // container with a header titled 学习测试.
        menuAdapter.setOnItemClickListener((itemView, viewtype, item) -> {
            switch (viewtype) {
                case 0://组织生活
                    NewEBranchContainerActivity.start(getContext(), OrgLifeNewsFragment.class);
                    break;
                case 1://服务活动
                    NewEBranchContainerActivity.start(getContext(), ServiceTabFragment.class);
                    break;
                case 2://公开宣传
                    ActivityStack.startActivity(getActivity(), NewEBranchOpenPublicListActivity.class);
                    break;
                case 3:
                    ActivityStack.startActivity(mActivity, ComingSoonActivity.class);
                    break;
                case 4://指南指引
                    NewEBranchContainerActivity.start(getContext(), GuideListFragment.class);
                    break;
                case 5://组织日志
                    ActivityStack.startActivity(mActivity, NewEBranchOrgLogListActivity.class);
                    break;
                case 6://书记信箱
                    ActivityStack.startActivity(mActivity, NewEBranchSecretaryMailListActivity.class);
                    break;
                case 7://学习测试
                    NewEBranchContainerActivity.startWithHeader(mActivity, ExamListFragment.class, true, "学习测试");
                    break;

            }
        });
    }
}
