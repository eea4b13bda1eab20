/*
 * Shows the user's collected books as a four-column pull-to-refresh grid, loaded page by page from
 * ReaderApi.getCollectList; when UserSession.isNotDomainUser() returns false, it shows a login
 * prompt instead of the grid. Lazy loading and a RESULT_OK return from the login or reader screen
 * all go through refreshLoginState, which starts a pull refresh. The refresh listener resets
 * nextPage to "1" and calls loadPage(0), whose reply replaces the rows; load-more appends. The
 * list and delete request handles share the requests array so onDestroy can cancel them, and the
 * caller drives selection through clearChecked and deleteChecked.
 */
package com.pelvolin.lighthouse.reader.amodule.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.pelvolin.frame.app.ActivityResultHelper;
import com.pelvolin.frame.app.TabFragment;
import com.pelvolin.frame.http.HttpRequestUtils;
import com.pelvolin.frame.http.callback.ResultCallback;
import com.pelvolin.frame.util.SpUtil;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.master.account.UserSession;
import com.pelvolin.lighthouse.master.amodule.login.LoginActivity;
import com.pelvolin.lighthouse.master.entity.ReaderResourceInfo;
import com.pelvolin.lighthouse.reader.amodule.activity.ReaderPageActivity;
import com.pelvolin.lighthouse.reader.amodule.adapter.ReaderShelfAdapter;
import com.pelvolin.lighthouse.reader.data.ReaderApi;
import com.pelvolin.lighthouse.reader.http.entity.ReaderCollectListReply;
import com.pelvolin.lighthouse.reader.http.entity.ReaderCollectStateReply;
import com.zcolin.gui.zrecyclerview.ZRecyclerView;
import com.zcolin.gui.zrecyclerview.BaseRecyclerAdapter;

import java.util.List;

import okhttp3.Response;

/**
 * 书架-收藏列表
 */
