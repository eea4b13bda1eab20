/*
 * Lists mailbox messages with pull-to-refresh, paging and a status filter. onCreate starts
 * checkConfirmed, which decides whether the leave-message entry is shown, then sets up views and
 * ends with refreshWithPull. fetchMails reads the shared pageIndex and statusFilter. A refresh
 * resets the page to 1 and replaces the data, while load-more appends and advances the page until
 * the adapter holds the server's total. Opening an item or the leave-message screen reloads the
 * list when that screen returns RESULT_OK, and choosing a filter reloads it too.
 */
package com.pelvolin.lighthouse.ebranch.amodule.activity;

import android.app.Activity;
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
import com.pelvolin.frame.http.BaseReply;
import com.pelvolin.frame.http.HttpRequestUtils;
import com.pelvolin.frame.http.callback.ResultCallback;
import com.pelvolin.frame.util.ScreenUtil;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.common.base.ActivityParam;
import com.pelvolin.lighthouse.common.base.ToolbarActivity;
import com.pelvolin.lighthouse.newebranch.amodule.activity.NewEBranchLeaveMessageActivity;
import com.pelvolin.lighthouse.ebranch.amodule.adapter.SecretaryMailAdapter;
import com.pelvolin.lighthouse.ebranch.api.BranchApi;
import com.pelvolin.lighthouse.newebranch.http.entity.ConfirmSecretaryReply;
import com.pelvolin.lighthouse.newebranch.http.entity.SecretaryMailListReply;
import com.zcolin.gui.h;
import com.zcolin.gui.zrecyclerview.ZRecyclerView;
import com.zcolin.gui.zrecyclerview.BaseRecyclerAdapter;

import java.util.List;

import okhttp3.Response;

/**
 * The standard toolbar is turned off; initToolbar sizes the layout's own toolbar instead.
 */
@ActivityParam(isShowToolBar = false)
public class SecretaryMailListActivity extends ToolbarActivity implements View.OnClickListener {
    private ZRecyclerView recyclerView;

    private SecretaryMailAdapter adapter;
    private LinearLayout leaveMessageLayout;
    private TextView rightButton2;
    private TextView leftButton2;

    private ImageView arrowView;

