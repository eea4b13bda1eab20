/*
 * Shows the members of the user's branch in a pull-to-refresh list that has one page only. Each
 * refresh runs two steps. First it fetches the members and shows them at once. It then syncs the
 * login and, if that works, asks a second endpoint for matching users and copies their id and logo
 * onto the shown members by hash. Tapping a member opens the chat screen only when that member has
 * an id and isRegister is not "0". Both request handles sit in `requests`, which onDestroy
 * cancels.
 */
package com.pelvolin.lighthouse.newebranch.amodule.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.pelvolin.frame.http.HttpRequestUtils;
import com.pelvolin.frame.http.callback.ResultCallback;
import com.pelvolin.frame.util.ToastUtils;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.common.base.ToolbarActivity;
import com.pelvolin.lighthouse.master.account.LoginHelper;
import com.pelvolin.lighthouse.newebranch.amodule.adapter.ContactListAdapter;
import com.pelvolin.lighthouse.newebranch.api.EBranchApi;
import com.pelvolin.lighthouse.newebranch.http.entity.ContactListReply;
import com.zcolin.gui.zrecyclerview.ZRecyclerView;
import com.zcolin.gui.zrecyclerview.BaseRecyclerAdapter;

import okhttp3.Response;

/**
 * 通讯录: the members of the user's branch; a registered member opens a private chat.
 */
public class NewEbranchRosterActivity extends ToolbarActivity {
    private ZRecyclerView recyclerView;
    private ContactListAdapter adapter;
    /**
     * Slot 0 holds the member-list request and slot 1 the info request, so onDestroy can cancel
     * whichever is still running.
     */
    private String[] requests = new String[2];

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ebranch_memberlist);
        setToolbarTitle("通讯录");
        adapter = new ContactListAdapter(this);
        recyclerView = getView(R.id.zrecyclerview);
        // The whole roster comes in one reply, so there is nothing to load on scroll.
        recyclerView.setLoadMoreEnabled(false);
        recyclerView.setEmptyLayout(this, R.layout.view_pullrecycler_empty);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.ItemClickListener<ContactListReply.UsersBean>() {
            @Override
            public void onItemClick(View view, int position, ContactListReply.UsersBean user) {
                // A member is only chatted with once it has a non-empty id. Until matchUsers
                // copies one in, id holds whatever the member list gave, so an unmatched member
                // always gets this toast.
                if (TextUtils.isEmpty(user.id) || "0".equals(user.isRegister)) {
                    ToastUtils.show("该用户未在灯塔-党建在线平台注册，不是该平台用户，不能进行互动交流");
                } else {
                    Intent intent = new Intent(activity, NewEBranchChatActivity.class);
                    // The whole member object goes to the chat screen as extra "data".
                    intent.putExtra("data", user);
                    startActivity(intent);
                }
            }
        });
        recyclerView.setOnPullLoadMoreListener(new ZRecyclerView.PullLoadMoreListener() {
            @Override
            public void onRefresh() {
                loadContacts();
            }

            @Override
            public void onLoadMore() {
            }
        });
        // The first load goes through the same refresh listener that a later pull uses.
        recyclerView.refreshWithPull();
    }

    @Override
    protected void onDestroy() {
        // Cancels pending list or info requests, so their callbacks do not update the list of a
        // finished screen.
        HttpRequestUtils.cancelRequests(requests);
        super.onDestroy();
    }

    /** The branch's members, then their platform ids and pictures from the SSO service, by hash. */
    private void loadContacts() {
        requests[0] = EBranchApi.getUserCountsByOrg(new ResultCallback<ContactListReply>(ContactListReply.class) {
            @Override
            public void onSuccess(Response response, final ContactListReply contacts) {
                // The list is shown before the second step, even when it is null or empty, so the
                // empty layout can appear. Ids and logos arrive later.
                adapter.setDatas(contacts.users);
                if (contacts.users == null || contacts.users.isEmpty()) {
                    return;
                }
                // Matching runs only after syncUserInfo reports success and while the activity is
                // not finishing. On failure the members stay without matched ids, and taps on them
                // show the toast.
                LoginHelper.syncUserInfo(new LoginHelper.LoginResultCallback() {
                    @Override
                    public void onLoginResult(boolean success, boolean loginDataInval, String error) {
                        if (success && !isFinishing()) {
                            matchUsers(contacts);
                        }
                    }
                });
            }

            @Override
            public void onFinished() {
                // Ends the refresh indicator whether the member request succeeded or failed.
                recyclerView.setPullLoadMoreCompleted();
            }
        });
    }

    /**
     * Sends all shown members to getUsersInfo and writes each match's id and logo into the same
     * member objects held by contacts. The adapter is then told to redraw, without setting a new
     * list.
     */
    private void matchUsers(final ContactListReply contacts) {
        requests[1] = EBranchApi.getUsersInfo(contacts.users, new ResultCallback<ContactListReply>(ContactListReply.class) {
            @Override
            public void onSuccess(Response response, ContactListReply reply) {
                if (reply.users == null) {
                    return;
                }
                for (ContactListReply.UsersBean contact : contacts.users) {
                    for (ContactListReply.UsersBean user : reply.users) {
                        // Every member is compared with every reply user, and a member whose hash
                        // is null is never matched. If two reply users share a hash, the later one
                        // wins. For example, a member with hash "a1" takes the id and logo of the
                        // last reply user with hash "a1".
                        if (contact.hash != null && contact.hash.equals(user.hash)) {
                            contact.id = user.id;
                            contact.logo = user.logo;
                        }
                    }
                }
                adapter.notifyDataSetChanged();
            }
        });
    }
}
