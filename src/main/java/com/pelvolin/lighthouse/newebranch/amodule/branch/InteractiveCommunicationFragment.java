/*
 * Shows a chat-history list under a header with two summary rows, and links history entries to
 * contact logos. On first start the pull listener is attached and a refresh fetches the history.
 * The reply fills the header and the shared chatHistoryList. Then refreshList either shows the
 * list as is and starts the contact chain, or, once contactReply exists, attaches logos right
 * away. The contact chain runs in order: fetch organisation users, sync user info, then match
 * those users by hash to get ids and logos, which creates contactReply and enables the group row.
 */
package com.pelvolin.lighthouse.newebranch.amodule.branch;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pelvolin.frame.http.BaseReply;
import com.pelvolin.frame.http.HttpRequestUtils;
import com.pelvolin.frame.http.callback.ResultCallback;
import com.pelvolin.frame.util.DateUtil;
import com.pelvolin.frame.util.ScreenUtil;
import com.pelvolin.frame.util.ToastUtils;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.common.base.ZClickFragment;
import com.pelvolin.lighthouse.master.account.AppsCatalog;
import com.pelvolin.lighthouse.master.account.LoginHelper;
import com.pelvolin.lighthouse.newebranch.amodule.adapter.ChatHistoryAdapter;
import com.pelvolin.lighthouse.newebranch.amodule.activity.NewEBranchChatActivity;
import com.pelvolin.lighthouse.newebranch.amodule.activity.NewEbranchRosterActivity;
import com.pelvolin.lighthouse.newebranch.amodule.activity.NewEbranchUpgradeAssistantActivity;
import com.pelvolin.lighthouse.newebranch.api.EBranchApi;
import com.pelvolin.lighthouse.newebranch.http.entity.ContactListReply;
import com.pelvolin.lighthouse.newebranch.http.entity.EBranchChatHistoryListReply;
import com.pelvolin.lighthouse.newebranch.http.entity.EBranchChatHistoryListReply.ChatHistory;
import com.pelvolin.lighthouse.newebranch.http.entity.EBranchChatHistoryListReplyBean;
import com.zcolin.gui.zrecyclerview.ZRecyclerView;
import com.zcolin.gui.zrecyclerview.d;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import okhttp3.Response;

public class InteractiveCommunicationFragment extends ZClickFragment {
    private TextView leftButton, rightButton;
    private LinearLayout updateLayout, forumLayout;
    private TextView updateContent, forumContent;
    private TextView updateCount, forumCount;
    private TextView updateTime, forumTime;//时间
    private ZRecyclerView recyclerView;
    private ChatHistoryAdapter adapter;
    private List<ChatHistory> chatHistoryList;
   /**
    * Stays null until handleMatchedUsers builds it; onStart, refreshList and the group row click
    * all branch on whether it is set.
    */
   private ContactListReply contactReply;//接触人
    private List<ContactListReply.UsersBean> userList = new ArrayList<>();
    /**
     * Slot 0 holds the contacts request handle and slot 1 the user-info request handle, so
     * onDestroy can cancel both.
     */
    private String[] requestHandles = new String[2];

