/*
 * Search screen for announcements that uses its own header instead of the toolbar; the user types
 * a keyword and presses the search button or the keyboard's search key. search checks the keyword,
 * resets paging and calls loadData in mode 0. loadData queries the same announcement list API as
 * the list screen, passing that keyword. Pull refresh and load-more are both off, so each search
 * replaces the results with the first reply. Tapping a result opens the announcement detail
 * screen.
 */
package com.pelvolin.lighthouse.newebranch.amodule.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelvolin.frame.http.BaseReply;
import com.pelvolin.frame.http.callback.ResultCallback;
import com.pelvolin.frame.util.ActivityStack;
import com.pelvolin.frame.util.KeyboardUtil;
import com.pelvolin.frame.util.ScreenUtil;
import com.pelvolin.frame.util.ToastUtils;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.common.base.ActivityParam;
import com.pelvolin.lighthouse.common.base.ToolbarActivity;
import com.pelvolin.lighthouse.newebranch.amodule.adapter.AnnouncementAdapter;
import com.pelvolin.lighthouse.newebranch.api.EBranchApi;
import com.pelvolin.lighthouse.newebranch.http.entity.OpenPublicReply;
import com.zcolin.gui.ZEditTextWithClear;
import com.zcolin.gui.zrecyclerview.BaseRecyclerAdapter;
import com.zcolin.gui.zrecyclerview.ZRecyclerView;

import java.util.List;

import okhttp3.Response;

/**
 * Hides the shared toolbar; the layout's own header with back and search controls takes its place.
 */
@ActivityParam(isShowToolBar = false)
public class NewEBranchOpenPublicSearchActivity extends ToolbarActivity {
    private ZEditTextWithClear searchInput;
    private ImageView          backBuuton;
    private TextView           searchBtn;
    private ZRecyclerView      recyclerView;
    private AnnouncementAdapter adapter;
    /*接口相关*/
    private String keyword;
    /**
     * Page for the next request; each search resets it to 1.
     */
    private int    page = 1;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_org_life_search);
        readActivityParams();
        bindZClickMethods();
    }

    private void readActivityParams() {
        // The header is pushed down by the status bar height, and its layout height grows by the
        // same amount, so its controls sit below the status bar at their normal size.
        RelativeLayout titleLayout = getView(R.id.rl_header);
        int height = ScreenUtil.getStatusBarHeight(this);
        titleLayout.setPadding(0, height, 0, 0);
        ViewGroup.LayoutParams para = titleLayout.getLayoutParams();
        para.height += height;
    }

    private void bindZClickMethods() {
        searchInput = getView(R.id.et_search);
        backBuuton = getView(R.id.tv_return);
        searchBtn = getView(R.id.tv_search);

        backBuuton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        searchBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                search(v);
            }
        });
        recyclerView = getView(R.id.pullLoadMoreRecyclerView);
        // With both gestures off, results come only from search. page still advances on a
        // successful reply, but the next search resets it.
        recyclerView.setRefreshEnabled(false);
        recyclerView.setLoadMoreEnabled(false);
        recyclerView.setEmptyLayout(this, R.layout.view_pullrecycler_empty);

        // The keyboard's search action runs the same search as the button and consumes the event;
        // other actions are left to default handling.
        searchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    search(v);
                    handled = true;
                }
                return handled;
            }
        });
    }

    private void search(View v) {
        String key = searchInput.getText().toString();
        // Any non-empty text passes, including text of only spaces. Empty input shows a toast and
        // sends no request.
        if (key.length() > 0) {
            keyword = key;
            page=1;
            // Clears a no-more state left by the previous search before the new results load.
            recyclerView.setNoMore(false);
            loadData(0, keyword);
            // The keyboard is hidden only after a valid search, using the view that triggered it.
            KeyboardUtil.hideKeyboard(v.getContext(), v);
        } else {
            ToastUtils.show("搜索关键字不能为空.");
        }
    }

    /**
     * Slot 1 holds the tag of the latest search request, and each search overwrites it.
     */
    private String[]   requestHolder = new String[2];
    /**
     * The keyword parameter hides the field of the same name; search passes the field's value in.
     */
    public void loadData(final int mode, String keyword) {
        requestHolder[1] = EBranchApi.getPublicityAnnouncementList(page, keyword, new ResultCallback(OpenPublicReply.class) {
            @Override
            public void onSuccess(Response response, BaseReply o) {
                handleReply(response,(OpenPublicReply) o);
            }

            public void handleReply(Response response, OpenPublicReply lists) {
                updateList(lists.data, mode == 0);
                // When the adapter already holds the reply's total count, the list is marked as
                // finished; otherwise page is advanced.
                if (adapter.getDataCount() >= lists.count) {
                    recyclerView.setNoMore(true);
                } else {
                    page++;
                }
            }

            @Override
            public void onError(int errorNo, String strMsg) {
                super.onError(errorNo, strMsg);
                // Every search uses mode 0, so an error resets the adapter with null instead of
                // appending.
                updateList(null, mode == 0);
            }

            @Override
            public void onFinished() {
                super.onFinished();
                recyclerView.setPullLoadMoreCompleted();
            }
        });
    }

    /**
     * Creates the adapter on the first reply together with its click handler. After that it
     * replaces the data in mode 0 and appends it otherwise.
     */
    public void updateList(List<OpenPublicReply.DataBean> list, boolean isRefresh) {
        if (adapter == null) {
            adapter = new AnnouncementAdapter();
            recyclerView.setAdapter(adapter);
            adapter.setOnItemClickListener(new BaseRecyclerAdapter.ItemClickListener<OpenPublicReply.DataBean>() {
                @Override
                public void onItemClick(View view, int position, OpenPublicReply.DataBean bean) {
                    // Tapping an item that has an id sets its status to 1, redraws the list and
                    // opens the detail screen with the id and type "0" in a bundle under key
                    // "data". Items without an id ignore taps.
                    if (!TextUtils.isEmpty(bean.announcementId)) {
                        bean.status = 1;
                        Bundle bundle = new Bundle();
                        bundle.putString("id", bean.announcementId);
                        bundle.putString("type", "0");
                        ActivityStack.startActivityWithBundle(activity, NewEBranchAnnouncementDetailActivity.class, "data", bundle);
                        adapter.notifyChanged();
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
}