public class MyCollectFragment extends TabFragment {
    private RelativeLayout  notLoginLayout;
    private ZRecyclerView   recyclerView;
    private ReaderShelfAdapter adapter;
    /**
     * Page token sent with the next getCollectList call. It starts at "1" and is reset to "1" on
     * every refresh. Each reply's next_page replaces it unless that value is "-1".
     */
    private String            nextPage = "1";
    /**
     * Slot 0 holds the latest list request and slot 1 the latest delete request. A new call
     * overwrites its slot, so onDestroy cancels only the most recent request of each kind.
     */
    private String[]          requests = new String[2];

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        HttpRequestUtils.cancelRequests(requests);
        super.onDestroy();
    }

    public static MyCollectFragment newInstance() {
        Bundle bundle = new Bundle();
        MyCollectFragment fragment = new MyCollectFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getRootViewLayId() {
        return R.layout.fragment_reader_my_collect;
    }

    @Override
    protected void createView(@Nullable Bundle savedInstanceState) {
        notLoginLayout = getView(R.id.rl_notlogin);
        recyclerView = getView(R.id.pullLoadMoreRecyclerView);
        // The list is given the inflated empty-list view.
        recyclerView.setEmptyView(LayoutInflater.from(getContext()).inflate(R.layout.view_pullrecycler_empty, null));
        recyclerView.setIsShowNoMore(false);
        recyclerView.setGridLayout(true, 4);

        recyclerView.setOnPullLoadMoreListener(new ZRecyclerView.PullLoadMoreListener() {
            @Override
            public void onRefresh() {
                // The token and the no-more state are reset before loading, so the reload asks for
                // the first page and not the page saved by the last reply.
                nextPage = "1";
                recyclerView.setNoMore(false);
                loadPage(0);
            }

            @Override
            public void onLoadMore() {
                loadPage(1);
            }
        });

        // The login button gets its listener only in the same case in which refreshLoginState
        // shows the not-login layout.
        if (!UserSession.isNotDomainUser()) {
            Button btnReaderLogin = getView(R.id.btn_reader_login);
            btnReaderLogin.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mActivity, LoginActivity.class);
                    // Only RESULT_OK re-runs refreshLoginState, which re-reads the session and, if
                    // the grid is now shown, reloads it from the first page. Any other result
                    // leaves the prompt as it is.
                    startActivityWithCallback(intent, new ActivityResultHelper.ActivityResultCallback() {
                        @Override
                        public void onActivityResult(int resultCode, Intent data) {
                            if (resultCode == Activity.RESULT_OK) {
                                refreshLoginState();
                            }
                        }
                    });
                }
            });
        }
        super.createView(savedInstanceState);
    }

    @Override
    protected void lazyLoad(@Nullable Bundle savedInstanceState) {
        // On the first lazy load, the layout is chosen by session state. Only the grid branch
        // sends a request.
        refreshLoginState();
    }

    private void refreshLoginState() {
        if (!UserSession.isNotDomainUser()) {
            notLoginLayout.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        } else {
            notLoginLayout.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            // This is the only place in this file where the initial load starts. While the prompt
            // is shown, no collect request is made.
            recyclerView.refreshWithPull();
        }
    }

    /**
     * @param page 页数 0:第一页，1:第nextPage页
     */
    public void loadPage(int page) {
        // The page argument only picks between replacing (0) and appending (anything else); the
        // page actually requested is always nextPage. Example: after a reply with next_page "3",
        // loadPage(1) requests "3" and appends the result.
        requests[0] = ReaderApi.getCollectList(nextPage, new ResultCallback<ReaderCollectListReply>(ReaderCollectListReply.class) {
            @Override
            public void onSuccess(Response call, ReaderCollectListReply reply) {
                handleReply(call, reply);
            }

            public void handleReply(Response call, ReaderCollectListReply reply) {
                // showList runs first because it creates the adapter on first use, so
                // adapter.getDatas() below never meets a null adapter. When next_page is "-1",
                // nextPage keeps its previous value.
                showList(reply.list_data, page == 0);
                if ("-1".equals(reply.next_page)) {//没有下一页了
                    recyclerView.showNoMore(true, 16, adapter.getDatas());
                } else {//保存下一页的page，供刷新和加载更多使用
                    nextPage = reply.next_page;
                }
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                super.onError(errorCode, errorMsg);
                // On error, null is passed on: a failed refresh replaces the rows with null, and a
                // failed load-more hands null to addDatas. nextPage is unchanged, so the next
                // load-more asks for the same page again.
                showList(null, page == 0);
            }

            @Override
            public void onFinished() {
                super.onFinished();
                // Ends the refresh or load-more indicator once the request has finished.
                recyclerView.setPullLoadMoreCompleted();
            }
        });
    }

    /**
     * Builds the adapter and its item-click handler lazily on the first reply. Afterwards it only
     * replaces the rows (refresh) or appends them (load-more).
     */
    public void showList(List<ReaderResourceInfo> list, boolean isRefresh) {
        if (adapter == null) {
            adapter = new ReaderShelfAdapter();
            recyclerView.setAdapter(adapter);
            adapter.setOnItemClickListener(new BaseRecyclerAdapter.ItemClickListener<ReaderResourceInfo>() {
                @Override
                public void onItemClick(View view, int position, ReaderResourceInfo info) {
                    // While the "COLLECT_IS_CHECKED" preference is true, taps open nothing. With
                    // the default false, the reader opens with the tapped item as "resourceInfo".
                    boolean  isChecked = SpUtil.getBoolean("COLLECT_IS_CHECKED", false);
                    if (!isChecked) {//当前是属于非编辑状态
                        Intent intent = new Intent(mActivity, ReaderPageActivity.class);
                        intent.putExtra("resourceInfo", info);
                        startActivityWithCallback(intent, new ActivityResultHelper.ActivityResultCallback() {
                            @Override
                            public void onActivityResult(int resultCode, Intent data) {
                                if (resultCode == Activity.RESULT_OK) {
                                    // A RESULT_OK return from the reader reloads the collection
                                    // from page "1" through the same session check.
                                    refreshLoginState();
                                }
                            }
                        });
                    }
                }
            });
        }

        if (isRefresh) {
            adapter.setDatas(list);
        } else {
            adapter.addDatas(list);
        }
    }

    /**
     * Unchecks every loaded item only when isAllSelected is true, but always notifies the adapter
     * so rows redraw. It does nothing before the first list has loaded.
     */
    public void clearChecked(boolean isAllSelected) {
        if (adapter != null) {
            if (isAllSelected) {
                List<ReaderResourceInfo> list = adapter.getDatas();
                for (ReaderResourceInfo info : list) {
                    info.isChecked = false;
                }
            }
            adapter.notifyChanged();
        }
    }

    /**
     * 删除选中的收藏
     */
    public void deleteChecked(final BookshelfFragment.DeleteCallback callback) {
        // Nothing is deleted if no list has loaded yet, because adapter is still null here.
        final List<ReaderResourceInfo> list = adapter == null ? null : adapter.getDatas();
        if (list != null) {
            // Joins the ids of checked items with commas; for example, ids 5 and 9 give "5,9" once
            // the trailing comma is removed below. With nothing checked, the string stays empty
            // and is still sent.
            final StringBuilder builder = new StringBuilder();
            for (ReaderResourceInfo info : list) {
                if (info.isChecked) {
                    builder.append(info.id);
                    builder.append(",");
                }
            }
            if (builder.length() > 0) {//去掉末尾的","
                builder.delete(builder.length() - 1, builder.length());
            }
            // The joined ids go to ReaderApi.addCollectBook, with mActivity given to the callback.
            // Success and error both reload the grid from page "1" and call callback.onDelete, so
            // the caller is notified whatever the outcome.
            requests[1] = ReaderApi.addCollectBook(builder.toString(),
                    new ResultCallback<ReaderCollectStateReply>(ReaderCollectStateReply.class, mActivity) {
                        @Override
                        public void onSuccess(Response call, ReaderCollectStateReply reply) {
                            handleReply(call, reply);
                        }

                        public void handleReply(Response call, ReaderCollectStateReply reply) {
                            recyclerView.refreshWithPull();
                            callback.onDelete();
                        }

                        @Override
                        public void onError(int errorCode, String errorMsg) {
                            recyclerView.refreshWithPull();
                            callback.onDelete();
                        }
                    });
        }
    }
}
