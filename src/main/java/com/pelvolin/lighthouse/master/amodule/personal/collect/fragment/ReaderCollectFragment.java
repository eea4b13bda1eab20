/*
 * Lists the user's saved books in a pull-to-refresh list that can also load more, using a string
 * page token. A refresh resets the token to "1" and replaces the rows. A load more appends rows
 * and takes the reply's next_page as the next token, where "-1" ends paging. Tapping a row opens
 * the reader page with that book, unless the shared COLLECT_IS_CHECKED edit flag is set.
 * CollectActivity reads and changes the rows' isChecked marks through hasCheckedItem,
 * deleteChecked and clearChecked. All three depend on the adapter, which the first reply creates.
 */
package com.pelvolin.lighthouse.master.amodule.personal.collect.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;

import com.pelvolin.frame.app.ActivityResultHelper;
import com.pelvolin.frame.util.SpUtil;
import com.pelvolin.frame.http.BaseReply;
import com.pelvolin.frame.http.callback.ResultCallback;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.common.base.ZClickFragment;
import com.pelvolin.lighthouse.common.http.HttpHeaderUtil;
import com.pelvolin.lighthouse.master.amodule.personal.collect.activity.CollectActivity;
import com.pelvolin.lighthouse.master.amodule.personal.collect.adapter.CollectResourceAdapter;
import com.pelvolin.lighthouse.master.entity.ReaderResourceInfo;
import com.pelvolin.lighthouse.reader.amodule.activity.ReaderPageActivity;
import com.pelvolin.lighthouse.reader.http.entity.ReaderCollectListApply;
import com.pelvolin.lighthouse.reader.http.entity.ReaderCollectListReply;
import com.pelvolin.lighthouse.reader.http.entity.ReaderCollectStateReply;
import com.zcolin.gui.zrecyclerview.ZRecyclerView;
import com.zcolin.gui.zrecyclerview.BaseRecyclerAdapter;

import java.util.List;

import okhttp3.Response;

public class ReaderCollectFragment extends ZClickFragment {
    private ZRecyclerView recyclerView;
    private CollectResourceAdapter adapter;
    /**
     * Token for the next request. A refresh sets it to "1" and each non-final reply replaces it.
     */
    private String nextPage = "1";

    public static ReaderCollectFragment newInstance() {
        Bundle args = new Bundle();
        ReaderCollectFragment fragment = new ReaderCollectFragment();
        fragment.setArguments(args);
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
        View emptyView = LayoutInflater.from(getContext()).inflate(R.layout.view_pullrecycler_empty, null);
        // The list displays this view when it holds no rows.
        recyclerView.setEmptyView(emptyView);

        recyclerView.setOnPullLoadMoreListener(new ZRecyclerView.PullLoadMoreListener() {
            @Override
            public void onRefresh() {
                nextPage = "1";
                // Resets the end-of-list state, because a previous last page would otherwise keep
                // load more from firing.
                recyclerView.setNoMore(false);
                loadData(0);
            }

            @Override
            public void onLoadMore() {
                loadData(1);
            }
        });

        super.createView(savedInstanceState);
    }

    //第一次展示Fragment时，刷新数据
    @Override
    protected void lazyLoad(@Nullable Bundle savedState) {
        // The first time the fragment is shown, loads page 1 through the list's own pull refresh.
        refreshList();
    }


    private void refreshList() {
        recyclerView.refreshWithPull();
    }

    /**
     * 加载数据
     *
     * @param type 0刷新，1加载更多
     */
    public void loadData(int type) {
        ReaderCollectListApply apply = new ReaderCollectListApply();
        // The callbacks capture type: 0 means replace the rows, and anything else means append
        // them.
        apply.page = nextPage;

        HttpHeaderUtil.get("https://app.reader-portal.example/app/listcolbook.jspx", apply, new ResultCallback(ReaderCollectListReply.class) {
            @Override
            public void onSuccess(Response result, BaseReply reply) {
                handleReply(result, ((ReaderCollectListReply) reply));
            }

            public void handleReply(Response result, ReaderCollectListReply reply) {
                setBookList(reply.list_data, type == 0);
                // On "-1" the token is kept and the list shows its end state, given the current
                // rows. Otherwise, a value such as "2" is stored for the next load more.
                if ("-1".equals(reply.next_page)) {
                    recyclerView.showNoMore(true, 4, adapter.getDatas());
                } else {
                    nextPage = reply.next_page;
                }
            }

            @Override
            public void onError(int errableCode, String errorInfo) {
                super.onError(errableCode, errorInfo);
                // A failed refresh hands null to setDatas, and a failed load more hands null to
                // addDatas. Either path still creates the adapter on first use.
                setBookList(null, type == 0);
            }

            @Override
            public void onFinished() {
                super.onFinished();
                // Ends the list's refresh or load-more state after the request completes.
                recyclerView.setPullLoadMoreCompleted();
            }
        });
    }

