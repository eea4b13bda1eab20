/*
 * Shows a pull-to-refresh contact list with a group header, loaded in two network steps. A refresh
 * calls loadContacts, which fetches the raw contact list; if that list is non-empty, the session
 * is synced through LoginHelper, and then syncUsers fetches details for those contacts, merges
 * them in by hash and passes the result to showContacts. showContacts fills the header and the
 * adapter, which it creates on first use; it replaces the data on a refresh and appends otherwise.
 * The tags of both requests are kept in requestTags so onDestroy can cancel them, and the reply of
 * the second request is what the header's chat link sends.
 */
package com.pelvolin.lighthouse.ebranch.amodule.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelvolin.frame.app.ActivityResultHelper.ActivityResultCallback;
import com.pelvolin.frame.app.BaseActivity;
import com.pelvolin.frame.http.BaseReply;
import com.pelvolin.frame.http.HttpRequestUtils;
import com.pelvolin.frame.http.callback.ResultCallback;
import com.pelvolin.frame.imageloader.ImageLoader;
import com.pelvolin.frame.util.ActivityStack;
import com.pelvolin.frame.util.ScreenUtil;
import com.pelvolin.frame.util.ToastUtils;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.common.base.ZClickFragment;
import com.pelvolin.lighthouse.ebranch.amodule.activity.ChatActivity;
import com.pelvolin.lighthouse.ebranch.amodule.adapter.ContactAdapter;
import com.pelvolin.lighthouse.ebranch.api.BranchApi;
import com.pelvolin.lighthouse.newebranch.http.entity.ContactListReply;
import com.pelvolin.lighthouse.master.account.AppsCatalog;
import com.pelvolin.lighthouse.master.account.LoginHelper;
import com.pelvolin.lighthouse.master.account.LoginHelper.LoginResultCallback;
import com.pelvolin.lighthouse.master.account.UserSession;
import com.pelvolin.lighthouse.master.amodule.login.LoginActivity;
import com.pelvolin.lighthouse.master.amodule.main.activity.MainActivity;
import com.zcolin.gui.zrecyclerview.ZRecyclerView;
import com.zcolin.gui.zrecyclerview.BaseRecyclerAdapter;

import java.util.List;

import okhttp3.Response;

/**
 * 通讯录列表
 */
