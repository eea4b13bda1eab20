/*
 * Lists the members of the current branch in two parts: the branch's personnel records first, then
 * the organisation's user accounts. Loading runs in a fixed order. loadBranchInfo must succeed
 * before the list is set up; the list's refresh calls loadPage, which fetches the user list,
 * renews the login through LoginHelper and only then calls loadUsersInfo for details. mergeUsers
 * copies the detail fields onto the base users by hash and prepends one row per personnel record,
 * and showMembers passes the personnel count to the adapter. Load-more is disabled, so each load
 * replaces the whole list.
 */
package com.pelvolin.lighthouse.newebranch.amodule.branch;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;

import com.pelvolin.frame.app.ActivityResultHelper;
import com.pelvolin.frame.app.BaseActivity;
import com.pelvolin.frame.http.HttpRequestUtils;
import com.pelvolin.frame.http.callback.ResultCallback;
import com.pelvolin.frame.util.ActivityStack;
import com.pelvolin.frame.util.ToastUtils;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.common.base.ZClickFragment;
import com.pelvolin.lighthouse.master.account.LoginHelper;
import com.pelvolin.lighthouse.master.amodule.login.LoginActivity;
import com.pelvolin.lighthouse.master.amodule.main.activity.MainActivity;
import com.pelvolin.lighthouse.newebranch.amodule.activity.NewEBranchMemberDetailActivity;
import com.pelvolin.lighthouse.newebranch.amodule.adapter.MemberListAdapter;
import com.pelvolin.lighthouse.newebranch.api.EBranchApi;
import com.pelvolin.lighthouse.newebranch.http.UrlUtils;
import com.pelvolin.lighthouse.newebranch.http.entity.BranchInfoReply;
import com.pelvolin.lighthouse.newebranch.http.entity.ContactListReply;
import com.zcolin.gui.zrecyclerview.ZRecyclerView;
import com.zcolin.gui.zrecyclerview.BaseRecyclerAdapter;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Response;

/**
 * 智慧党建人员
 */
public class MemberListFragment extends ZClickFragment {

    public static MemberListFragment newInstance() {
        return new MemberListFragment();
    }

    private ZRecyclerView   recyclerView;
    private MemberListAdapter memberAdapter;
    /**
     * Set by loadBranchInfo; mergeUsers and showMembers read its personnel list, which is never
     * null once the reply is stored.
     */
    private BranchInfoReply      branchInfo;
    /**
     * Slot 0 holds the branch info request, slot 1 the user list and slot 2 the user details;
     * onDestroy cancels all three.
     */
    private String[]        requestHandles = new String[3];

    @Override
    protected int getRootViewLayId() {
        return R.layout.activity_ebranch_memberlist;
    }

    @Override
    protected void createView(@Nullable Bundle savedInstanceState) {
        super.createView(savedInstanceState);
        // The list is not set up here. setupRecyclerView waits for the branch info reply, so the
        // personnel data exists before any member request starts.
        loadBranchInfo();
    }

    @Override
    public void onStop() {
        super.onStop();
        // The list view exists only after the branch info reply, so it may still be null if the
        // fragment stops before then.
        if (recyclerView != null) {
            recyclerView.setPullLoadMoreCompleted();
        }
    }

    @Override
    public void onDestroy() {
        HttpRequestUtils.cancelRequests(requestHandles);
        super.onDestroy();
    }

    private void setupRecyclerView() {
        recyclerView = getView(R.id.zrecyclerview);

        recyclerView.setLoadMoreEnabled(false);
        recyclerView.setIsShowNoMore(false);

        recyclerView.setOnPullLoadMoreListener(new ZRecyclerView.PullLoadMoreListener() {
            @Override
            public void onRefresh() {
                loadPage(0);
            }

            @Override
            public void onLoadMore() {

            }
        });

        // Starts the first refresh, which reaches loadPage(0) through the onRefresh listener set
        // just above.
        recyclerView.refreshWithPull();
        recyclerView.a(new BaseRecyclerAdapter.ItemClickListener<ContactListReply.UsersBean>() {
            @Override
            public void onItemClick(View itemView, int viewtype, ContactListReply.UsersBean item) {
                // Rows without a userId, such as the personnel rows built by mergeUsers, which
                // never set one, open nothing. Other rows pass their id, name and logo in a bundle
                // under newEBranchBundle.
                if (!TextUtils.isEmpty(item.userId)) {
                    Bundle bundle = new Bundle();
                    bundle.putString("USERID", item.userId);
                    bundle.putString("NAME", item.userName);
                    bundle.putString("HEAD", item.logo);
                    ActivityStack.startActivityWithBundle(mActivity, NewEBranchMemberDetailActivity.class, "newEBranchBundle", bundle);
                }
            }
        });
    }

    public void loadBranchInfo() {
        requestHandles[0] = EBranchApi.getBranchInfo(new ResultCallback<BranchInfoReply>(BranchInfoReply.class) {
            @Override
            public void onSuccess(Response response, BranchInfoReply reply) {
                // A reply that arrives after detach is dropped. A missing personnel list becomes
                // an empty one so later loops need no null check, and a null reply shows an error
                // toast and closes the activity instead of building the list.
                if (!mIsDetached) {
                    branchInfo = reply;

                    if (branchInfo != null && branchInfo.branchPersonnels == null) {
                        branchInfo.branchPersonnels = new ArrayList();
                    }

                    if (branchInfo == null) {
                        ToastUtils.show("数据传递错误");
                        mActivity.finish();
                    } else {
                        setupRecyclerView();
                    }
                }
            }
        });
    }

