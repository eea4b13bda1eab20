/*
 * Shows a paged list of secretary mail that can be pulled to refresh, loaded page by page and
 * filtered by reply state. onCreate first sends the readActivityParams check that decides whether
 * the leave-message entry is shown, then wires the views and starts a refresh that requests page
 * 1. Every list request reads the shared pageIndex and replyFilter. Its reply either replaces or
 * appends the adapter data, and either advances pageIndex or marks the list as having no more
 * pages. A filter choice, or a RESULT_OK from the reply or leave-message screens, restarts from
 * page 1 through recyclerView.refresh().
 */
package com.pelvolin.lighthouse.newebranch.amodule.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelvolin.frame.app.ActivityResultHelper;
import com.pelvolin.frame.http.HttpRequestUtils;
import com.pelvolin.frame.http.callback.ResultCallback;
import com.pelvolin.frame.util.ScreenUtil;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.common.base.ActivityParam;
import com.pelvolin.lighthouse.common.base.ToolbarActivity;
import com.pelvolin.lighthouse.newebranch.amodule.adapter.SecretaryMailAdapter;
import com.pelvolin.lighthouse.newebranch.api.EBranchApi;
import com.pelvolin.lighthouse.newebranch.http.entity.ConfirmSecretaryReply;
import com.pelvolin.lighthouse.newebranch.http.entity.SecretaryMailListReply;
import com.zcolin.gui.PopupMenuBuilder;
import com.zcolin.gui.zrecyclerview.BaseRecyclerAdapter;
import com.zcolin.gui.zrecyclerview.ZRecyclerView;

import java.util.List;

import okhttp3.Response;

@ActivityParam(isShowToolBar = false)
public class NewEBranchSecretaryMailListActivity extends ToolbarActivity implements View.OnClickListener {

    private ZRecyclerView       recyclerView;
    private SecretaryMailAdapter mailListAdapter;
    /**
     * Next page to request, starting at 1; onRefresh resets it to 1, and a reply advances it only
     * while the adapter still holds fewer items than the server's total.
     */
    private int                 pageIndex = 1;


    /**
     * Slot 0 holds the list request and slot 1 the secretary check; each page request overwrites
     * slot 0, so onDestroy cancels the latest page request plus the check.
     */
    private String[] requestHandles = new String[2];
    /**
     * Reply-state filter sent with every list request: empty for all, "1" for replied and "0" for
     * not replied, as chosen in the filter popup.
     */
    private String   replyFilter    = "";