    /**
     * The arguments are an empty Bundle, so the fragment carries no parameters.
     */
    public static InteractiveCommunicationFragment newInstance() {
        Bundle args = new Bundle();
        InteractiveCommunicationFragment fragment = new InteractiveCommunicationFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getRootViewLayId() {
        return R.layout.newebranch_fragment_interactive_communication;
    }

    @Override
    protected void createView(@Nullable Bundle savedInstanceState) {
        super.createView(savedInstanceState);
        initToolbar();
        // initViews must run before initListeners, which dereferences the buttons, header rows and
        // list that initViews looks up.
        initViews();
        initListeners();
    }

    /**
     * Grows the toolbar by the status bar height and pads its top by the same amount, so its
     * content sits below the status bar; e.g. a 150px toolbar with a 75px status bar becomes 225px
     * tall with 75px top padding.
     */
    private void initToolbar() {
        RelativeLayout rlToolbar = (RelativeLayout) getView(R.id.rl_toolbar);
        int statusHeight = ScreenUtil.getStatusBarHeight(mActivity);
        rlToolbar.setPadding(0, statusHeight, 0, 0);
        ViewGroup.LayoutParams lp = rlToolbar.getLayoutParams();
        lp.height += statusHeight;
    }

    @Override
    protected void lazyLoad(@Nullable Bundle savedInstanceState) {
        super.lazyLoad(savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
        // The first start wires up the refresh listener and triggers a load. Later starts, once
        // contacts are known, call recyclerView.refresh() on the list that is already wired.
        if (contactReply == null) {
            initRefresh();
        } else {
            recyclerView.refresh();
        }
    }

    @Override
    public void onDestroy() {
        // Cancels the contacts and user-info requests whose handles were stored in requestHandles.
        HttpRequestUtils.cancelRequests(requestHandles);
        super.onDestroy();
    }

    private void initListeners() {
        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mActivity.finish();
            }
        });
        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().startActivity(new Intent(getActivity(), NewEbranchRosterActivity.class));
            }
        });
        updateLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().startActivity(new Intent(getActivity(), NewEbranchUpgradeAssistantActivity.class));
            }
        });
        //聊天框消息
        forumLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The group chat can open only once contacts have been matched, and until then the
                // row is also disabled; the whole contactReply goes along as the "chatObj" extra.
                if (contactReply != null) {
                    Intent intent = new Intent(mActivity, NewEBranchChatActivity.class);
                    intent.putExtra("chatObj", contactReply);
                    getActivity().startActivity(intent);
                } else {
                    Toast.makeText(mActivity, "null", Toast.LENGTH_LONG).show();
                }
            }
        });
        recyclerView.a(new com.zcolin.gui.zrecyclerview.BaseRecyclerAdapter.ItemClickListener<ChatHistory>() {
            @Override
            public void onItemClick(View view, int viewType, ChatHistory data) {
                // A fresh UsersBean is filled only with the tapped history's userId and userName
                // and handed to the chat screen as the "data" extra.
                ContactListReply.UsersBean usersBean = new ContactListReply.UsersBean();
                usersBean.id = data.userId;
                usersBean.userName = data.userName;

                String result = "";
                // A history with an empty userId cannot start a chat and shows a toast instead.
                if (TextUtils.isEmpty(usersBean.id) || "0".equals(usersBean.isRegister)) {
                    result = "该用户未在灯塔-党建在线平台注册，不是该平台用户，不能进行互动交流";

                    ToastUtils.show(result);
                } else {

                    final Intent intent = new Intent(mActivity, NewEBranchChatActivity.class);
                    intent.putExtra("data", usersBean);
                    // The chat screen opens only when LoginHelper.requireLogin runs this action.
                    LoginHelper.requireLogin(mActivity, new AppsCatalog.AfterLoginAction() {
                        @Override
                        public void run() {
                            mActivity.startActivity(intent);
                        }
                    });
                }
            }
        });
    }

    private void initViews() {

        leftButton = (TextView) getView(R.id.toolbar_btn_left);
        rightButton = (TextView) getView(R.id.toolbar_btn_right);


        recyclerView = (ZRecyclerView) getView(R.id.zrecyclerview);

        // The header is inflated without a parent and added to the list, so its summary rows
        // scroll along with the histories.
        LinearLayout headerView = (LinearLayout)
                LayoutInflater.from(getContext()).inflate(R.layout.newebranch_chat_list_header, null);
        bindHeaderViews(headerView);
        adapter = new ChatHistoryAdapter(getActivity());
        recyclerView.addHeaderView(headerView);
        // Only pull-to-refresh is used; loading more and the no-more footer are turned off.
        recyclerView.setLoadMoreEnabled(false);//上刷新
        recyclerView.setIsShowNoMore(false);//下加载
        recyclerView.setAdapter(adapter);
        recyclerView.setIsProceeConflict(true);
        recyclerView.setEmptyView(LayoutInflater.from(mActivity).inflate(R.layout.view_pullrecycler_empty, null));
        d dividerItemDecoration = new d(mActivity
                , 0, 1, mActivity.getResources().getColor(R.color.gray_mid));
        recyclerView.a(dividerItemDecoration);
        // Created once here and afterwards cleared and refilled in place, so the same list object
        // is reused across refreshes.
        chatHistoryList = new ArrayList<>();
    }

    private void bindHeaderViews(LinearLayout headerView) {
        updateLayout = (LinearLayout) headerView.findViewById(R.id.goto_update);
        updateContent = (TextView) headerView.findViewById(R.id.update_content);
        updateTime = (TextView) headerView.findViewById(R.id.update_time);
        updateCount = (TextView) headerView.findViewById(R.id.update_count);
        forumLayout = (LinearLayout) headerView.findViewById(R.id.goto_forum);
        forumContent = (TextView) headerView.findViewById(R.id.forum_content);
        forumTime = (TextView) headerView.findViewById(R.id.forum_time);
        forumCount = (TextView) headerView.findViewById(R.id.forum_count);
        // Starts disabled; handleMatchedUsers enables it once contactReply exists.
        forumLayout.setEnabled(false);
    }

    private void initRefresh() {
        recyclerView.setOnPullLoadMoreListener(new ZRecyclerView.PullLoadMoreListener() {
            @Override
            public void onRefresh() {
                loadChatHistory();
            }

            @Override
            public void onLoadMore() {
            }
        });
        // The listener must be set before this pull-refresh starts, because onRefresh is where the
        // history load is triggered.
        recyclerView.refreshWithPull();
    }

    /**
     * Both onError and onSuccess end in refreshList, so even a failed history fetch starts the
     * contact chain while contactReply is unset.
     */
    private void loadChatHistory() {
        EBranchApi.getEBranchChatHistory(new ResultCallback(EBranchChatHistoryListReplyBean.class) {
            @Override
            public void onError(int errorCode, String msg) {
                super.onError(errorCode, msg);

                recyclerView.setPullLoadMoreCompleted();
                adapter.clear();
                refreshList();
            }

            @Override
            public void onSuccess(Response response, BaseReply result) {
                handleChatHistory(response, (EBranchChatHistoryListReplyBean) result);
            }

            public void handleChatHistory(Response response, EBranchChatHistoryListReplyBean result) {
                EBranchChatHistoryListReply data;
                if (result.data != null) {
                    data = result.data;
                    // The header summary is updated whenever data exists, even when the history
                    // list itself is empty.
                    bindSummary(data);
                    if (data.historyList != null && !data.historyList.isEmpty()) {
                        // The old history is replaced only when the new list is non-empty. On an
                        // empty or missing list both the adapter and chatHistoryList are cleared.
                        if (chatHistoryList != null) {
                            chatHistoryList.clear();
                            chatHistoryList.addAll(data.historyList);
                        }
                    } else {
                        recyclerView.setPullLoadMoreCompleted();
                        adapter.clear();
                        chatHistoryList.clear();
                    }
                } else {
                    recyclerView.setPullLoadMoreCompleted();
                    adapter.clear();
                }
                refreshList();
            }

            @Override
            public void onFinished() {
                super.onFinished();
                recyclerView.setPullLoadMoreCompleted();
            }
        });
    }

    /**
     * With no contacts yet, histories are shown without logos and handleMatchedUsers sets the
     * adapter data again once logos can be attached.
     */
    private void refreshList() {
        if (contactReply == null) {
            adapter.setData(chatHistoryList);
            loadContacts();
        } else {
            if (chatHistoryList != null && !chatHistoryList.isEmpty()) {
                // With contacts already known, logos are attached at once and the pull state ends
                // here, because no further request follows.
                adapter.setData(attachLogos(chatHistoryList, contactReply.users));
            } else {
                adapter.clear();
            }
            recyclerView.setPullLoadMoreCompleted();
        }
    }

    private void bindSummary(EBranchChatHistoryListReply result) {
        // Null or empty texts are shown as blank.
        updateContent.setText(TextUtils.isEmpty(result.assistant) ? "" : result.assistant);
        forumContent.setText(TextUtils.isEmpty(result.group) ? "" : result.group);
        setTimeText(result.assistantTime, updateTime);
        setTimeText(result.groupTime, forumTime);
    }

    private String formatTime(String time) {
        // time must be a decimal number string; Long.valueOf throws NumberFormatException
        // otherwise.
        long millis = Long.valueOf(time);
        return DateUtil.formatMillis(millis, "yyyy-MM-dd HH:mm:ss");
    }

    private void setTimeText(String time, TextView tv) {
        // INVISIBLE rather than GONE keeps the time view's space in the row when no time is given.
        if (TextUtils.isEmpty(time)) {
            tv.setVisibility(View.INVISIBLE);
        } else {
            tv.setVisibility(View.VISIBLE);
            tv.setText(formatTime(time));
        }
    }

    /**
     * First step of the contact chain, started from refreshList while contactReply is null.
     */
    public void loadContacts() {
        requestHandles[0] = EBranchApi.getUserCountsByOrg
                (new ResultCallback(ContactListReply.class) {
                    @Override
                    public void onError(int errorCode, String msg) {
                        super.onError(errorCode, msg);
                        recyclerView.setPullLoadMoreCompleted();
                    }

                    @Override
                    public void onSuccess(Response response, BaseReply result) {
                        handleContacts(response, (ContactListReply) result);
                    }

                    public void handleContacts(Response response, final ContactListReply result) {
                        // An empty or missing user list ends the chain and leaves contactReply
                        // null, so the next start runs initRefresh and tries again.
                        if (result.users != null && result.users.size() > 0) {
                            // User info is synced before matching; if syncing fails the chain
                            // stops without any message.
                            LoginHelper.syncUserInfo(new LoginHelper.LoginResultCallback() {
                                @Override
                                public void onLoginResult(boolean isSucc, boolean tokenErr, String msg) {

                                    if (isSucc) {
                                        fetchContactMatch(result.users);
                                    }
                                }
                            });
                        }
                    }

                    @Override
                    public void onFinished() {
                        super.onFinished();
                    }
                });
    }

    /**
     * Sends the organisation users for lookup and, on success, turns the reply into contactReply.
     */
    public void fetchContactMatch(final List<ContactListReply.UsersBean> users) {
        requestHandles[1] = EBranchApi.getUsersInfo(users,
                new ResultCallback(ContactListReply.class) {
                    @Override
                    public void onError(int errorCode, String msg) {
                        super.onError(errorCode, msg);
                        recyclerView.setPullLoadMoreCompleted();
                    }

                    @Override
                    public void onSuccess(Response response, BaseReply result) {
                        handleMatchedUsers(response, (ContactListReply) result);
                    }

                    public void handleMatchedUsers(Response response, ContactListReply result) {
                        contactReply = new ContactListReply();
                        // contactReply holds the users list that was sent, now carrying the ids
                        // and logos copied from matching reply entries.
                        contactReply.users = copyMatchedIds(users, result.users);
                        forumLayout.setEnabled(true);
                        // Resets the adapter with logos attached to the histories already loaded.
                        adapter.setData(attachLogos(chatHistoryList, contactReply.users));
                    }

                    @Override
                    public void onFinished() {
                        super.onFinished();
                        recyclerView.setPullLoadMoreCompleted();
                    }
                });
    }

    /**
     * Sets each history's userLogo in place from the first user whose id equals its non-null
     * userId, and returns the same list. Histories with no match keep their old logo. For example,
     * a history with userId "7" and users [{id "3"}, {id "7", logo L}] gets logo L. The cost is
     * the number of histories times the number of users comparisons.
     */
    public List<ChatHistory> attachLogos(
            List<ChatHistory> chatHistoryList,
            List<ContactListReply.UsersBean> users) {
        ChatHistory history;
        ContactListReply.UsersBean bean;
        for (Iterator<ChatHistory> iterator1 = chatHistoryList.iterator(); iterator1.hasNext(); ) {
            history = iterator1.next();
            for (Iterator<ContactListReply.UsersBean> iterator = users.iterator(); iterator.hasNext(); ) {
                bean = iterator.next();
                if (history.userId != null
                        && history.userId.equals(bean.id)) {
                    history.userLogo = bean.logo;
                    break;
                }
            }
        }
        return chatHistoryList;
    }

    /**
     * For each entry of matchedUsers, finds the first entry of contacts with an equal non-null
     * hash, copies its id and logo across, and returns matchedUsers itself. In handleMatchedUsers
     * the first list is the users that were sent and the second is the reply, so a sent user with
     * hash "h1" takes its id and logo from the reply entry with hash "h1". Users whose hash is
     * null or unmatched keep their old id and logo.
     */
    public List<ContactListReply.UsersBean> copyMatchedIds(
            List<ContactListReply.UsersBean> matchedUsers,
            List<ContactListReply.UsersBean> contacts) {
        ContactListReply.UsersBean contact;
        ContactListReply.UsersBean matched;
        for (Iterator<ContactListReply.UsersBean> iterator = matchedUsers.
                iterator(); iterator.hasNext(); ) {
            contact = iterator.next();
            for (Iterator<ContactListReply.UsersBean> mIterator = contacts.iterator(); mIterator.hasNext(); ) {
                matched = mIterator.next();
                if (contact.hash != null && contact.hash.equals(matched.hash)) {
                    contact.id = matched.id;
                    contact.logo = matched.logo;
                    break;
                }
            }
        }
        return matchedUsers;
    }
}
