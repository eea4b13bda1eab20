/*
 * Shows one member's activity records for a chosen year and attendance status in a paged
 * pull-to-refresh list, under a header with the member's photo, name, activity count and
 * participation rate. onCreate reads the member id, name and photo URL from the launch bundle,
 * sets the year to the current one and wires the year picker. bindZClickMethods then sets up the
 * list and starts the first refresh. Every refresh and load-more goes through loadData, which
 * sends branchId, year, status and page to EBranchApi; a refresh reply rebuilds the header and
 * replaces the list, while a load-more reply appends. Changing the year or status posts message 1
 * to handler, which starts a fresh pull refresh.
 */
package com.pelvolin.lighthouse.newebranch.amodule.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvolin.frame.http.BaseReply;
import com.pelvolin.frame.http.HttpRequestUtils;
import com.pelvolin.frame.http.callback.ResultCallback;
import com.pelvolin.frame.imageloader.ImageLoader;
import com.pelvolin.frame.util.DateUtil;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.common.base.ToolbarActivity;
import com.pelvolin.lighthouse.newebranch.amodule.adapter.MemberDetailAdapter;
import com.pelvolin.lighthouse.newebranch.api.EBranchApi;
import com.pelvolin.lighthouse.newebranch.http.entity.MemberDetailReply;
import com.zcolin.gui.BaseDialog;
import com.zcolin.gui.ListDialog;
import com.zcolin.gui.TipDialog;
import com.zcolin.gui.zrecyclerview.ZRecyclerView;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Response;

/**
 * 党员明细
 */