    private TextView leftButton3, rightButton3;
    private ImageView arrowView;
    private LinearLayout leaveMessageLayout;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ebranch_secretary_mail);

        readActivityParams();
        bindZClickMethods();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Ends any refresh or load-more state still showing when the screen leaves the foreground.
        recyclerView.setLoadCompleted();
    }

    @Override
    public void onDestroy() {
        // Cancels the pending list and check requests before the activity is torn down.
        HttpRequestUtils.cancelRequests(requestHandles);
        super.onDestroy();
    }

    private void bindZClickMethods() {
        initToolbar();

        leftButton3 = findView(R.id.toolbar_btn_left);
        rightButton3 = findView(R.id.toolbar_btn_right);
        arrowView = findView(R.id.iv_arrow);
        recyclerView = findView(R.id.pullLoadMoreRecyclerView);
        leaveMessageLayout = findView(R.id.ll_leave_message);
        leftButton3.setOnClickListener(this);
        rightButton3.setOnClickListener(this);
        arrowView.setOnClickListener(this);
        leaveMessageLayout.setOnClickListener(this);//跳转留言界面
        // Supplies the layout the list shows when it has no items.
        recyclerView.setEmptyView(LayoutInflater.from(activity).inflate(R.layout.view_pullrecycler_empty, null));
        recyclerView.setIsProceeConflict(true);
        recyclerView.setIsShowNoMore(false);
        recyclerView.setOnRefreshLoadListener(new ZRecyclerView.OnRefreshLoadListener() {
            @Override
            public void onRefresh() {
                // A refresh restarts paging: page 1, the no-more flag cleared, and loadType 0 so
                // the reply replaces the current items.
                pageIndex = 1;
                recyclerView.setNoMore(false);
                inflateWithToolbar(0);
            }

            @Override
            public void onLoadMore() {
                // Load-more requests the current pageIndex with loadType 1, so the reply is
                // appended.
                inflateWithToolbar(1);
            }
        });
        // Must follow the listener registration, because this refresh runs onRefresh and so issues
        // the first page request.
        recyclerView.refresh();//刷新
    }

    /**
     * Grows the toolbar by the status bar height and pads its top by the same amount, so its
     * content starts below the status bar; e.g. a 24 px status bar on a 48 px toolbar gives 72 px
     * of height with 24 px top padding.
     */
    private void initToolbar() {
        RelativeLayout toolbar    = findView(R.id.rl_toolbar);
        int            statusBarH = ScreenUtil.getStatusBarHeight(activity);
        toolbar.setPadding(0, statusBarH, 0, 0);
        ViewGroup.LayoutParams layoutParams = toolbar.getLayoutParams();
        layoutParams.height += statusBarH;
    }


    /**
     * loadType 0 replaces the list with the reply and 1 appends it; the request uses pageIndex and
     * replyFilter as they stand when it is sent.
     */
    public void inflateWithToolbar(final int loadType) {
        requestHandles[0] = EBranchApi.getSecretaryMailList(pageIndex, replyFilter, new ResultCallback<SecretaryMailListReply>(SecretaryMailListReply.class) {

            @Override
            public void onSuccess(Response response, SecretaryMailListReply reply) {
                handleReply(response, reply);
            }

            public void handleReply(Response response, SecretaryMailListReply reply) {
                // The adapter is created on the first reply here, so it exists before getDataCount
                // is read below.
                fillList(reply.data, loadType == 0);

                // Stops paging once the adapter holds at least the server total; e.g. with count
                // 25 and 10 items per page, pages 1 and 2 leave 20 items and move pageIndex to 3,
                // and page 3 brings the adapter to 25, so no more loads are offered.
                if (mailListAdapter.getDataCount() >= reply.count)///显示到底了
                {
                    recyclerView.setNoMore(true);
                } else {
                    pageIndex += 1;
                }
            }

            @Override
            public void onError(int code, String msg) {
                // Code 204 skips the default error handling, so an empty result raises no message;
                // the list is still filled with null, which on a refresh replaces the current
                // items.
                if (code != 204) {//空不弹
                    super.onError(code, msg);
                }
                fillList(null, loadType == 0);
            }

            @Override
            public void onFinished() {
                super.onFinished();
                // Ends the refresh or load-more state once the request is over.
                recyclerView.setLoadCompleted();//加载完成
            }
        });
    }


    /**
     * Builds the adapter and its item-click handling on first use, then replaces the data on a
     * refresh or appends it on load-more; a null list is passed to the adapter as it is.
     */
    public void fillList(List<SecretaryMailListReply.DataBean> data, boolean isRefresh) {
        if (mailListAdapter == null) {
            mailListAdapter = new SecretaryMailAdapter();
            recyclerView.setAdapter(mailListAdapter);

            mailListAdapter.setOnItemClickListener(new BaseRecyclerAdapter.ItemClickListener<SecretaryMailListReply.DataBean>() {
                @Override
                public void onItemClick(View v, int position, SecretaryMailListReply.DataBean item) {
                    Intent intent = new Intent(activity, NewEBranchReplyMessageActivity.class);
                    // The clicked item goes to the reply screen under "data"; a RESULT_OK there
                    // reloads the list from page 1 so the item's new state shows.
                    intent.putExtra("data", item);
                    startActivityWithCallback (intent,new ActivityResultHelper.ActivityResultCallback() {
                        @Override
                        public void onActivityResult(int resultCode, Intent result) {
                            if (resultCode == RESULT_OK) {
                                recyclerView.refresh();//刷新
                            }
                        }
                    });

                }
            });
        }
        if (isRefresh) {
            mailListAdapter.setData(data);
        } else {
            mailListAdapter.addData(data);
        }
    }


    /**
     * Sends the confirmSecretary request; a true result hides the leave-message entry and false
     * shows it. Only success is handled, so on failure the entry keeps its layout visibility.
     */
    public void readActivityParams() {
        requestHandles[1] = EBranchApi.confirmSecretary(new ResultCallback<ConfirmSecretaryReply>(ConfirmSecretaryReply.class) {

            @Override
            public void onSuccess(Response response, ConfirmSecretaryReply reply) {
                handleConfirm(response, reply);
            }

            public void handleConfirm(Response response, ConfirmSecretaryReply reply) {
                if(reply.result){
                    leaveMessageLayout.setVisibility(View.GONE);
                }else {
                    leaveMessageLayout.setVisibility(View.VISIBLE);
                }
            }

        });
    }

    @Override
    public void onClick(View v) {
        // The right toolbar button and the arrow share one branch: both flip the arrow and open
        // the filter popup.
        switch (v.getId()) {
            case R.id.toolbar_btn_left:
                activity.onBackPressed();
                break;
            case R.id.toolbar_btn_right://展开
            case R.id.iv_arrow:
                updateArrow(!arrowView.isSelected(), arrowView);
                showFilterPopup(arrowView);
                break;
            case R.id.ll_leave_message:
                // After a message is left, RESULT_OK reloads the list from page 1.
                startActivityWithCallback(new Intent(activity, NewEBranchLeaveMessageActivity.class),
                        new ActivityResultHelper.ActivityResultCallback() {
                            @Override
                            public void onActivityResult(int rs, Intent result) {
                                if(rs==RESULT_OK){
                                    recyclerView.refresh();//刷新
                                }
                            }
                        });
                break;
        }
    }

    /**
     * Selected shows the up arrow and unselected the down arrow; the popup's dismiss listener
     * restores the down state on its own.
     */
    private void updateArrow(boolean selected, ImageView view) {
        view.setSelected(selected);
        if (selected) {
            view.setImageResource(R.drawable.icon_pop_up_arrow);
        } else {
            view.setImageResource(R.drawable.icon_pop_down_arrow);
        }
    }

    /**
     * Opens a three-entry filter menu centered on the given view. Choosing an entry puts its title
     * on the right button, maps it to replyFilter and refreshes from page 1.
     */
    private void showFilterPopup(View v) {
        PopupMenuBuilder builder = new PopupMenuBuilder(activity);
        PopupMenuBuilder.MenuItem item = new PopupMenuBuilder.MenuItem();
        item.setTitle("\t全部\t");
        PopupMenuBuilder.MenuItem item1 = new PopupMenuBuilder.MenuItem();
        item1.setTitle("已回复");
        PopupMenuBuilder.MenuItem item2 = new PopupMenuBuilder.MenuItem();
        item2.setTitle("未回复");
        builder.addItem(item).
                addItem(item1).
                addItem(item2).
                setBackgroundColor(Color.parseColor("#FAFAFA")).
                setOnItemSelectListener(new PopupMenuBuilder.OnItemSelectListener() {
                    @Override
                    public boolean onItemSelected(PopupMenuBuilder.MenuItem item, int position) {
                        rightButton3.setText(item.title.toString());

                        // Titles are matched by exact text, tabs included, so they must stay
                        // identical to the titles set above, or else replyFilter keeps its old
                        // value while the list still refreshes.
                        if ("\t全部\t".equals(item.title.toString())) {
                            replyFilter = "";
                        } else if ("已回复".equals(item.title.toString())) {
                            replyFilter = "1";
                        } else if ("未回复".equals(item.title.toString())) {
                            replyFilter = "0";
                        }
                        recyclerView.refresh();//刷新
                        return true;
                    }
                }).
                setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        // Whenever the popup is dismissed, the arrow goes back to down and
                        // unselected.
                        arrowView.setImageResource(R.drawable.icon_pop_down_arrow);
                        arrowView.setSelected(false);
                    }
                }).
                show(v, 0, 0, Gravity.CENTER);
    }


}
