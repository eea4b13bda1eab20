/*
 * Lists past issues of one magazine, grouped by year. After onCreate checks the passed
 * resourceInfo, the year list is requested. On success the first year becomes curYear, the year
 * tags are built, and a pull refresh loads that year's issues through loadResources. Tapping a
 * year tag changes curYear and refreshes again, and tapping an issue opens ReaderPageActivity for
 * it. Both request tags are cancelled in onDestroy.
 */
package com.pelvolin.lighthouse.reader.amodule.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.pelvolin.frame.http.HttpRequestUtils;
import com.pelvolin.frame.http.callback.ResultCallback;
import com.pelvolin.frame.util.ToastUtils;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.common.base.ToolbarActivity;
import com.pelvolin.lighthouse.master.entity.ReaderResourceInfo;
import com.pelvolin.lighthouse.reader.amodule.adapter.ResourceListAdapter;
import com.pelvolin.lighthouse.reader.data.ReaderApi;
import com.pelvolin.lighthouse.reader.http.bookan.entity.BookanMagazineYearReply;
import com.pelvolin.lighthouse.reader.http.bookan.entity.BookanResourceListReply;
import com.zcolin.gui.ZTagLayout;
import com.zcolin.gui.zrecyclerview.ZRecyclerView;
import com.zcolin.gui.zrecyclerview.d;

import java.util.ArrayList;

import okhttp3.Response;

public class MagazineHistoryActivity extends ToolbarActivity {
    private ReaderResourceInfo resourceInfo;
    private ZTagLayout tagLayout;
    private ResourceListAdapter adapter;
    private ZRecyclerView recyclerView;

    /**
     * Slot 0 holds the year-list request and slot 1 the latest issue-list request; each new issue
     * request overwrites slot 1.
     */
    private String[] requestTags = new String[2];
    private int curYear;// 当前所选年度

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reader_magazine_history);

        // The year from the extra only lasts until the year list arrives, because that reply
        // overwrites curYear with its first entry.
        curYear = params.getInt("curYear");
        resourceInfo = params.getParcelable("resourceInfo");
        if (resourceInfo == null) {
            ToastUtils.show("数据传递错误！");
            finish();
        } else {
            setToolbarTitle(resourceInfo.resourceName);

            readActivityParams();
        }
    }

    @Override
    protected void onDestroy() {
        HttpRequestUtils.cancelRequests(requestTags);
        super.onDestroy();
    }

    /**
     * Finds the views and sets the list up as a 4-column grid with load-more off, then starts the
     * year request. Issues are loaded only through onRefresh.
     */
    private void readActivityParams() {
        tagLayout = (ZTagLayout) findView(R.id.tagview);
        recyclerView = (ZRecyclerView) findView(R.id.pullRecyclerView);

        recyclerView.setGridLayout(true, 4);
        recyclerView.a(new d(this, 0,
                                                             2,
                                                             getResources().getColor(R.color.bg_color)));
        recyclerView.setLoadMoreEnabled(false);
        recyclerView.setOnPullLoadMoreListener(new ZRecyclerView.PullLoadMoreListener() {
            @Override
            public void onLoadMore() {

            }

            @Override
            public void onRefresh() {
                // Each refresh reloads the issues for whatever year curYear holds at that moment.
                loadResources();
            }
        });
        bindZClickMethods();
    }

    private void bindZClickMethods() {
        requestTags[0] = ReaderApi.getBookanResourceDetail(resourceInfo.resourceType, resourceInfo.resourceId, new ResultCallback<BookanMagazineYearReply>(BookanMagazineYearReply.class) {
            @Override
            public void onSuccess(Response response, BookanMagazineYearReply reply) {
                // A missing or empty year list leaves the page blank: no tags are shown and no
                // refresh is started.
                if (reply.data != null && reply.data.size() > 0) {

                    // Assigned before showYearTags because that method compares each year with
                    // curYear while building the tags.
                    MagazineHistoryActivity.this.curYear = reply.data.get(0).year;
                    showYearTags(reply.data);
                    // The refresh runs loadResources for the year just chosen.
                    recyclerView.refreshWithPull();
                }
            }
        });
    }

    private void showYearTags(ArrayList<BookanMagazineYearReply.Data> years) {
        ArrayList<ZTagLayout.c> tagBeanList = new ArrayList<>();
        for (BookanMagazineYearReply.Data year : years) {
            ZTagLayout.c tagBean = tagLayout.a(String.valueOf(year.year))
                    .a(year)
                    .a(null)
                    .a(getResources().getColor(R.color.black_light))
                    .b(getResources().getColor(R.color.black_light))
                    .c(getResources().getColor(R.color.colorPrimary))
                    .a(year.year == curYear);
            tagBeanList.add(tagBean);
        }
        tagLayout.setOnTagClickListener(new ZTagLayout.a() {
            @Override
            public void a(int position, ZTagLayout.c tagBean) {
                // A null value from tagBean.a() is ignored. Otherwise it is cast back to a year
                // entry, that year becomes curYear, and the list reloads.
                if (tagBean.a() != null) {
                    BookanMagazineYearReply.Data data = (BookanMagazineYearReply.Data) tagBean.a();
                    curYear = data.year;
                    recyclerView.refreshWithPull();
                }
            }
        });
        tagLayout.a(tagBeanList);
    }

    private void loadResources() {
        // Issues are requested for the current curYear. A reply with null data keeps the list
        // already shown, and onFinished ends the refresh spinner.
        requestTags[1] = ReaderApi.getBookanReadingCalendar(resourceInfo.resourceType, resourceInfo.resourceId, curYear, new ResultCallback<BookanResourceListReply>(BookanResourceListReply.class) {
            @Override
            public void onSuccess(Response response, BookanResourceListReply reply) {
                if (reply.data != null) {
                    showResources(reply.data);
                }
            }

            @Override
            public void onFinished() {
                recyclerView.setPullLoadMoreCompleted();
            }
        });
    }

    public void showResources(ArrayList<ReaderResourceInfo> resourceInfos) {
        if (adapter == null) {
            // The adapter and its click handler are created once; switching years only swaps the
            // data.
            adapter = new ResourceListAdapter(1);
            recyclerView.setAdapter(adapter);
            adapter.setOnItemClickListener(new com.zcolin.gui.zrecyclerview.BaseRecyclerAdapter.ItemClickListener<ReaderResourceInfo>() {
                @Override
                public void onItemClick(View view, int position, ReaderResourceInfo readerResourceInfo) {
                    Intent intent = new Intent(activity, ReaderPageActivity.class);
                    // If a ReaderPageActivity is already in the task, CLEAR_TOP closes this list
                    // and anything above that reader, so choosing an issue does not stack a second
                    // reader.
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra("resourceInfo", readerResourceInfo);
                    startActivity(intent);
                }
            });
        }
        adapter.setDatas(resourceInfos);
    }
}