    /**
     * Slot 0 holds the list request, and each page request replaces the previous handle; slot 1
     * holds the confirmation check.
     */
    private String[] requestHandles = new String[2];
    /**
     * Next page to request, starting at 1; reset on refresh and advanced only after a page leaves
     * the list short of the server's count.
     */
    private              int    pageIndex    = 1;
    /**
     * Status sent with each list request: "" for all, "1" for replied, "0" for unreplied, set from
     * the filter popup.
     */
    private              String statusFilter = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ebranch_secretary_mail);
        checkConfirmed();
        setupViews();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Ends any running pull or load indicator when the screen leaves view.
        recyclerView.setPullLoadMoreCompleted();
    }

    @Override
    public void onDestroy() {
        HttpRequestUtils.cancelRequests(requestHandles);
        super.onDestroy();
    }

    private void setupViews() {
        initToolbar();
        leftButton2 = findView(R.id.toolbar_btn_left);
        rightButton2 = findView(R.id.toolbar_btn_right);
        arrowView = findView(R.id.iv_arrow);

        recyclerView = findView(R.id.pullLoadMoreRecyclerView);
        leaveMessageLayout = findView(R.id.ll_leave_message);

        leftButton2.setOnClickListener(this);
        rightButton2.setOnClickListener(this);
        arrowView.setOnClickListener(this);
        leaveMessageLayout.setOnClickListener(this);

        recyclerView.setEmptyView(LayoutInflater.from(activity).inflate(R.layout.view_pullrecycler_empty, null));
        recyclerView.setIsProceeConflict(true);
        recyclerView.setIsShowNoMore(false);
        recyclerView.setOnPullLoadMoreListener(new ZRecyclerView.PullLoadMoreListener() {
            @Override
            public void onRefresh() {
                // Refresh starts over at page 1 and turns the no-more state off, so a list that
                // earlier reached its end can page again.
                pageIndex = 1;
                recyclerView.setNoMore(false);
                fetchMails(0);
            }

            @Override
            public void onLoadMore() {
                fetchMails(1);
            }
        });
        // Later reloads also call refreshWithPull, both after a filter choice and after RESULT_OK
        // from another screen.
        recyclerView.refreshWithPull();
    }

    private void initToolbar() {
        RelativeLayout rl_toolbar = findView(R.id.rl_toolbar);
        int statusHeight = ScreenUtil.getStatusBarHeight(activity);
        // Pads the custom toolbar below the status bar and grows its height by the same amount;
        // e.g. a 144px toolbar with a 72px status bar becomes 216px.
        rl_toolbar.setPadding(0, statusHeight, 0, 0);
        ViewGroup.LayoutParams params = rl_toolbar.getLayoutParams();
        params.height = params.height + statusHeight;
    }


    /**
     * loadType 0 replaces the list and 1 appends to it.
     */
    public void fetchMails(final int loadType) {
        requestHandles[0] = BranchApi.fetchSecretaryMailList(pageIndex, statusFilter, new ResultCallback(SecretaryMailListReply.class) {
            @Override
            public void onSuccess(Response response, BaseReply baseEntity) {
                bindReply(response, (SecretaryMailListReply) baseEntity);
            }

            public void bindReply(Response response, SecretaryMailListReply reply) {
                showMails(reply.data, loadType == 0);
                // Paging stops once the adapter holds at least the server's count. E.g. with count
                // 25 and pages of 10, two pages give 20, so pageIndex moves to 3; the third page
                // brings 25 and ends paging.
                if (adapter.getDataCount() >= reply.count) {
                    recyclerView.setNoMore(true);
                } else {
                    pageIndex++;
                }
            }

            @Override
            public void onError(int code, String message) {
                // A 204 skips the error report. Like any error, it still passes null to showMails
                // and leaves pageIndex unchanged.
                if (code != 204) {
                    super.onError(code, message);
                }
                showMails(null, loadType == 0);
            }

            @Override
            public void onFinished() {
                // Runs after both success and error, so the indicator stops either way.
                super.onFinished();
                recyclerView.setPullLoadMoreCompleted();
            }
        });
    }

    public void showMails(List<SecretaryMailListReply.DataBean> mails, boolean isRefresh) {
        // The adapter and its click listener are created once, on the first result, rather than in
        // setupViews.
        if (adapter == null) {
            adapter = new SecretaryMailAdapter();
            recyclerView.setAdapter(adapter);
            adapter.setOnItemClickListener(new BaseRecyclerAdapter.ItemClickListener<SecretaryMailListReply.DataBean>() {
                @Override
                public void onItemClick(View v, int position, SecretaryMailListReply.DataBean bean) {
                    final Intent intent = new Intent(activity, ReplyMessageActivity.class);
                    intent.putExtra("data", bean);
                    startActivityWithCallback(intent, new ActivityResultHelper.ActivityResultCallback() {
                        @Override
                        public void onActivityResult(int resultCode, Intent data) {
                            // The detail screen returns RESULT_OK after answering or deleting, so
                            // the list reloads to show the new status.
                            if (resultCode == Activity.RESULT_OK) {
                                recyclerView.refreshWithPull();
                            }
                        }
                    });
                }
            });
        }
        if (isRefresh) {
            adapter.setDatas(mails);
        } else {
            adapter.addDatas(mails);
        }
    }

    public void checkConfirmed() {
        requestHandles[1] = BranchApi.confirmSecretary(new ResultCallback(ConfirmSecretaryReply.class) {
            @Override
            public void onSuccess(Response response, BaseReply baseEntity) {
                bindReply(response, (ConfirmSecretaryReply) baseEntity);
            }

            public void bindReply(Response response, ConfirmSecretaryReply reply) {
                // A true result hides the leave-message entry and a false one shows it.
                if (reply.result) {
                    leaveMessageLayout.setVisibility(View.GONE);
                } else {
                    leaveMessageLayout.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.toolbar_btn_left:
                activity.onBackPressed();
                break;

            case R.id.toolbar_btn_right:
            case R.id.iv_arrow:
                // Flips the arrow as the popup opens; the dismiss listener below always turns it
                // back down.
                setArrowState(!arrowView.isSelected(), arrowView);
                showFilterPopup(arrowView);
                break;
            case R.id.ll_leave_message:
                Intent intent = new Intent(activity, NewEBranchLeaveMessageActivity.class);
                startActivityWithCallback(intent, new ActivityResultHelper.ActivityResultCallback() {
                    @Override
                    public void onActivityResult(int resultCode, Intent data) {
                        if (resultCode == Activity.RESULT_OK) {
                            recyclerView.refreshWithPull();
                        }
                    }
                });
                break;
        }
    }

    /**
     * Selected shows the up arrow and unselected the down arrow.
     */
    private void setArrowState(boolean s, ImageView arrowView) {
        arrowView.setSelected(s);
        if (s) {
            arrowView.setImageResource(R.drawable.icon_pop_up_arrow);
        } else {
            arrowView.setImageResource(R.drawable.icon_pop_down_arrow);
        }
    }

    private void showFilterPopup(View anchor) {
        h popupMenu = new h(activity);
        h.a all = new h.a();
        // This tab-padded label is compared exactly in the selection callback, so both strings
        // must stay identical.
        all.a("\t全部\t");
        h.a replied = new h.a();
        replied.a("已回复");
        h.a unreplied = new h.a();
        unreplied.a("未回复");
        popupMenu.a(all)
                .a(replied)
                .a(unreplied)
                .a(Color.parseColor("#FAFAFA"))
                .a(new h.c() {
                    @Override
                    public boolean a(h.a item, int position) {
                        // The chosen label is shown on the right toolbar button and mapped to
                        // statusFilter before reloading; a label matching none of the three keeps
                        // the previous filter.
                        rightButton2.setText(item.a.toString());
                        if ("\t全部\t".equals(item.a.toString())) {
                            statusFilter = "";
                        } else if ("已回复".equals(item.a.toString())) {
                            statusFilter = "1";
                        } else if ("未回复".equals(item.a.toString())) {
                            statusFilter = "0";
                        }
                        recyclerView.refreshWithPull();
                        return true;
                    }
                })
                .a(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        arrowView.setImageResource(R.drawable.icon_pop_down_arrow);
                        arrowView.setSelected(false);
                    }
                })
                .a(anchor, 0, 0, Gravity.CENTER);
    }
}