public class NewEBranchMemberDetailActivity extends ToolbarActivity {
    private static final String         TAG          = NewEBranchMemberDetailActivity.class.getName();
    /**
     * Member key sent as the first argument of every detail request; it is filled from the
     * bundle's USERID entry and stays an empty string when the activity has no params.
     */
    private              String         branchId     = "";
    private              String         memberName   = "";
    private              String         headUrl      = "";
    /*列表相关*/
    private              ZRecyclerView  recyclerView;
    private              MemberDetailAdapter adapter;
    private              List<MemberDetailReply.DataBean> memberList = new ArrayList<>();
    /**
     * 1-based page number for the next request; it is reset to 1 on refresh, raised before a
     * load-more and lowered again when a load-more request errors.
     */
    private              int            page         = 1;
    /**
     * Year filter for requests; it is 0 only until onCreate sets it to the current year, and after
     * that only the year picker changes it.
     */
    private              int            year         = 0;
    /*头部相关*/
    private View       headerView;
    private ImageView  headerIcon;
    private TextView   nameText;
    private TextView   activityText;
    private TextView   attendanceText;
    private TextView   inTypeText;
    private ImageView  showMsgIcon;
    /**
     * Labels and request values are paired by index: picking label i in the status dialog sends
     * statusValues[i], so both arrays must keep the same length and order.
     */
    private String[]   statusLabels = {"全部", "参加", "缺席"};
    private String[]   statusValues = {"0", "3", "1"};
    /**
     * Status sent with each request; it starts as the value paired with the first label.
     */
    private String     status       = "0";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_ebranch_memberdetail);
        this.setToolbarTitle("详细");
        // Without params the member fields stay empty strings. When params exist, the bundle is
        // read without a null check, so it must contain newEBranchBundle.
        if (params != null) {
            Bundle bundle = params.getBundle("newEBranchBundle");
            branchId = bundle.getString("USERID");
            memberName = bundle.getString("NAME");
            headUrl = bundle.getString("HEAD");
        }
        // The year filter and the toolbar label both start at the current year, so the first load
        // matches what the label shows.
        year=DateUtil.currentYear();
        setRightText(DateUtil.currentYear()+"");
        setRightIcon(R.drawable.icon_pop_down_arrow);
        getRightButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The picker list is rebuilt on each click with years from 2017 up to the current
                // year inclusive, so a current year three past 2017 gives four entries. When the
                // current year is not after 2017, no dialog is shown.
                final ArrayList<String> years=new ArrayList<>();
                int currentYear=DateUtil.currentYear();
                if(currentYear>2017){
                    int end=currentYear-2017;
                    for (int i = 0; i <=end; i++) {
                        years.add((i+2017)+"");
                    }
                    new ListDialog(activity).setDataList(years).setOnItemClickListener(new BaseDialog.OnItemClickListener<Integer>() {
                        @Override
                        public boolean onItemClick(Integer itemView) {
                            try {
                                // itemView is the picked index, and it maps back into the same
                                // years list, so the filter, the label and the next request all
                                // use the same year.
                                year= Integer.valueOf(years.get(itemView));
                                setRightText(years.get(itemView));
                                // The reload is posted through handler rather than called
                                // directly, so the refresh runs after this click callback has
                                // returned.
                                handler.sendEmptyMessage(1);
                            } catch (Exception e) {
                                // invalid selection is ignored
                            }
                            return true;
                        }
                    }).display();
                }
            }
        });
        bindZClickMethods();
    }

    /**
     * Reached only through handler message 1; it starts the same pull refresh that onRefresh
     * handles, so page is reset and the header is refreshed.
     */
    private void readActivityParams() {
        recyclerView.refreshWithPull();
    }

    private void bindZClickMethods() {
        recyclerView = getView(R.id.zRecyclerview);
        recyclerView.setEmptyView(LayoutInflater.from(activity).inflate(R.layout.view_pullrecycler_empty, null));
        recyclerView.setOnPullLoadMoreListener(new ZRecyclerView.PullLoadMoreListener() {
            @Override
            public void onRefresh() {
                page = 1;
                // Clears any earlier no-more state so that load-more works again after a refresh.
                recyclerView.setNoMore(false);
                loadData(0);
            }

            @Override
            public void onLoadMore() {
                // The page is advanced before the request and is rolled back when the request
                // fails or returns nothing.
                page++;
                loadData(1);
            }
        });
        // Starts the first load with the pull animation, which leads to onRefresh above.
        recyclerView.refreshWithPull();
    }
    /**
     * Handler on the thread that built the activity; its only message, 1, restarts the list load
     * after a year or status change, and other message codes are ignored.
     */
    private Handler    handler      = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    readActivityParams();
                    break;
            }
        }
    };
    /**
     * Holds only the tag of the latest request, because each loadData overwrites slot 0; onDestroy
     * passes the array to cancelRequests.
     */
    private String[]   requestHolder=new String[1];
   /**
    * mode 0 is a refresh that replaces the list and updates the header; mode 1 is a load-more that
    * appends. The current year, status and page are read at the moment the call is made.
    */
   private void loadData(final int mode) {
       requestHolder[0]= EBranchApi.getMemberDetail(branchId, year, status,page,new ResultCallback(MemberDetailReply.class) {
           @Override
           public void onSuccess(Response response, BaseReply o) {
               handleReply(response,(MemberDetailReply)o);
           }

           public void handleReply(Response response, MemberDetailReply lists) {
               // A null reply changes nothing here, though onFinished still ends the pull
               // animation.
               if (lists != null) {
                   if (mode == 0) {
                       //刷新
                       updateHeader(lists.joinActCounts, lists.joinActRate);
                       // The header is attached only once; later refreshes update the same view in
                       // place through updateHeader.
                       if (recyclerView.getHeaderLayout() == null) {
                           recyclerView.addHeaderView(headerView);
                       }
                   }
                   // memberList holds only the page just received, not the whole list;
                   // inflateWithToolbar hands it to the adapter to set or append.
                   memberList = lists.data;
                   inflateWithToolbar(mode);
               }
           }

           @Override
           public void onError(int errorNo, String strMsg) {
               super.onError(errorNo, strMsg);
               // Only load-more advanced page beforehand, so only load-more steps it back, and the
               // next load-more asks for the same page again.
               if (mode == 1) {
                   page--;
               }
           }

           @Override
           public void onFinished() {
               super.onFinished();
               // Ends the refresh or load-more spinner once the request is over.
               recyclerView.setPullLoadMoreCompleted();
           }
       });
    }

    /**
     * Builds the header view and binds its two dialogs on the first call only. Each call then
     * fills the header with the photo, name, activity count and participation rate.
     */
    private void updateHeader(String activty, String attendance) {
        if (headerView == null) {
            headerView = LayoutInflater.from(activity).inflate(R.layout.recycler_item_new_ebranch_memberdetail_header, null);
            headerIcon = (ImageView) headerView.findViewById(R.id.iv_headerIcon);
            nameText = (TextView) headerView.findViewById(R.id.tv_name);
            activityText = (TextView) headerView.findViewById(R.id.tv_activity);
            attendanceText = (TextView) headerView.findViewById(R.id.tv_attendance);
            inTypeText = (TextView) headerView.findViewById(R.id.tv_inType);
            showMsgIcon = (ImageView) headerView.findViewById(R.id.tv_showMsg);
            // Status picker: the chosen index selects the paired request value and label, and the
            // list then reloads through handler.
            inTypeText.setOnClickListener(new View.OnClickListener() {
                                              @Override
                                              public void onClick(View view) {
                                                  new ListDialog(activity).setDatas(statusLabels).setOnItemClickListener(new BaseDialog.OnItemClickListener<Integer>() {
                                                      @Override
                                                      public boolean onItemClick(Integer itemView) {
                                                          status=statusValues[itemView];
                                                          inTypeText.setText(statusLabels[itemView]);
                                                          handler.sendEmptyMessage(1);
                                                          return true;
                                                      }
                                                  }).display();
                                              }
                                          }
            );
            showMsgIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tells the user how the participation rate is calculated: activities actually
                    // joined divided by activities the member should join, times 100%.
                    TipDialog.create(activity).setMessage("参与率=个人实际参与活动（组织生活+服务活动）数/个人应参与活动（组织生活+服务活动）总数*100%").setButtonText("关闭").show();
                }
            });
        }
        ImageLoader.load(this, headUrl, headerIcon, R.drawable.icon_header_dyjy);
        nameText.setText(memberName);
        // A value of exactly "0" is shown as a dash placeholder and any other string is shown as
        // it is. The rate also gets a percent sign, so "85" becomes "85%".
        activityText.setText(TextUtils.equals("0", activty) ? "- -" : activty);
        attendanceText.setText(TextUtils.equals("0", attendance) ? "- -" : attendance + "%");
    }
    /**
     * Creates the adapter on the first reply. mode 0 then replaces the adapter data with
     * memberList, and mode 1 appends it.
     */
    public void inflateWithToolbar(final int mode) {
        if(adapter==null){
            adapter=new MemberDetailAdapter();
            recyclerView.setAdapter(adapter);
        }
        if(mode==0){
            adapter.setDatas(memberList);
        }else{
            adapter.addDatas(memberList);
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the request whose tag is stored in requestHolder.
        HttpRequestUtils.cancelRequests(requestHolder);
    }
}
