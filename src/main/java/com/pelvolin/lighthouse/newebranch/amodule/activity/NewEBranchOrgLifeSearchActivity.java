/*
 * Searches meetings by keyword and lists the results, which open the detail screen when tapped.
 * search checks the keyword, resets paging and calls loadPage for the first page. loadPage's reply
 * goes to showResults, which creates the adapter on first use and then replaces or appends data.
 * The adapter's item count is compared with the server's total to either advance page or mark the
 * list as having no more.
 */
package com.pelvolin.lighthouse.newebranch.amodule.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelvolin.frame.http.BaseReply;
import com.pelvolin.frame.http.callback.ResultCallback;
import com.pelvolin.frame.util.KeyboardUtil;
import com.pelvolin.frame.util.ScreenUtil;
import com.pelvolin.frame.util.ToastUtils;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.common.base.ActivityParam;
import com.pelvolin.lighthouse.common.base.ToolbarActivity;
import com.pelvolin.lighthouse.newebranch.amodule.adapter.OrgLifeNewsListAdapter;
import com.pelvolin.lighthouse.newebranch.api.EBranchApi;
import com.pelvolin.lighthouse.newebranch.http.entity.OrgLifeNewsListReply;
import com.zcolin.gui.ZEditTextWithClear;
import com.zcolin.gui.zrecyclerview.ZRecyclerView;

import java.util.List;

import okhttp3.Response;

/**
 * 组织生活
 */
@ActivityParam(isShowToolBar = false)
public class NewEBranchOrgLifeSearchActivity extends ToolbarActivity {
    private ZRecyclerView recyclerView;
    private OrgLifeNewsListAdapter adapter;
    private ZEditTextWithClear searchEdit;
    private TextView searchButton;
    private ImageView backButton;
    private String keyword;
    /**
     * The next page number to request. It resets to 1 on every new search and only advances when
     * more results remain.
     */
    private int page = 1;
    /**
     * Only slot 1 is used here, for the key of the latest list request.
     */
    private String[] requests = new String[2];

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_org_life_search);
        readActivityParams();
        bindZClickMethods();
    }

    /**
     * The toolbar is hidden, so the custom header is padded down by the status bar height and made
     * that much taller. For example, a 144px header with a 72px status bar becomes 216px tall with
     * 72px top padding.
     */
    private void readActivityParams() {
        RelativeLayout viewById = findView(R.id.rl_header);
        int statusBarHeight = ScreenUtil.getStatusBarHeight(this);
        viewById.setPadding(0, statusBarHeight, 0, 0);
        ViewGroup.LayoutParams layoutParams = viewById.getLayoutParams();
        layoutParams.height += statusBarHeight;
    }

    private void bindZClickMethods() {
        searchEdit = ((ZEditTextWithClear) findView(R.id.et_search));
        backButton = findView(R.id.tv_return);
        searchButton = ((TextView) findView(R.id.tv_search));
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                search(v);
            }
        });

        recyclerView = ((ZRecyclerView) findView(R.id.pullLoadMoreRecyclerView));
        recyclerView.setPullRefreshEnabled(false);
        recyclerView.setIsShowNoMore(false);
        recyclerView.setEmptyLayout(this, R.layout.view_pullrecycler_empty);

        // The keyboard's search key runs the same search as the button. Other actions return false
        // so default handling still happens.
        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    search(v);
                    return true;
                }
                return false;
            }
        });

    }

    private void search(View v) {
        String s = searchEdit.getText().toString();
        // An empty keyword is refused with a toast and no request is made. Any non-empty text,
        // even only spaces, is searched.
        if (s.length() > 0) {
            keyword = s;
            page = 1;
            // Clears a no-more flag left by a previous search before loading its first page.
            recyclerView.setNoMore(false);
            loadPage(0, keyword);
            KeyboardUtil.hideKeyboard(v.getContext(), v);
        } else {
            ToastUtils.show("搜索关键字不能为空.");
        }
    }

    /**
     * index 0 means a fresh first page whose results replace the list; any other index appends.
     * page is read from the field when the request is built, not from the arguments.
     */
    public void loadPage(final int index, String keyword) {
        requests[1] = EBranchApi.getMeetingList("", keyword, page, new ResultCallback(OrgLifeNewsListReply.class) {
            @Override
            public void onSuccess(Response header, BaseReply response) {
                this.handleReply(header, (OrgLifeNewsListReply) response);
            }

            public void handleReply(Response header, OrgLifeNewsListReply response) {
                showResults(response.data, index == 0);
                // Compares loaded items with the server total. Total 25: after 20 items page
                // becomes 2, and after 25 items the list is marked done and page stays.
                if (adapter.getDataCount() >= response.count) {
                    recyclerView.setNoMore(true);
                } else {
                    page++;
                }
            }

            @Override
            public void onError(int code, String msg) {
                super.onError(code, msg);
                // A failure still goes through showResults with null data and the same refresh
                // flag.
                showResults(null, index == 0);
            }

            @Override
            public void onFinished() {
                super.onFinished();
                // Ends the recycler's loading state after the request has finished.
                recyclerView.setPullLoadMoreCompleted();
            }
        });
    }

    public void showResults(List<OrgLifeNewsListReply.OrgLifeNewsBean> data, boolean isRefresh) {
        // The adapter and its click listener are created on the first result, so the listener is
        // set once per screen.
        if (adapter == null) {
            adapter = new OrgLifeNewsListAdapter();
            recyclerView.setAdapter(adapter);
            adapter.setOnItemClickListener(new com.zcolin.gui.zrecyclerview.BaseRecyclerAdapter.ItemClickListener<OrgLifeNewsListReply.OrgLifeNewsBean>() {
                @Override
                public void onItemClick(View view, int position, OrgLifeNewsListReply.OrgLifeNewsBean bean) {
                    Intent intent = new Intent();
                    intent.setClass(activity, NewEBranchOrgDetailActivity.class);
                    intent.putExtra("id", bean.meetingId);
                    // Passes a fixed title as type, which the detail screen uses as its toolbar
                    // title.
                    intent.putExtra("type", "组织生活详情");
                    startActivity(intent);
                }
            });
        }

        if (isRefresh) {
            adapter.setDatas(data);
        } else {
            adapter.addDatas(data);
        }
    }
}
