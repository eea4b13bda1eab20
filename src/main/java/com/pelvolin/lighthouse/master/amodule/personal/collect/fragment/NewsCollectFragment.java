/*
 * Lists the user's saved news in a pull-to-refresh list that can also load more, paging with a
 * string token. A refresh resets the token to "1" and replaces the rows. A load more appends rows,
 * and the reply's next_page becomes the token, where "-1" marks the last page. Each row carries an
 * isChecked mark. While the shared edit flag is set, a tap doesn't open the article, and
 * CollectActivity drives hasCheckedItem, deleteChecked and clearChecked on those marks. The
 * adapter only exists after the first reply arrives.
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
import com.pelvolin.lighthouse.common.base.ToolbarActivity;
import com.pelvolin.lighthouse.common.base.ZClickFragment;
import com.pelvolin.lighthouse.common.http.HttpHeaderUtil;
import com.pelvolin.lighthouse.master.amodule.main.navigation.NewsNavigator;
import com.pelvolin.lighthouse.master.amodule.personal.collect.activity.CollectActivity;
import com.pelvolin.lighthouse.master.amodule.personal.collect.adapter.CollectNewsAdapter;
import com.pelvolin.lighthouse.master.entity.NewsBean;
import com.pelvolin.lighthouse.master.http.entity.NewsListSiteDataApply;
import com.pelvolin.lighthouse.master.http.entity.NewsListSiteDataReply;
import com.pelvolin.lighthouse.reader.http.entity.ReaderCollectStateReply;
import com.zcolin.gui.zrecyclerview.ZRecyclerView;
import com.zcolin.gui.zrecyclerview.BaseRecyclerAdapter;

import java.util.List;

import okhttp3.Response;

public class NewsCollectFragment extends ZClickFragment {
    private ZRecyclerView recyclerView;
    private CollectNewsAdapter adapter;

    /**
     * Token sent as the page of the next request. It stays a string because the reply's next_page
     * is compared against "-1".
     */
    private String nextPage = "1";

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    public static NewsCollectFragment newInstance() {
        Bundle args = new Bundle();
        NewsCollectFragment fragment = new NewsCollectFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getRootViewLayId() {
        return R.layout.fragment_collect;
    }

    @Override
    protected void createView(@Nullable Bundle savedInstanceState) {

        recyclerView = getView(R.id.pullLoadMoreRecyclerView);
        // Shown by the list whenever it has no rows.
        View emptyView = LayoutInflater.from(getContext()).inflate(R.layout.view_pullrecycler_empty, null);
        recyclerView.setEmptyView(emptyView);

        recyclerView.setOnPullLoadMoreListener(new ZRecyclerView.PullLoadMoreListener() {
            @Override
            public void onRefresh() {
                nextPage = "1";
                // Clears the end-of-list state left by an earlier last page, so load more works
                // again after a refresh.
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
        // Loads the first page the first time the fragment is shown, going through the list's pull
        // refresh rather than calling loadData directly.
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
        // Sends the current token. The callbacks read type later: 0 replaces the rows and any
        // other value appends them.
        NewsListSiteDataApply apply = new NewsListSiteDataApply();
        apply.page = nextPage;

        HttpHeaderUtil.get("https://www.news-portal.example/app/listcollection.jspx", apply, new ResultCallback(NewsListSiteDataReply.class) {
            @Override
            public void onSuccess(Response result, BaseReply reply) {
                handleReply(result, ((NewsListSiteDataReply) reply));
            }

            public void handleReply(Response result, NewsListSiteDataReply reply) {
                setNewsList(reply.list_data, type == 0);
                // "-1" leaves the token unchanged and has the list show its end state. Any other
                // value, for example "3", becomes the page of the next load more.
                if ("-1".equals(reply.next_page)) {
                    recyclerView.showNoMore(true, 5, adapter.getDatas());
                } else {
                    nextPage = reply.next_page;
                }
            }

            @Override
            public void onError(int errableCode, String errorInfo) {
                super.onError(errableCode, errorInfo);
                // On failure a refresh passes null to setDatas and a load more passes null to
                // addDatas. Either way the adapter is created if it is missing.
                setNewsList(null, type == 0);
            }

            @Override
            public void onFinished() {
                super.onFinished();
                // Ends the list's pull or load-more state once the request is done.
                recyclerView.setPullLoadMoreCompleted();
            }
        });
    }

    /**
     * 设置新闻列表数据
     */
    public void setNewsList(List<NewsBean> dataList, boolean isRefresh) {
        // Built on the first reply and reused afterward. Its click handler opens an article only
        // while the shared edit flag is false, so taps made in edit mode just toggle marks
        // elsewhere or do nothing here.
        if (adapter == null) {
            adapter = new CollectNewsAdapter(this, false);
            recyclerView.setAdapter(adapter);
            adapter.setOnItemClickListener(new BaseRecyclerAdapter.ItemClickListener<NewsBean>() {
                @Override
                public void onItemClick(View view, int position, NewsBean data) {
                    if (!SpUtil.getBoolean("COLLECT_IS_CHECKED", false)) {
                        NewsNavigator.openNewsForResult((ToolbarActivity) mActivity, data, new ActivityResultHelper.ActivityResultCallback() {
                            @Override
                            public void onActivityResult(int resultCode, Intent data) {
                                if (resultCode == Activity.RESULT_OK) {
                                    // When the article page returns RESULT_OK, the list is
                                    // reloaded from the first page.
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
     * With true, every row is unchecked before the redraw. With false, it only redraws. Before the
     * first reply there is no adapter and nothing happens.
     */
    public void clearChecked(boolean isClearItemChecked) {
        if (adapter != null) {
            if (isClearItemChecked) {
                for (NewsBean news : adapter.getDatas()) {
                    news.isChecked = false;
                }
            }
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Returns false before the first reply or when the list is empty. It stops at the first
     * checked row it finds.
     */
    public boolean hasCheckedItem() {
        if (adapter == null) {
            return false;
        }
        List<NewsBean> list = adapter.getDatas();
        if (list != null) {
            for (NewsBean news : list) {
                if (news.isChecked) {
                    return true;
                }
            }
        }

        return false;
    }

    public void deleteChecked(final CollectActivity.DeleteCallback callback) {
        // The activity calls this only after hasCheckedItem returned true, so the adapter exists
        // and at least one row is checked.
        List<NewsBean> list = adapter.getDatas();
        if (list != null) {
            StringBuilder sb = new StringBuilder();
            for (NewsBean news : list) {
                if (news.isChecked) {
                    sb.append(news.id).append(",");
                }
            }
            if (sb.length() > 0) {
                // Drops the trailing comma, so checked ids 7 and 12 become "7,12".
                sb.delete(sb.length() - 1, sb.length());
            }

            // Sends the joined ids with operate=0 in one request. This callback also receives
            // mActivity, unlike the list request.
            HttpHeaderUtil.get("https://www.news-portal.example/app/addcolbook.jspx?id=" + sb + "&operate=0", new ResultCallback(ReaderCollectStateReply.class, mActivity) {
                @Override
                public void onSuccess(Response result, BaseReply reply) {
                    handleDeleteReply(result, (ReaderCollectStateReply) reply);
                }

                public void handleDeleteReply(Response result, ReaderCollectStateReply reply) {
                    // Reloads from page 1 so the deleted rows disappear, then tells the activity
                    // to leave edit mode.
                    recyclerView.refreshWithPull();
                    callback.onDeleted();
                }

                @Override
                public void onError(int errableCode, String errorInfo) {
                    // An error takes the same path as success: the list reloads and edit mode is
                    // left, so the screen never stays stuck in edit mode.
                    recyclerView.refreshWithPull();
                    callback.onDeleted();
                }

            });

        }
    }
}
