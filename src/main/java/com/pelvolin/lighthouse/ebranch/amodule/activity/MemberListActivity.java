/*
 * Shows a branch's contact directory by merging two sources: the branch record passed in at launch
 * and contacts fetched from the server. A pull-refresh fetches the contact list, syncs the
 * logged-in user, and then sends a second request to fill in each contact's details before the
 * rows are shown. Branch personnel from the branch record are put in front of the fetched
 * contacts, and the adapter is built with their count. If the user sync fails, the screen either
 * reports a token failure or opens login; a successful login pulls again, and any other result
 * opens the main screen. Both request handles are kept so that onDestroy can cancel them.
 */
package com.pelvolin.lighthouse.ebranch.amodule.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.pelvolin.frame.app.ActivityResultHelper;
import com.pelvolin.frame.app.BaseActivity;
import com.pelvolin.frame.http.HttpRequestUtils;
import com.pelvolin.frame.http.callback.ResultCallback;
import com.pelvolin.frame.util.ActivityStack;
import com.pelvolin.frame.util.ToastUtils;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.common.base.ToolbarActivity;
import com.pelvolin.lighthouse.ebranch.amodule.adapter.MemberListAdapter;
import com.pelvolin.lighthouse.ebranch.api.BranchApi;
import com.pelvolin.lighthouse.newebranch.http.entity.BranchInfoReply;
import com.pelvolin.lighthouse.newebranch.http.entity.ContactListReply;
import com.pelvolin.lighthouse.master.account.LoginHelper;
import com.pelvolin.lighthouse.master.amodule.login.LoginActivity;
import com.pelvolin.lighthouse.master.amodule.main.activity.MainActivity;
import com.zcolin.gui.zrecyclerview.ZRecyclerView;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Response;

/**
 * function :党建通讯录
 */
public class MemberListActivity extends ToolbarActivity {

