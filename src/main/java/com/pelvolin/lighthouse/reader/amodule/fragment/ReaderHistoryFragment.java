/*
 * Lists the reading history kept in the local database, newest first, as a four-column
 * pull-to-refresh grid of twenty rows per page. Refresh and load-more read synchronously through
 * queryHistory, using the page counter as an offset, so no network request is involved. A pull
 * refresh is started by lazy loading, by every resume once the view exists, and by a RESULT_OK
 * return from the reader. The caller can clear selections, or delete checked entries, which
 * removes them from the database and reloads the grid.
 */
package com.pelvolin.lighthouse.reader.amodule.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;

import com.pelvolin.frame.app.ActivityResultHelper;
import com.pelvolin.frame.util.SpUtil;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.common.base.ZClickFragment;
import com.pelvolin.lighthouse.common.db.DbManager;
import com.pelvolin.lighthouse.master.entity.ReaderResourceInfo;
import com.pelvolin.lighthouse.reader.amodule.activity.ReaderPageActivity;
import com.pelvolin.lighthouse.reader.amodule.adapter.CollectedBookAdapter;
import com.pelvolin.lighthouse.reader.entity.ReaderHistory;
import com.pelvolin.lighthouse.reader.entity.ReaderHistoryDao;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.zcolin.gui.zrecyclerview.ZRecyclerView;
import com.zcolin.gui.zrecyclerview.BaseRecyclerAdapter;

import org.greenrobot.greendao.query.QueryBuilder;

import java.util.ArrayList;
import java.util.List;

/**
 * 阅读历史-书籍列表
 */
public class ReaderHistoryFragment extends ZClickFragment {
    private ZRecyclerView recyclerView;

    /**
     * Index of the next page to read. Refresh loads page 0 and leaves this at 1; each non-empty
     * load-more advances it by one.
     */
    private int  page = 0;
    /**
     * Holds only the page read last, not all the rows shown.
     */
    private List<ReaderHistory> historyList;

    private CollectedBookAdapter adapter;

    public static ReaderHistoryFragment newInstance() {
        Bundle bundle = new Bundle();
        ReaderHistoryFragment fragment = new ReaderHistoryFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getRootViewLayId() {
        return R.layout.fragment_collect;
    }

    @Override
    protected void createView(@Nullable Bundle savedInstanceState) {
        recyclerView = getView(R.id.pullLoadMoreRecyclerView);
        recyclerView.setEmptyView(LayoutInflater.from(getContext()).inflate(R.layout.view_pullrecycler_empty, null));
        recyclerView.setIsShowNoMore(false);

        recyclerView.setOnPullLoadMoreListener(new ZRecyclerView.PullLoadMoreListener() {

            @Override
            public void onRefresh() {//第一页
                // Shows page 0 as a replacement, then increments the counter so the following
                // load-more reads page 1.
                page = 0;
                recyclerView.setNoMore(false);
                historyList = queryHistory(page);
                showList(historyList, true);
                recyclerView.setPullLoadMoreCompleted();
                page++;
            }

            @Override
            public void onLoadMore() {
                historyList = queryHistory(page);
                // An empty page marks the end and changes neither the rows nor the counter.
                // Example: with 45 rows, load-more reads rows 20–39, then rows 40–44; the next
                // call returns nothing and sets no-more.
                if (historyList == null || historyList.size() == 0) {
                    recyclerView.setNoMore(true);
                } else {
                    showList(historyList, false);
                    page++;
                }
                recyclerView.setPullLoadMoreCompleted();
            }
        });
        super.createView(savedInstanceState);
    }

    @Override
    protected void lazyLoad(@Nullable Bundle savedInstanceState) {
        refresh();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The null check skips the refresh while createView has not yet set recyclerView.
        if (recyclerView != null) {
            refresh();
        }
    }

    private void refresh() {
        recyclerView.refreshWithPull();
    }

    /**
     * Any exception from the query is printed and replaced by an empty list. A refresh then shows
     * an empty grid, and a load-more treats it as the end.
     */
    private List<ReaderHistory> queryHistory(int page) {
        List<ReaderHistory> list;
        try {
            QueryBuilder<ReaderHistory> queryBuilder = DbManager.getInstance().queryBuilder(ReaderHistory.class);

            // Skips page*20 rows and takes 20, the last read first. For example, page 2 reads rows
            // 40 to 59.
            queryBuilder.offset(page * 20);
            queryBuilder.limit(20);
            queryBuilder.orderDesc(ReaderHistoryDao.Properties.currentTimemillis);
            list = DbManager.getInstance().query(queryBuilder);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
            list = new ArrayList<>();
        }
        return list;
    }

    /**
     * Creates the CollectedBookAdapter, the four-column grid and the click handler on the first
     * call. Later calls only replace or append rows.
     */
    public void showList(List<ReaderHistory> list, boolean isRefresh) {
        if (adapter == null) {
            adapter = new CollectedBookAdapter(this, false);
            recyclerView.setAdapter(adapter);
            recyclerView.setGridLayout(true, 4);
            recyclerView.a(new BaseRecyclerAdapter.ItemClickListener<ReaderHistory>() {
                @Override
                public void onItemClick(View view, int position, ReaderHistory info) {
                    // While "COLLECT_IS_CHECKED" is true, taps do nothing. Otherwise the history
                    // row is converted with toResourceInfo and sent as the same "resourceInfo"
                    // extra that the collect list uses.
                    boolean isChecked = SpUtil.getBoolean("COLLECT_IS_CHECKED", false);
                    if (!isChecked) {//当前是属于非编辑状态
                        ReaderResourceInfo resourceInfo = info.toResourceInfo();
                        Intent intent = new Intent(mActivity, ReaderPageActivity.class);
                        intent.putExtra("resourceInfo", resourceInfo);
                        startActivityWithCallback(intent, new ActivityResultHelper.ActivityResultCallback() {
                            @Override
                            public void onActivityResult(int resultCode, Intent data) {
                                if (resultCode == Activity.RESULT_OK) {
                                    refresh();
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
     * Unchecks every loaded row only when isAllSelected is true, and always notifies the adapter
     * so rows redraw.
     */
    public void clearChecked(boolean isAllSelected) {
        if (adapter != null) {
            if (isAllSelected) {
                List<ReaderHistory> list = adapter.getDatas();
                for (ReaderHistory info : list) {
                    info.isChecked = false;
                }
            }
            adapter.notifyChanged();
        }
    }

    /**
     * 删除选中的阅读历史
     */
    public void deleteChecked(BookshelfFragment.DeleteCallback callback) {
        // Collects the checked rows among the loaded pages and deletes them from the database in
        // one call, then reloads from page 0. When nothing is checked, nothing is deleted and the
        // callback is not called.
        List<ReaderHistory> list = adapter.getDatas();
        List<ReaderHistory> deleteList = new ArrayList<>();
        for (ReaderHistory history : list) {
            if (history.isChecked) {//选中
                deleteList.add(history);
            }
        }
        if (deleteList.size() > 0) {
            DbManager.getInstance().delete(deleteList, ReaderHistory.class);
            recyclerView.refreshWithPull();
            callback.onDelete();
        }
    }
}