    public void loadPage(int page) {
        requestHandles[1] = EBranchApi.getUserCountsByOrg(new ResultCallback<ContactListReply>(ContactListReply.class) {
            @Override
            public void onSuccess(Response response, final ContactListReply reply) {
                // A missing or empty user list just ends the refresh without touching the adapter,
                // so rows from an earlier load stay visible.
                if (reply.users == null || reply.users.size() == 0) {
                    recyclerView.setPullLoadMoreCompleted();
                } else {
                    //登录并获取token
                    LoginHelper.syncUserInfo(new LoginHelper.LoginResultCallback() {
                        @Override
                        public void onLoginResult(boolean success, boolean isTokenError, String msg) {
                            // The login result may arrive after the fragment has lost its
                            // activity; in that case nothing is done.
                            if (mActivity == null) {
                                return;
                            }

                            if (success) {
                                loadUsersInfo(page, reply.users);
                            } else {
                                recyclerView.setPullLoadMoreCompleted();
                                // A token error only shows a toast. Any other login failure opens
                                // the login screen: returning with RESULT_OK refreshes the list
                                // again, and any other result goes to the main screen.
                                if (isTokenError) {
                                    ToastUtils.show("token获取失败，请重试");
                                } else {
                                    Intent intent = new Intent(mActivity, LoginActivity.class);
                                    ((BaseActivity) mActivity).startActivityWithCallback(intent, new ActivityResultHelper.ActivityResultCallback() {
                                        @Override
                                        public void onActivityResult(int resultCode, Intent data) {
                                            if (resultCode == Activity.RESULT_OK) {
                                                recyclerView.refreshWithPull();
                                            } else {
                                                ActivityStack.startActivity(mActivity, MainActivity.class);
                                            }
                                        }
                                    });
                                }
                            }
                        }
                    });
                }
            }

            @Override
            public void onError(int code, String error) {
                // A failed user list request passes null rows and ends the refresh here, since
                // this callback overrides no onFinished.
                super.onError(code, error);
                showMembers(page == 0, null);
                recyclerView.setPullLoadMoreCompleted();
            }
        });
    }

    public void loadUsersInfo(final int page, final List<ContactListReply.UsersBean> users) {
        requestHandles[2] = EBranchApi.getUsersInfo(users, new ResultCallback<ContactListReply>(ContactListReply.class) {
            @Override
            public void onSuccess(Response response, ContactListReply reply) {
                // The base users from the list request are merged with the detail reply before
                // display. page is 0 on every call that comes from onRefresh, so the rows are
                // replaced.
                showMembers(page == 0, mergeUsers(users, reply.users));
            }

            @Override
            public void onError(int code, String error) {
                super.onError(code, error);
                showMembers(page == 0, null);
            }

            @Override
            public void onFinished() {
                super.onFinished();
                recyclerView.setPullLoadMoreCompleted();
            }
        });
    }

    private List<ContactListReply.UsersBean> mergeUsers(List<ContactListReply.UsersBean> baseInfo, List<ContactListReply.UsersBean> userInfo) {
        // For each base user, the first detail entry with an equal non-null hash supplies id,
        // username and logo; users with a null hash or no match keep their own values. A null
        // detail list is treated as empty. Example: base hashes a and b with details for b update
        // only the second user.
        for (ContactListReply.UsersBean base : baseInfo) {
            for (ContactListReply.UsersBean user : userInfo == null ? new ArrayList<ContactListReply.UsersBean>() : userInfo) {
                if (base.hash != null && base.hash.equals(user.hash)) {
                    base.id = user.id;
                    base.username = user.username;
                    base.logo = user.logo;
                    break;// 跳出循环
                }
            }
        }

        //添加友邦信息的数据
        List<ContactListReply.UsersBean> branchBeans = new ArrayList<>();
        for (BranchInfoReply.BranchPersonnelsBean bean : branchInfo.branchPersonnels) {
            ContactListReply.UsersBean bb = new ContactListReply.UsersBean();
            bb.userName = bean.brPersonnelName;
            if (bean.attachment != null && !bean.attachment.isEmpty() && bean.attachment.get(0) != null) {
                bb.logo = UrlUtils.joinUrl("https://branch.portal.example/img320/images/", bean.attachment.get(0).attachmentAddr);
            }
            bb.brPersonnelTitle = bean.brPersonnelTitle;
            branchBeans.add(bb);
        }
        // The personnel rows go in front, so a branch with 2 personnel and 5 users yields 7 rows,
        // with the personnel at positions 0 and 1. The list passed in is changed and returned, not
        // copied.
        baseInfo.addAll(0, branchBeans);
        return baseInfo;
    }

    public void showMembers(boolean isRefresh, List<ContactListReply.UsersBean> users) {
        if (memberAdapter == null) {
            // The adapter is created once with the personnel count, which equals the number of
            // rows mergeUsers puts at the front. A later change in that count does not reach the
            // existing adapter.
            int branchCount = branchInfo.branchPersonnels == null ? 0 : branchInfo.branchPersonnels.size();
            memberAdapter = new MemberListAdapter(branchCount);
            recyclerView.setAdapter(memberAdapter);
        }

        if (isRefresh) {
            memberAdapter.setDatas(users == null ? null : users);
        } else {
            memberAdapter.addDatas(users == null ? null : users);
        }
    }

}
