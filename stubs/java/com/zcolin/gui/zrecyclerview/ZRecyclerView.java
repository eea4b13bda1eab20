// Stand-in for com.zcolin.gui.zrecyclerview.ZRecyclerView (com.zcolin.gui library).
package com.zcolin.gui.zrecyclerview;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zcolin.gui.zrecyclerview.swiperefreshlayout.ZSwipeRefreshLayout;

import java.util.List;

/**
 * A RecyclerView in a ZSwipeRefreshLayout: pull down calls the listener's refresh, scrolling to the
 * end calls its load-more; header views above the rows, a footer with the loading / no-more text,
 * and an empty view while the list has no rows.
 */
public class ZRecyclerView extends FrameLayout {

    public interface PullLoadMoreListener {
        void onRefresh();

        void onLoadMore();
    }

    public interface OnLoadListener extends PullLoadMoreListener {
    }

    public interface OnRefreshLoadListener extends PullLoadMoreListener {
    }

    private static final int TYPE_HEADER = Integer.MIN_VALUE;
    private static final int TYPE_FOOTER = Integer.MIN_VALUE + 1;

    private final ZSwipeRefreshLayout swipeLayout;
    private final RecyclerView        recyclerView;
    private final FrameLayout         contentLayout;
    private final TextView            footerView;
    private final WrapAdapter         wrapAdapter = new WrapAdapter();
    private RecyclerView.Adapter      adapter;
    private LinearLayout              headerLayout;
    private View                      emptyView;
    private PullLoadMoreListener      listener;
    private com.zcolin.gui.zrecyclerview.adapter.ItemClickListener<?> itemClickListener;

    private boolean isRefreshing;
    private boolean isLoadingMore;
    private boolean isNoMore;
    private boolean isShowNoMore = true;
    private boolean noMoreFooterShown = true;
    private boolean isLoadMoreEnabled = true;
    private String  loadingText  = "正在加载...";
    private String  completeText = "";
    private String  noMoreText   = "已经到底了";