public class ContactListFragment extends ZClickFragment implements View.OnClickListener
{
    /**
     * The arguments bundle is empty; the fragment reads no arguments.
     */
    public static ContactListFragment newInstance()
    {
        Bundle          args     = new Bundle();
        ContactListFragment fragment = new ContactListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private ZRecyclerView recyclerView;
    private TextView      leftButton;

    private View           headerView;
    private ContactAdapter adapter;
    /**
     * Holds the last reply of the contact-info request, set in syncUsers. The header click passes
     * it to the chat screen, so it stays null until that request succeeds.
     */
    private ContactListReply contactReply;
    /**
     * Slot 0 holds the tag of the contact-list request and slot 1 the tag of the contact-info
     * request. Each new request overwrites its slot, and onDestroy cancels whatever tags are held.
     */
    private String[] requestTags = new String[2];

    @Override
    protected int getRootViewLayId()
    {
        return R.layout.fragment_ebranch_contactlist;
    }

    @Override
    protected void createView(@Nullable Bundle savedInstanceState)
    {
        setupToolbar();

        leftButton = getView(R.id.toolbar_btn_left);
        recyclerView = getView(R.id.zrecyclerview);

        leftButton.setOnClickListener(this);

        // Only pull-to-refresh is used: load-more is off and onLoadMore is empty. This listener
        // passes type 0, which showContacts treats as a refresh.
        recyclerView.setLoadMoreEnabled(false);
        recyclerView.setIsShowNoMore(false);
        recyclerView.setOnPullLoadMoreListener(new ZRecyclerView.PullLoadMoreListener()
        {
            @Override
            public void onRefresh()
            {
                loadContacts(0);
            }

            @Override
            public void onLoadMore()
            {
            }
        });
        recyclerView.a(new BaseRecyclerAdapter.ItemClickListener<ContactListReply.UsersBean>()
        {
            // Contacts with no id, or whose isRegister is "0", are not users of this platform.
            // They get a toast and no chat; any other contact opens a chat once login is
            // confirmed.
            @Override
            public void onItemClick(View view, int position, ContactListReply.UsersBean data)
            {
                // 非此平台用户无法聊天
                if (TextUtils.isEmpty(data.id) || "0".equals(data.isRegister))
                {
                    ToastUtils.show("该用户未在灯塔-党建在线平台注册，不是该平台用户，不能进行互动交流");
                    return;
                }

                // The intent is built before the login check so that the deferred action can start
                // it after login.
                final Intent intent = new Intent(mActivity, ChatActivity.class);
                intent.putExtra("data", data);

                LoginHelper.requireLogin(mActivity, new AppsCatalog.AfterLoginAction()
                {
                    @Override
                    public void run()
                    {
                        mActivity.startActivity(intent);
                    }
                });
            }
        });
        // The base class's createView runs only after the views and listeners are set up.
        super.createView(savedInstanceState);
    }

    /**
     * 标题栏处理
     */
    private void setupToolbar()
    {
        RelativeLayout contentView = getView(R.id.rl_toolbar);
        // Pushes the toolbar content below the status bar. The top padding takes the status-bar
        // height and the layout height grows by the same amount, so the visible bar keeps its
        // size. For example, a 24 px status bar on a 48 px toolbar gives 24 px of top padding and
        // a 72 px total height.
        int            statusH     = ScreenUtil.getStatusBarHeight(mActivity);
        int            paddingTop  = statusH;
        contentView.setPadding(0, paddingTop, 0, 0);

        ViewGroup.LayoutParams layoutParams = contentView.getLayoutParams();
        layoutParams.height += statusH;
    }

    @Override
    protected void lazyLoad(@Nullable Bundle savedInstanceState)
    {
        // The first load starts a programmatic pull-to-refresh rather than calling loadContacts
        // directly, so the refresh indicator is shown.
        recyclerView.refreshWithPull();
    }

    @Override
    public void onStop()
    {
        super.onStop();
        // Ends any running refresh indicator when the fragment stops.
        recyclerView.setPullLoadMoreCompleted();
    }

    @Override
    public void onDestroy()
    {
        // Cancels the pending contact requests by their stored tags before teardown.
        HttpRequestUtils.cancelRequests(requestTags);
        super.onDestroy();
    }

    /******************************************联系人列表************************************************************************/
    public void loadContacts(final int type)
    {
        // First step: fetch the contact list. A non-empty list goes on to a session sync and then
        // to syncUsers, and an empty one only ends the refresh. On a failed refresh, showContacts
        // is called with null, which clears the list and hides the header.
        requestTags[0] = BranchApi.fetchContactList(
                new ResultCallback(ContactListReply.class)
                {
                    @Override
                    public void onSuccess(Response response, BaseReply reply)
                    {
                        ContactListReply contactReply = (ContactListReply) reply;
                        handleReply(response, contactReply);
                    }

                    public void handleReply(Response response, final ContactListReply reply)
                    {
                        if (reply.users != null && reply.users.size() > 0)
                        {
                            LoginHelper.syncUserInfo(new LoginResultCallback()
                            {
                                @Override
                                public void onLoginResult(boolean success, boolean tokenErr, String errMsg)
                                {
                                    // The sync result can arrive after the fragment has detached.
                                    // It is then ignored, because the code below touches views and
                                    // mActivity.
                                    if (mIsDetached)
                                    {
                                        return;
                                    }
                                    // Only a successful session sync leads to the second request;
                                    // on failure the refresh ends here.
                                    if (success)
                                    {
                                        syncUsers(type, reply.users);
                                    }
                                    else
                                    {
                                        recyclerView.setPullLoadMoreCompleted();

                                        // A token error only shows a toast; any other failure
                                        // sends the user to the login screen. On return from that
                                        // screen, RESULT_OK restarts the refresh and any other
                                        // result goes to the main screen.
                                        if (tokenErr)
                                        {
                                            ToastUtils.show("token获取失败，请重试");
                                        }
                                        else
                                        {
                                            final Intent intent = new Intent(mActivity, LoginActivity.class);
                                            ((BaseActivity) mActivity).startActivityWithCallback(intent, new ActivityResultCallback()
                                            {
                                                @Override
                                                public void onActivityResult(int resultCode, Intent data)
                                                {
                                                    if (resultCode == Activity.RESULT_OK)
                                                    {
                                                        recyclerView.refreshWithPull();
                                                    }
                                                    else
                                                    {
                                                        ActivityStack.startActivity(mActivity, MainActivity.class);
                                                    }
                                                }
                                            });
                                        }
                                    }
                                }
                            });
                        }
                        else
                        {
                            recyclerView.setPullLoadMoreCompleted();
                        }
                    }

                    @Override
                    public void onError(int i, String msg)
                    {
                        super.onError(i, msg);
                        showContacts(type == 0, null);
                        recyclerView.setPullLoadMoreCompleted();
                    }
                });
    }

    public void syncUsers(final int type, final List<ContactListReply.UsersBean> users)
    {
        // Second step: fetch details for the listed contacts. onFinished ends the refresh
        // indicator whether this request succeeds or fails.
        requestTags[1] = BranchApi.fetchContactsInfo(users,
                new ResultCallback(ContactListReply.class)
                {
                    @Override
                    public void onSuccess(Response response, BaseReply reply)
                    {
                        ContactListReply contactReply = (ContactListReply) reply;
                        handleReply(response, contactReply);
                    }

                    public void handleReply(Response response, ContactListReply reply)
                    {
                        // Stored for the header's chat link.
                        contactReply = reply;

                        // Merges the details into the original list, and that list is the one
                        // shown. If the reply has no user list, the original list is shown
                        // unchanged.
                        List<ContactListReply.UsersBean> users2 = mergeUserInfo(users, reply.users);
                        showContacts(type == 0, users2);
                    }

                    @Override
                    public void onError(int i, String msg)
                    {
                        super.onError(i, msg);
                        // On failure the list is cleared, and the header hidden, when this was a
                        // refresh.
                        showContacts(type == 0, null);
                    }

                    @Override
                    public void onFinished()
                    {
                        super.onFinished();
                        recyclerView.setPullLoadMoreCompleted();
                    }
                });
    }

    /**
     * 按hash将users1中的id、username、logo合并到users0中
     * @return users0
     */
    private List<ContactListReply.UsersBean> mergeUserInfo(List<ContactListReply.UsersBean> users0, List<ContactListReply.UsersBean> users1)
    {
        if (users1 == null)
        {
            return users0;
        }
        // Nested scan that walks users1 once for each entry of users0. The first users1 entry with
        // an equal hash wins, and the copy changes users0 in place; entries of users0 with a null
        // hash are never matched. For example, users0 hashes [a, b] and users1 holding hash b with
        // id 7 leave a untouched and set b's id to 7.
        for (ContactListReply.UsersBean user0 : users0)
        {
            for (ContactListReply.UsersBean user1 : users1)
            {
                if (user0.hash != null && user0.hash.equals(user1.hash))
                {
                    user0.id = user1.id;
                    user0.username = user1.username;
                    user0.logo = user1.logo;
                    break;
                }
            }
        }
        return users0;
    }

    public void showContacts(boolean refresh, List<ContactListReply.UsersBean> list)
    {
        // Results are dropped once the fragment is detached, and also when
        // UserSession.isNotDomainUser() is false, so those users never see the list.
        if (mIsDetached || !UserSession.isNotDomainUser())
        {
            return;
        }

        // On a refresh the header is updated first and attached only once. A null getHeaderLayout
        // means no header has been added yet.
        if (refresh)
        {
            updateHeaderView(list);
            if (recyclerView.getHeaderLayout() == null)
            {
                recyclerView.addHeaderView(headerView);
            }
        }

        // The adapter is created on first display and reused afterwards.
        if (adapter == null)
        {
            adapter = new ContactAdapter();
            recyclerView.setAdapter(adapter);
        }

        // A refresh replaces the data, null included; otherwise the list is appended.
        if (refresh)
        {
            if (list == null)
            {
                adapter.setDatas(null);
            }
            else
            {
                adapter.setDatas(list);
            }
        }
        else
        {
            adapter.addDatas(list == null ? null : list);
        }
    }

    private View updateHeaderView(List<ContactListReply.UsersBean> userSize)
    {
        // Inflated once without a parent and reused on every refresh.
        if (headerView == null)
        {
            headerView = LayoutInflater.from(mActivity).inflate(R.layout.recycler_item_ebranch_contactlist_headerview, null);
        }
        // A null list hides the header. A non-null list, even an empty one, shows the header with
        // the list size in both counters; for example, twelve contacts give 12 in each label.
        if (userSize != null)
        {
            headerView.setVisibility(View.VISIBLE);
            RelativeLayout currentEbranchLayout = (RelativeLayout) headerView.findViewById(R.id.rl_current_ebranch);
            TextView       tvOrgName            = (TextView) headerView.findViewById(R.id.tv_org_name);
            TextView       tvNumber1            = (TextView) headerView.findViewById(R.id.tv_number_1);
            TextView       tvNumber2            = (TextView) headerView.findViewById(R.id.tv_number_2);
            ImageView      ivUserHeaderIcon     = (ImageView) headerView.findViewById(R.id.iv_user_header_icon);
            ImageView      ivHeaderIcon         = (ImageView) headerView.findViewById(R.id.iv_header_icon);

            tvOrgName.setText("支部论坛");
            tvNumber1.setText("成员（" + userSize.size() + "）");
            tvNumber2.setText("党员交流" + userSize.size() + "人");
            ImageLoader.load(mActivity, UserSession.getUserImg(), ivUserHeaderIcon, R.drawable.icon_headview_def);
            ImageLoader.load(mActivity, "https://branch.example//img/ebg-index-user.jpg", ivHeaderIcon, R.drawable.icon_headview_def);

            // The listener is set again on each refresh and reads contactReply only when tapped,
            // so it sends the latest contact-info reply.
            currentEbranchLayout.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    final Intent intent = new Intent(mActivity, ChatActivity.class);
                    intent.putExtra("chatObj", contactReply);
                    mActivity.startActivity(intent);
                }
            });
        }
        else
        {
            headerView.setVisibility(View.GONE);
        }
        return headerView;
    }

    @Override
    public void onClick(View v)
    {
        // Only the toolbar back button is handled; it forwards to the activity's back handling.
        switch (v.getId())
        {
            case R.id.toolbar_btn_left:
                mActivity.onBackPressed();
                break;
        }
    }
}