    /**
     * 设置图书列表数据
     */
    public void setBookList(List<ReaderResourceInfo> dataList, boolean isRefresh) {
        // Created once on the first reply. Later replies only replace or append rows in this same
        // adapter.
        if (adapter == null) {
            adapter = new CollectResourceAdapter();
            recyclerView.setAdapter(adapter);
            adapter.setOnItemClickListener(new BaseRecyclerAdapter.ItemClickListener<ReaderResourceInfo>() {
                @Override
                public void onItemClick(View view, int position, ReaderResourceInfo data) {
                    // Navigation is skipped while the shared edit flag is true, so a tap in edit
                    // mode does not open the book.
                    if (!SpUtil.getBoolean("COLLECT_IS_CHECKED", false)) {
                        Intent intent = new Intent(mActivity, ReaderPageActivity.class);
                        // The tapped book travels to the reader page under the "resourceInfo"
                        // extra.
                        intent.putExtra("resourceInfo", data);

                        startActivityWithCallback(intent, new ActivityResultHelper.ActivityResultCallback() {
                            @Override
                            public void onActivityResult(int resultCode, Intent data) {
                                if (resultCode == Activity.RESULT_OK) {
                                    // A RESULT_OK from the reader page triggers a reload from the
                                    // first page.
                                    refreshList();
                                }
                            }
                        });
                    }
                }
            });
        }

        if (isRefresh) {
            adapter.setDatas(dataList);
        } else {
            adapter.addDatas(dataList);
        }
    }

    /**
     * 刷新图书列表,可清除图书的选中状态
     *
     * @param isClearItemChecked 是否清除所有图书的选中状态
     */
    public void clearChecked(boolean isClearItemChecked) {
        // Nothing happens until the first reply has created the adapter. With false, only a redraw
        // occurs and the marks stay.
        if (adapter != null) {
            if (isClearItemChecked) {
                for (ReaderResourceInfo info : adapter.getDatas()) {
                    info.isChecked = false;
                }
            }
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 是否有选中的图书
     */
    public boolean hasCheckedItem() {
        // With no adapter or no rows the answer is false. The loop returns as soon as it meets a
        // checked book.
        if (adapter == null) {
            return false;
        }
        List<ReaderResourceInfo> list = adapter.getDatas();
        if (list != null) {
            for (ReaderResourceInfo info : list) {
                if (info.isChecked) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * 删除选中的书籍
     */
    public void deleteChecked(final CollectActivity.DeleteCallback callback) {
        // Reached only after hasCheckedItem returned true, so the adapter is already set and some
        // book is checked.
        List<ReaderResourceInfo> list = adapter.getDatas();

        if (list != null) {
            StringBuilder sb = new StringBuilder();
            for (ReaderResourceInfo info : list) {
                if (info.isChecked) {
                    sb.append(info.id).append(",");
                }
            }

            if (sb.length() > 0) {
                // Strips the trailing comma, for example turning "4,9," into "4,9".
                sb.delete(sb.length() - 1, sb.length());
            }

            // One request carries every checked id together with operate=0. The callback also
            // receives mActivity.
            HttpHeaderUtil.get("https://app.reader-portal.example/app/addcolbook.jspx?id=" + sb + "&operate=0", new ResultCallback(ReaderCollectStateReply.class, mActivity) {
                @Override
                public void onSuccess(Response result, BaseReply reply) {
                    handleDeleteReply(result, (ReaderCollectStateReply) reply);
                }

                public void handleDeleteReply(Response result, ReaderCollectStateReply reply) {
                    // Reloads from page 1 so the removed books vanish, then lets the activity end
                    // edit mode.
                    recyclerView.refreshWithPull();
                    callback.onDeleted();
                }

                @Override
                public void onError(int errableCode, String errorInfo) {
                    // Failure is handled like success: the list reloads and the activity leaves
                    // edit mode.
                    recyclerView.refreshWithPull();
                    callback.onDeleted();
                }

            });

        }
    }
}
