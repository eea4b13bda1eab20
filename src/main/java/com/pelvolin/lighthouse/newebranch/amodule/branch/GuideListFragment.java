/*
 * Lists guide announcements by posting JSON for 20 items per page with an empty title filter. A
 * pull refresh resets to page 1 and replaces the adapter's items, while load-more advances the
 * page and appends. A page shorter than 20 marks the list as having no more. Tapping an item opens
 * GuideDetailFragment in NewEBranchContainerActivity with the item as "data".
 */
package com.pelvolin.lighthouse.newebranch.amodule.branch;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.Toast;

import com.pelvolin.frame.http.callback.ResultCallback;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.common.base.ZClickFragment;
import com.pelvolin.lighthouse.common.http.HttpHeaderUtil;
import com.pelvolin.lighthouse.newebranch.amodule.activity.NewEBranchContainerActivity;
import com.pelvolin.lighthouse.newebranch.amodule.adapter.GuideAdapter;
import com.pelvolin.lighthouse.newebranch.http.entity.GuideBean;
import com.zcolin.gui.zrecyclerview.ZRecyclerView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Response;

/**
 * <p>
 * 指引列表
 */
public class GuideListFragment extends ZClickFragment {

    private ZRecyclerView recyclerView;
    /**
     * Created along with the fragment, so createView can attach the adapter before any reply
     * arrives.
     */
    private GuideAdapter adapter = new GuideAdapter();

    private int pageNo = 1;

    @Override
    protected int getRootViewLayId() {
        return R.layout.fragment_guide;
    }

    @Override
    protected void createView(@Nullable Bundle savedInstanceState) {
        super.createView(savedInstanceState);
        getView(R.id.iv_back).setOnClickListener(v -> {
            if (getActivity() instanceof NewEBranchContainerActivity) {
                getActivity().finish();
            }
        });

        recyclerView = getView(R.id.pullLoadMoreRecyclerView);
        recyclerView.setIsProceeConflict(true);
        recyclerView.setPullRefreshEnabled(true);
        recyclerView.setNoMore(false);

        recyclerView.setIsProceeConflict(true);
        recyclerView.setAdapter(adapter);
        recyclerView.setOnPullLoadMoreListener(refreshListener);


        adapter.setOnItemClickListener((itemView, position, bean) -> {
            Bundle bundle = new Bundle();
            // The bundle carries an empty title and showHeader set to false, along with the
            // selected item under "data", which GuideDetailFragment reads.
            bundle.putString("title", "");
            bundle.putBoolean("showHeader", false);
            bundle.putSerializable("data", bean);
            NewEBranchContainerActivity.startWithBundle(getContext(), GuideDetailFragment.class, bundle);
        });

        // Starts the first load by triggering the list's pull refresh, once the listener and
        // adapter are in place.
        recyclerView.refreshWithPull();
    }


    private ZRecyclerView.PullLoadMoreListener refreshListener = new ZRecyclerView.PullLoadMoreListener() {
        @Override
        public void onRefresh() {
            pageNo = 1;
            recyclerView.setNoMore(false);
            loadPage(0);
        }

        @Override
        public void onLoadMore() {
            // The page number advances before the request and is rolled back if it fails, so a
            // failed page is requested again on the next load-more.
            pageNo++;
            loadPage(1);
        }
    };


    public void loadPage(int type) {
        Map<String, String> params = new HashMap<>();
        params.put("pageNo", pageNo + "");
        params.put("pageSize", "20");
        params.put("title", "");

        HttpHeaderUtil.postJson("https://ezb.dtdjzx.gov.cn/native/app/announcement/guide/list", params, new ResultCallback<GuideBean>(GuideBean.class) {
            @Override
            public void onSuccess(Response call, GuideBean bean) {
                handleReply(call, bean);
            }

            public void handleReply(Response call, GuideBean bean) {
                // The loading indicator is ended before the detached check, so it stops even when
                // the reply is otherwise ignored.
                recyclerView.setPullLoadMoreCompleted();

                if (mIsDetached) return;

                List<GuideBean.DataBean> data = bean.getData();

                if (data == null) {
                    // A null data list takes the adapter.clear() path, and no-more is left unchanged.
                    adapter.clear();
                } else {
                    // Type 0 is a refresh and replaces the items; type 1 is load-more and appends
                    // them.
                    if (type == 0) {
                        adapter.setDatas(data);
                    } else {
                        adapter.addDatas(data);
                    }
                    // A full page of 20 leaves load-more enabled; a page of 13, say, marks the
                    // end.
                    recyclerView.setNoMore(data.size() < 20);
                }
            }

            @Override
            public void onError(int code, String message) {
                super.onError(code, message);
                // Only a failed load-more past page 1 rolls back; a failed refresh leaves pageNo
                // at 1. For example, a failed request for page 3 sets pageNo back to 2. This
                // happens before the detached check, so the counter stays correct either way.
                if (type == 1 && pageNo > 1) {
                    pageNo--;
                }
                if (mIsDetached) return;
                Toast.makeText(getContext(), "错误:" + message, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFinished() {
                super.onFinished();
                recyclerView.setPullLoadMoreCompleted();
            }
        });
    }
}
