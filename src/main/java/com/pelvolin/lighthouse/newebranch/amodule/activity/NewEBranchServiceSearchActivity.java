/*
 * Searches service activities by name and pages through the results in a list. search resets to
 * page 1, and loadPage(true) replaces the list. Each load-more raises pageNo, and loadPage(false)
 * appends. The reply's count decides when no more pages are offered. A failed load-more rolls
 * pageNo back so the same page is asked for again. Tapping a result opens its detail screen with
 * the meeting id.
 */
package com.pelvolin.lighthouse.newebranch.amodule.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.pelvolin.frame.http.HttpRequestUtils;
import com.pelvolin.frame.http.callback.ResultCallback;
import com.pelvolin.frame.util.KeyboardUtil;
import com.pelvolin.frame.util.ToastUtils;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.common.base.ActivityParam;
import com.pelvolin.lighthouse.common.base.ToolbarActivity;
import com.pelvolin.lighthouse.common.http.HttpHeaderUtil;
import com.pelvolin.lighthouse.master.account.UserSession;
import com.pelvolin.lighthouse.newebranch.amodule.adapter.OrgLifeNewsAdapter;
import com.pelvolin.lighthouse.newebranch.http.entity.OrgLifeNewsListReply;
import com.zcolin.gui.ZEditTextWithClear;
import com.zcolin.gui.zrecyclerview.ZRecyclerView;
import com.zcolin.gui.zrecyclerview.BaseRecyclerAdapter;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Response;

/**
 * 服务活动搜索: service activities of all themes whose name holds the keyword.
 */
@ActivityParam(isShowToolBar = false)
public class NewEBranchServiceSearchActivity extends ToolbarActivity {
    private ZRecyclerView recyclerView;
    private ZEditTextWithClear searchEdit;
    private OrgLifeNewsAdapter adapter = new OrgLifeNewsAdapter();
    private String keyword;
    /**
     * 1-based page of the latest request; onLoadMore raises it before the request goes out.
     */
    private int pageNo = 1;
    /**
     * Holds only the latest request tag, for cancelling in onDestroy.
     */
    private String[] requests = new String[1];

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_org_life_search);
        searchEdit = getView(R.id.et_search);
        getView(R.id.tv_return).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        getView(R.id.tv_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                search(v);
            }
        });
        recyclerView = getView(R.id.pullLoadMoreRecyclerView);
        // Pull-to-refresh is off, so a new search is the only way to start over.
        recyclerView.setRefreshEnabled(false);
        recyclerView.setEmptyLayout(this, R.layout.view_pullrecycler_empty);
        recyclerView.setAdapter(adapter);
        recyclerView.setOnPullLoadMoreListener(new ZRecyclerView.PullLoadMoreListener() {
            @Override
            public void onRefresh() {
            }

            @Override
            public void onLoadMore() {
                pageNo++;
                loadPage(false);
            }
        });
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.ItemClickListener<OrgLifeNewsListReply.OrgLifeNewsBean>() {
            @Override
            public void onItemClick(View view, int position, OrgLifeNewsListReply.OrgLifeNewsBean data) {
                Intent intent = new Intent(activity, NewEBranchServiceDetailActivity.class);
                intent.putExtra("id", data.meetingId);
                intent.putExtra("type", "服务活动详情");
                startActivity(intent);
            }
        });
    }

    @Override
    protected void onDestroy() {
        HttpRequestUtils.cancelRequests(requests);
        super.onDestroy();
    }

    private void search(View v) {
        // The keyword is not trimmed, so a keyword of only spaces is searched as it is.
        keyword = searchEdit.getText().toString();
        if (keyword.length() == 0) {
            ToastUtils.show("搜索关键字不能为空.");
            return;
        }
        pageNo = 1;
        // Clears a no-more state left by the previous search, so load-more works again.
        recyclerView.setNoMore(false);
        loadPage(true);
        KeyboardUtil.hideKeyboard(v.getContext(), v);
    }

    private void loadPage(final boolean isRefresh) {
        Map<String, String> map = new HashMap<>();
        map.put("pageNo", pageNo + "");
        map.put("pageSize", "10");
        // Concatenation with "" turns each value into a string, and a null becomes the text
        // "null".
        map.put("orgCode", UserSession.getOrgCode() + "");
        map.put("branchId", UserSession.getOrgId() + "");
        // Uses the keyword saved at search time, so paging keeps the same query even if the field
        // has changed since.
        map.put("meetingName", keyword);
        map.put("identity", "0");
        map.put("classificationId", "");
        requests[0] = HttpHeaderUtil.postJson("https://portal.example/native/app/serviceMeeting/list", map,
                new ResultCallback<OrgLifeNewsListReply>(OrgLifeNewsListReply.class) {
                    @Override
                    public void onSuccess(Response response, OrgLifeNewsListReply reply) {
                        if (isRefresh) {
                            adapter.setDatas(reply.data);
                        } else {
                            adapter.addDatas(reply.data);
                        }
                        // Example: count 25 and page size 10. After pages 1, 2 and 3 the adapter
                        // holds 25 items, and no-more is set.
                        recyclerView.setNoMore(adapter.getItemCount() >= reply.count);
                    }

                    @Override
                    public void onError(int code, String errorMsg) {
                        super.onError(code, errorMsg);
                        if (!isRefresh) {
                            // Undoes the increment from onLoadMore, so the next load-more asks for
                            // the same page. A failed first page leaves pageNo at 1.
                            pageNo--;
                        }
                    }

                    @Override
                    public void onFinished() {
                        // Ends the loading indicator whatever the outcome.
                        recyclerView.setPullLoadMoreCompleted();
                    }
                });
    }
}
