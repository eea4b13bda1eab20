/*
 * Shows a paged list of special subjects with pull-to-refresh and load-more. createView sets up
 * the header padding, the recycler and its pull listener before calling super.createView. lazyLoad
 * then starts the first pull refresh. loadPage fetches the page named by nextPage, and updateList
 * either replaces the list (refresh) or appends to it (load more). A next_page of "-1" ends
 * paging, and a refresh resets it to "1". Item taps open the subject screen, except one id that
 * opens a fixed news item instead.
 */
package com.pelvolin.lighthouse.master.amodule.main.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.pelvolin.frame.http.BaseReply;
import com.pelvolin.frame.http.callback.ResultCallback;
import com.pelvolin.frame.util.ScreenUtil;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.common.base.ZClickFragment;
import com.pelvolin.lighthouse.common.http.HttpHeaderUtil;
import com.pelvolin.lighthouse.master.amodule.main.adapter.SpecialSubjectAdapter;
import com.pelvolin.lighthouse.master.amodule.main.navigation.NewsNavigator;
import com.pelvolin.lighthouse.master.amodule.specialsubject.activity.SpecialSubjectActivity;
import com.pelvolin.lighthouse.master.entity.NewsBean;
import com.pelvolin.lighthouse.master.entity.SpecialSubjectBean;
import com.pelvolin.lighthouse.master.http.entity.SpecialSubjectListReply;
import com.zcolin.gui.zrecyclerview.BaseRecyclerAdapter;
import com.zcolin.gui.zrecyclerview.ZRecyclerView;

import java.util.List;

import okhttp3.Response;

public class SpecialSubjectFragment extends ZClickFragment{

    private ZRecyclerView      recyclerView;
    private SpecialSubjectAdapter adapter;
    /**
     * Page token for the next request, kept as the server's string; "1" is the first page.
     */
    private String             nextPage = "1";

    public static SpecialSubjectFragment newInstance(){
        Bundle                  args = new Bundle();
        SpecialSubjectFragment fragment = new SpecialSubjectFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onStop(){
        super.onStop();
        // Ends any pull or load-more indicator still showing when the fragment stops.
        recyclerView.setPullLoadMoreCompleted();
    }

    @Override
    protected int getRootViewLayId(){
        return R.layout.fragment_specialsubjectlist;
    }

    @Override
    protected void createView(@Nullable Bundle savedInstanceState){
        applyHeaderPadding();

        recyclerView = (ZRecyclerView) getView(R.id.pullLoadMoreRecyclerView);
        recyclerView.setEmptyView(LayoutInflater.from(getContext()).inflate(R.layout.view_pullrecycler_empty, null));
        recyclerView.setIsShowNoMore(false);

        recyclerView.setOnPullLoadMoreListener(new ZRecyclerView.PullLoadMoreListener(){
            @Override
            public void onRefresh(){
                // Resetting the page and the no-more flag before loading lets a refresh work again
                // after the end was reached. Argument 0 replaces the list and 1 appends to it.
                nextPage = "1";
                recyclerView.setNoMore(false);
                loadPage(0);
            }

            @Override
            public void onLoadMore(){
                loadPage(1);
            }
        });

        // Called after the recycler and its listener are configured.
        super.createView(savedInstanceState);
    }

    private void applyHeaderPadding(){
        RelativeLayout rl_header = (RelativeLayout) getView(R.id.rl_header);
        int statusBarHeight = ScreenUtil.getStatusBarHeight(mActivity);
        rl_header.setPadding(0, statusBarHeight, 0, 0);

        ViewGroup.LayoutParams lp = rl_header.getLayoutParams();
        // The header grows by the status bar height so the added padding does not eat into its
        // content; for example, 48 px plus 24 px gives 72 px. This assumes the layout gives the
        // header a fixed pixel height.
        lp.height = lp.height + statusBarHeight;
    }

    @Override
    protected void lazyLoad(@Nullable Bundle savedInstanceState){
        recyclerView.refreshWithPull();
    }

    /**
     * topOrBtm 0 means a refresh (replace); any other value means load more (append).
     */
    public void loadPage(final int topOrBtm){
        HttpHeaderUtil.get("http://portal.example/app/topiclist.jspx?page=" + nextPage, new ResultCallback(SpecialSubjectListReply.class){
            @Override
            public void onSuccess(Response response, BaseReply reply){
                handleListReply(response, (SpecialSubjectListReply) reply);
            }

            public void handleListReply(Response response, SpecialSubjectListReply reply){
                updateList(reply.list_data, topOrBtm == 0);
                // On "-1", nextPage keeps its old value and further loading stops. Otherwise, the
                // returned token is used by the next load.
                if(("-1").equals(reply.next_page)){
                    recyclerView.setNoMore(true);
                }
                else{
                    nextPage = reply.next_page;
                }
            }

            @Override
            public void onError(int errCode, String errMsg){
                super.onError(errCode, errMsg);
                // On error, null goes through the same replace-or-append path.
                updateList(null, topOrBtm == 0);
            }

            @Override
            public void onFinished(){
                super.onFinished();
                // Success and error both end the pull indicator here.
                recyclerView.setPullLoadMoreCompleted();
            }
        });

    }

    /**
     * The adapter and its click listener are created once, on the first reply. isTop picks replace
     * or append.
     */
    public void updateList(List<SpecialSubjectBean> list, boolean isTop){
        if(adapter == null){
            adapter = new SpecialSubjectAdapter(this);
            recyclerView.setAdapter(adapter);

            adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<SpecialSubjectBean>(){
                @Override
                public void onItemClick(View view, int pos, SpecialSubjectBean bean){
                    // 该专题直接以新闻形式打开
                    if("1001239".equals(bean.id)){
                        NewsBean newsBean = new NewsBean();
                        newsBean.date_time = "2019-01-07";
                        newsBean.img_url = "/u/cms/portal/201901/07094708x7l6.png";
                        newsBean.share_url = "http://portal.example/staticPage/dtsy/picnewsQi/20190107/2389318.html?share=1";
                        newsBean.channel = "图片新闻";
                        newsBean.id = "2389318";
                        newsBean.label = "挑山工";
                        newsBean.title = "勇做新时代泰山\u201c挑山工\u201d\u2014\u2014红色头雁·坚守初心";
                        newsBean.channel_id = "175201";
                        newsBean.operation = "0";

                        NewsNavigator.openNewsByOperation(mActivity, newsBean);
                    }
                    else{
                        Intent intent = new Intent(mActivity, SpecialSubjectActivity.class);
                        // Every other subject opens its screen with the subject id passed as the
                        // "id" extra.
                        intent.putExtra("id", bean.id);
                        startActivity(intent);
                    }
                }
            });
        }

        if(isTop){
            adapter.setData(list);
        }
        else{
            adapter.addData(list);
        }
    }

    /**
     * The null check covers calls made before createView has bound the recycler.
     */
    public void refresh(){
        if(recyclerView != null){
            recyclerView.refreshWithPull();
        }
    }
}