    private ZRecyclerView recyclerView;
    private MemberListAdapter adapter;
    /**
     * Slot 0 holds the contact-list request handle and slot 1 holds the contact-details request
     * handle; onDestroy cancels both.
     */
    private String[]      requestHandles = new String[2];
    /**
     * Its branchPersonnels list supplies the rows put in front of the contacts and the adapter's
     * personnel count; a null list is treated as empty everywhere it is read.
     */
    private BranchInfoReply branchInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ebranch_memberlist);

        // Without a branch record no rows can be built, so the screen shows an error and finishes
        // before any view setup runs.
        branchInfo = (BranchInfoReply) params.getParcelable("data");
        if (branchInfo == null) {
            ToastUtils.show("数据传递错误");
            activity.finish();
        } else {
            readActivityParams();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Stops any refresh animation still running when the screen leaves view.
        recyclerView.setPullLoadMoreCompleted();
    }

    @Override
    public void onDestroy() {
        // Cancels both pending requests before teardown, so their callbacks are not left to act on
        // this screen.
        HttpRequestUtils.cancelRequests(requestHandles);
        super.onDestroy();
    }

    private void readActivityParams() {
        recyclerView = (ZRecyclerView) findView(R.id.zrecyclerview);
        // Only pull-to-refresh is used: the load-more callback below is empty and the no-more
        // footer is hidden.
        recyclerView.setLoadMoreEnabled(false);
        recyclerView.setIsShowNoMore(false);
        recyclerView.setOnPullLoadMoreListener(new ZRecyclerView.PullLoadMoreListener() {
            @Override
            public void onRefresh() {
                // Each pull reloads the whole list with direction 0, which replaces the adapter
                // data instead of appending to it.
                inflateWithToolbar(0);
            }

            @Override
            public void onLoadMore() {
            }
        });
        // Starting the refresh here is what triggers the first load through the listener's
        // onRefresh callback.
        recyclerView.refreshWithPull();

        recyclerView.a(new com.zcolin.gui.zrecyclerview.BaseRecyclerAdapter.ItemClickListener<ContactListReply.UsersBean>() {
            @Override
            public void onItemClick(View view, int position, ContactListReply.UsersBean data) {
                // Positions below the personnel count are the rows that mergeMembers placed in
                // front, built from branchInfo, and tapping them does nothing.
                if (branchInfo.branchPersonnels != null && position < branchInfo.branchPersonnels.size()) {

                } else {
                    // A tapped contact opens chat only when it has an id and its isRegister flag
                    // is not "0".
                    if (TextUtils.isEmpty(data.id) || "0".equals(data.isRegister)) {
                        ToastUtils.show("该用户未在示例平台注册，不是该平台用户，不能进行互动交流");
                    } else {
                        ActivityStack.startActivityWithParcelable(activity, ChatActivity.class, "data", data);
                    }
                }
            }
        });
    }


    /**
     * Runs the first step of the load. direction 0 makes showMembers replace the adapter data, and
     * any other value makes it append.
     */
    public void inflateWithToolbar(final int direction) {
        requestHandles[0] = BranchApi.fetchContactList(new ResultCallback<ContactListReply>(ContactListReply.class) {
            @Override
            public void onSuccess(Response response, final ContactListReply reply) {
                // A missing or empty list stops the spinner but leaves the current rows untouched.
                if (reply.users == null || reply.users.size() <= 0) {
                    recyclerView.setPullLoadMoreCompleted();
                    return;
                }

                LoginHelper.syncUserInfo(new LoginHelper.LoginResultCallback() {
                    @Override
                    public void onLoginResult(boolean isSuccess, boolean isTokenFail, String msg) {
                        // The sync callback can arrive late, so nothing is done once activity is
                        // null.
                        if (activity != null) {
                            if (isSuccess) {
                                refreshMembers(direction, reply.users);//获取用户信息，并展示数据
                            } else {
                                recyclerView.setPullLoadMoreCompleted();
                                // A token failure only shows a message. Any other failure opens
                                // login; RESULT_OK pulls again, and any other result opens the
                                // main screen.
                                if (isTokenFail) {
                                    ToastUtils.show("token获取失败，请重试");
                                } else {
                                    Intent intent = new Intent(activity, LoginActivity.class);
                                    ((BaseActivity) activity).startActivityWithCallback(intent, new ActivityResultHelper.ActivityResultCallback() {
                                        @Override
                                        public void onActivityResult(int resultCode, Intent data) {
                                            if (resultCode == Activity.RESULT_OK) {
                                                recyclerView.refreshWithPull();
                                            } else {
                                                ActivityStack.startActivity(activity, MainActivity.class);
                                            }
                                        }
                                    });
                                }
                            }
                        }
                    }
                });
            }

            @Override
            public void onError(int code, String msg) {
                super.onError(code, msg);
                // On a refresh, null is handed to setDatas; on an append, null is handed to
                // addDatas.
                showMembers(direction == 0, null);
                recyclerView.setPullLoadMoreCompleted();
            }
        });
    }


    public void refreshMembers(final int direction, final List<ContactListReply.UsersBean> members) {
        // Sends the fetched contacts back to get their id, username and logo, and stores this
        // request's handle in slot 1.
        requestHandles[1] = BranchApi.fetchContactsInfo(members, new ResultCallback<ContactListReply>(ContactListReply.class) {
            @Override
            public void onSuccess(Response response, ContactListReply reply) {
                // The merged list is the same members list, now enriched and with the personnel
                // rows in front.
                List<ContactListReply.UsersBean> list = mergeMembers(members, reply.users);
                showMembers(direction == 0, list);
            }

            @Override
            public void onError(int code, String msg) {
                super.onError(code, msg);
                showMembers(direction == 0, null);
            }

            @Override
            public void onFinished() {
                super.onFinished();
                // The spinner is stopped here, in onFinished, not in onSuccess or onError above.
                recyclerView.setPullLoadMoreCompleted();
            }
        });
    }

    /**
     * Changes and returns the members list itself. Each member takes id, username and logo from
     * the first fetched bean with an equal, non-null hash; unmatched members keep their values,
     * and a null fetchList changes nothing. Then one row per branch personnel is built and
     * inserted at the front, in personnel order. Example: 2 personnel and 5 contacts give 7 rows,
     * with the personnel at positions 0 and 1.
     */
    private List<ContactListReply.UsersBean> mergeMembers(List<ContactListReply.UsersBean> members, List<ContactListReply.UsersBean>
            fetchList) {
        for (ContactListReply.UsersBean member : members) {
            for (ContactListReply.UsersBean newBean : fetchList == null ? new ArrayList<ContactListReply.UsersBean>() : fetchList) {
                if (member.hash != null && member.hash.equals(newBean.hash)) {
                    member.id = newBean.id;
                    member.username = newBean.username;
                    member.logo = newBean.logo;
                    break;
                }
            }
        }

        List<ContactListReply.UsersBean> usersBeen = new ArrayList<>();
        for (BranchInfoReply.BranchPersonnelsBean personnelsBean : branchInfo.branchPersonnels == null ? new ArrayList<BranchInfoReply.BranchPersonnelsBean>() : branchInfo.branchPersonnels) {
            ContactListReply.UsersBean member = new ContactListReply.UsersBean();
            member.userName = personnelsBean.brPersonnelName;
            // The logo is set only when a non-null first attachment exists; otherwise it stays
            // unset.
            if (personnelsBean.attachment != null && !personnelsBean.attachment.isEmpty() && personnelsBean.attachment.get(0) != null)
                member.logo = "https://media.example/img320/images/" + personnelsBean.attachment.get(0).attachmentAddr;
            member.brPersonnelTitle = personnelsBean.brPersonnelTitle;
            usersBeen.add(member);
        }

        members.addAll(0, usersBeen);
        return members;
    }

    /**
     * The adapter is created on the first call only, using the personnel count at that moment, and
     * later calls reuse it. isRefresh chooses between replacing the data and appending to it.
     */
    public void showMembers(boolean isRefresh, List<ContactListReply.UsersBean> list) {
        if (adapter == null) {
            adapter = new MemberListAdapter(branchInfo.branchPersonnels == null ? 0 : branchInfo.branchPersonnels.size());
            recyclerView.setAdapter(adapter);
        }

        if (isRefresh) {
            adapter.setDatas(list == null ? null : list);
        } else {
            adapter.addDatas(list == null ? null : list);
        }
    }
}