    private final RecyclerView.AdapterDataObserver observer = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
            wrapAdapter.notifyDataSetChanged();
            updateEmptyView();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            onChanged();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            onChanged();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            onChanged();
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            onChanged();
        }
    };

    public ZRecyclerView(Context context) {
        this(context, null);
    }

    public ZRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        swipeLayout = new ZSwipeRefreshLayout(context);
        contentLayout = new FrameLayout(context);
        recyclerView = new RecyclerView(context);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(wrapAdapter);
        contentLayout.addView(recyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        swipeLayout.addView(contentLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(swipeLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        footerView = new TextView(context);
        footerView.setGravity(Gravity.CENTER);
        footerView.setPadding(pad, pad, pad, pad);
        footerView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        swipeLayout.setOnChildScrollUpCallback(new SwipeRefreshLayout.OnChildScrollUpCallback() {
            @Override
            public boolean canChildScrollUp(@NonNull SwipeRefreshLayout parent, View child) {
                return recyclerView.canScrollVertically(-1);
            }
        });
        swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refresh();
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView rv, int dx, int dy) {
                checkLoadMore();
            }

            @Override
            public void onScrollStateChanged(RecyclerView rv, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    checkLoadMore();
                }
            }
        });
        updateEmptyView();
    }

    /* adapter and layout */

    @SuppressWarnings({"unchecked", "rawtypes"})
    public void setAdapter(RecyclerView.Adapter adapter) {
        if (this.adapter != null) {
            this.adapter.unregisterAdapterDataObserver(observer);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerAdapterDataObserver(observer);
            if (itemClickListener != null && adapter instanceof BaseRecyclerAdapter) {
                ((BaseRecyclerAdapter) adapter).setOnItemClickListener((com.zcolin.gui.zrecyclerview.adapter.ItemClickListener) itemClickListener);
            }
        }
        recyclerView.setAdapter(wrapAdapter); // drops the rows recycled from the former adapter
        updateEmptyView();
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    public RecyclerView.LayoutManager getLayoutManager() {
        return recyclerView.getLayoutManager();
    }

    /** Item click on the rows of a BaseRecyclerAdapter, set now or on the adapter set later. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void a(com.zcolin.gui.zrecyclerview.adapter.ItemClickListener<?> listener) {
        itemClickListener = listener;
        if (adapter instanceof BaseRecyclerAdapter) {
            ((BaseRecyclerAdapter) adapter).setOnItemClickListener((com.zcolin.gui.zrecyclerview.adapter.ItemClickListener) listener);
        }
    }

    public void a(RecyclerView.ItemDecoration decoration) {
        recyclerView.addItemDecoration(decoration);
    }

    /** Grid of spanCount columns (rows when not vertical); header and footer take a whole line. */
    public void setGridLayout(boolean isVertical, int spanCount) {
        final GridLayoutManager manager = new GridLayoutManager(getContext(), spanCount,
                isVertical ? GridLayoutManager.VERTICAL : GridLayoutManager.HORIZONTAL, false);
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                int type = wrapAdapter.getItemViewType(position);
                return type == TYPE_HEADER || type == TYPE_FOOTER ? manager.getSpanCount() : 1;
            }
        });
        recyclerView.setLayoutManager(manager);
    }

    /* empty view */

    public void setEmptyView(View view) {
        if (emptyView != null) {
            contentLayout.removeView(emptyView);
        }
        emptyView = view;
        if (view != null) {
            if (view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            contentLayout.addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        updateEmptyView();
    }

    public void setEmptyLayout(Context context, int layoutId) {
        setEmptyView(LayoutInflater.from(context).inflate(layoutId, contentLayout, false));
    }

    private void updateEmptyView() {
        if (emptyView != null) {
            boolean empty = (adapter == null || adapter.getItemCount() == 0) && headerLayout == null;
            emptyView.setVisibility(empty ? VISIBLE : GONE);
        }
    }

    /* header */

    public LinearLayout getHeaderLayout() {
        return headerLayout;
    }

    public void addHeaderView(View view) {
        if (headerLayout == null) {
            headerLayout = new LinearLayout(getContext());
            headerLayout.setOrientation(LinearLayout.VERTICAL);
        }
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        headerLayout.addView(view);
        wrapAdapter.notifyDataSetChanged();
        updateEmptyView();
    }

    public void removeAllHeaderView() {
        if (headerLayout != null) {
            headerLayout.removeAllViews();
            headerLayout = null;
            wrapAdapter.notifyDataSetChanged();
            updateEmptyView();
        }
    }

    public void removeHeaderView() {
        removeAllHeaderView();
    }

    /* listeners */

    public void setOnPullLoadMoreListener(PullLoadMoreListener listener) {
        this.listener = listener;
    }

    public void setOnLoadListener(OnLoadListener listener) {
        setOnPullLoadMoreListener(listener);
    }

    public void setOnRefreshLoadListener(OnRefreshLoadListener listener) {
        setOnPullLoadMoreListener(listener);
    }

    /* refresh and load more */

    /** Calls the refresh listener, with no pull animation. */
    public void refresh() {
        isRefreshing = true;
        isLoadingMore = false;
        updateFooter();
        if (listener != null) {
            listener.onRefresh();
        }
    }

    /** Shows the refresh spinner and calls the refresh listener. */
    public void refreshWithPull() {
        if (swipeLayout.isEnabled()) {
            swipeLayout.setRefreshing(true);
        }
        refresh();
    }

    public void autoRefresh() {
        refreshWithPull();
    }

    /** Ends the running refresh or load-more. */
    public void setPullLoadMoreCompleted() {
        isRefreshing = false;
        isLoadingMore = false;
        swipeLayout.setRefreshing(false);
        updateFooter();
    }

    public void setRefreshCompleted() {
        setPullLoadMoreCompleted();
    }

    public void setLoadCompleted() {
        setPullLoadMoreCompleted();
    }

    public void refreshComplete() {
        setPullLoadMoreCompleted();
    }

    private void checkLoadMore() {
        if (listener == null || !isLoadMoreEnabled || isNoMore || isLoadingMore || isRefreshing
                || adapter == null || adapter.getItemCount() == 0) {
            return;
        }
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (manager instanceof LinearLayoutManager
                && ((LinearLayoutManager) manager).findLastVisibleItemPosition() >= wrapAdapter.headerCount() + adapter.getItemCount() - 1) {
            isLoadingMore = true;
            updateFooter();
            listener.onLoadMore();
        }
    }

    public void setPullRefreshEnabled(boolean enabled) {
        swipeLayout.setEnabled(enabled);
    }

    public void setRefreshEnabled(boolean enabled) {
        setPullRefreshEnabled(enabled);
    }

    public void setLoadMoreEnabled(boolean enabled) {
        isLoadMoreEnabled = enabled;
        wrapAdapter.notifyDataSetChanged();
    }

    public void setIsProceeConflict(boolean isProceeConflict) {
        swipeLayout.setIsProceeConflict(isProceeConflict);
    }

    /* no-more state */

    /** No more pages: load-more stops and the footer shows the no-more text. */
    public void setNoMore(boolean noMore) {
        setNoMore(noMore, 0, 0);
    }

    /** As setNoMore(boolean), the no-more text showing only when the list has minItems rows or more. */
    public void setNoMore(boolean noMore, int minItems, int itemCount) {
        isNoMore = noMore;
        noMoreFooterShown = itemCount >= minItems;
        updateFooter();
    }

    public void setNoMoreWithMinItems(boolean noMore, int minItems, List<?> list) {
        setNoMore(noMore, minItems, list == null ? 0 : list.size());
    }

    public void showNoMore(boolean noMore, int minItems, List<?> list) {
        setNoMoreWithMinItems(noMore, minItems, list);
    }

    public void setIsShowNoMore(boolean isShowNoMore) {
        this.isShowNoMore = isShowNoMore;
        updateFooter();
    }

    /** Footer texts while loading, after a load, and when there is no more. */
    public void setLoadMoreText(String loading, String complete, String noMore) {
        loadingText = loading;
        completeText = complete;
        noMoreText = noMore;
        updateFooter();
    }

    private void updateFooter() {
        String text;
        if (isLoadingMore) {
            text = loadingText;
        } else if (isNoMore) {
            text = isShowNoMore && noMoreFooterShown ? noMoreText : null;
        } else {
            text = completeText;
        }
        footerView.setText(text);
        footerView.setVisibility(text == null || text.length() == 0 ? GONE : VISIBLE);
    }

    /** Adapter of the RecyclerView: header row, the rows of the set adapter, footer row. */
    private class WrapAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private int headerCount() {
            return headerLayout == null ? 0 : 1;
        }

        private int dataCount() {
            return adapter == null ? 0 : adapter.getItemCount();
        }

        private boolean hasFooter() {
            return isLoadMoreEnabled && dataCount() > 0;
        }

        @Override
        public int getItemCount() {
            return headerCount() + dataCount() + (hasFooter() ? 1 : 0);
        }

        @Override
        public int getItemViewType(int position) {
            if (position < headerCount()) {
                return TYPE_HEADER;
            }
            int pos = position - headerCount();
            return pos < dataCount() ? adapter.getItemViewType(pos) : TYPE_FOOTER;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == TYPE_HEADER) {
                FrameLayout holderView = new FrameLayout(parent.getContext());
                holderView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                return new RecyclerView.ViewHolder(holderView) { };
            }
            if (viewType == TYPE_FOOTER) {
                if (footerView.getParent() instanceof ViewGroup) {
                    ((ViewGroup) footerView.getParent()).removeView(footerView);
                }
                FrameLayout holderView = new FrameLayout(parent.getContext());
                holderView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                return new RecyclerView.ViewHolder(holderView) { };
            }
            return adapter.onCreateViewHolder(parent, viewType);
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            int type = getItemViewType(position);
            if (type == TYPE_HEADER || type == TYPE_FOOTER) {
                View content = type == TYPE_HEADER ? headerLayout : footerView;
                FrameLayout holderView = (FrameLayout) holder.itemView;
                if (content.getParent() != holderView) {
                    if (content.getParent() instanceof ViewGroup) {
                        ((ViewGroup) content.getParent()).removeView(content);
                    }
                    holderView.removeAllViews();
                    holderView.addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
                }
                if (type == TYPE_FOOTER) {
                    updateFooter();
                }
                return;
            }
            adapter.onBindViewHolder(holder, position - headerCount());
        }
    }
}
