/*
 * Shows the table of contents for one reader resource and returns a chosen page to the activity
 * that opened it. onCreate builds a cache key from type, id and issue. A pull refresh then calls
 * readActivityParams, which uses a catalogue cached in DbManager under that key or else fetches
 * one through ReaderApi and caches the raw JSON. showCatalogue flattens the two-level catalogue
 * into one list for the adapter, and tapping a leaf entry finishes with RESULT_OK and a "page"
 * extra. The latest request tag is cancelled in onDestroy.
 */
package com.pelvolin.lighthouse.reader.amodule.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.pelvolin.frame.http.HttpRequestUtils;
import com.pelvolin.frame.http.callback.StringCallback;
import com.pelvolin.frame.util.GsonUtil;
import com.pelvolin.frame.util.ToastUtils;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.common.base.ToolbarActivity;
import com.pelvolin.lighthouse.common.db.DbManager;
import com.pelvolin.lighthouse.master.entity.ReaderResourceInfo;
import com.pelvolin.lighthouse.reader.amodule.adapter.CatalogueAdapter;
import com.pelvolin.lighthouse.reader.data.ReaderApi;
import com.pelvolin.lighthouse.reader.entity.ReaderCatalogue;
import com.pelvolin.lighthouse.reader.http.bookan.entity.BookanCatalogueReply;
import com.zcolin.gui.zrecyclerview.ZRecyclerView;
import com.zcolin.gui.zrecyclerview.d;

import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Response;

public class CatalogueActivity extends ToolbarActivity {
    private ZRecyclerView recyclerView;
    private ReaderResourceInfo resourceInfo;
    private CatalogueAdapter adapter;
    /**
     * Tag of the latest catalogue request; it stays null until fetchCatalogue runs and is what
     * onDestroy passes to cancelRequests.
     */
    private String requestTag;
    /**
     * Cache key in the form type_resourceId_issueId, for example 1_42_7, the same format
     * ReaderPageActivity builds for its page cache.
     */
    private String resourceKey;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reader_catalogue);

        resourceInfo = params.getParcelable("resourceInfo");
        // Without the parcelable the activity finishes before any view is bound or any request is
        // started.
        if (resourceInfo == null) {
            ToastUtils.show("数据传递错误！");
            finish();
        } else {
            resourceKey = resourceInfo.resourceType + "_" + resourceInfo.resourceId + "_" + resourceInfo.issueId;
            setToolbarTitle(resourceInfo.resourceName);
            bindZClickMethods();
        }
    }

    @Override
    protected void onDestroy() {
        HttpRequestUtils.cancelRequests(requestTag);
        super.onDestroy();
    }

    private void bindZClickMethods() {
        recyclerView = (ZRecyclerView) findView(R.id.pullRecyclerView);
        recyclerView.a(new d(this, 0,
                                                             2,
                                                             getResources().getColor(R.color.bg_color)));
        // Load-more is disabled, so only onRefresh does work and onLoadMore stays empty.
        recyclerView.setLoadMoreEnabled(false);
        recyclerView.setOnPullLoadMoreListener(new ZRecyclerView.PullLoadMoreListener() {
            @Override
            public void onLoadMore() {

            }

            @Override
            public void onRefresh() {
                readActivityParams();
            }
        });
        // Starting a pull refresh here is what triggers the first readActivityParams call; nothing
        // else loads the catalogue when the screen opens.
        recyclerView.refreshWithPull();
    }

    public void readActivityParams() {
        // The cache is checked first, and a hit is shown without any network call. The spinner is
        // ended here because fetchCatalogue's onComplete is not involved on this path.
        ReaderCatalogue bookCatalogue = DbManager.getInstance().findEntity(ReaderCatalogue.class, resourceKey);
        if (bookCatalogue != null) {
            BookanCatalogueReply reply = GsonUtil.fromJson(bookCatalogue.getContent(), BookanCatalogueReply.class);
            // A cached entry whose data parses to null is treated like a miss and fetched again.
            if (reply.data != null) {
                showCatalogue(reply.data);
                recyclerView.setPullLoadMoreCompleted();
            } else {
                fetchCatalogue();
            }
        } else {
            fetchCatalogue();
        }
    }

    private void fetchCatalogue() {
        requestTag =
                ReaderApi.getBookanResourceList(resourceInfo.resourceType, resourceInfo.issueId, new StringCallback() {
                    @Override
                    public void onResponse(Response response, String data) {
                        // Only replies with non-null data are cached and shown. A reply with null
                        // data leaves the list unchanged and, like a failure, only ends the
                        // refresh in onComplete.
                        BookanCatalogueReply resourceElementReply = GsonUtil.fromJson(data, BookanCatalogueReply.class);
                        if (resourceElementReply.data != null) {
                            ReaderCatalogue bookCatalogue = new ReaderCatalogue();
                            bookCatalogue.setKey(resourceKey);
                            // The raw JSON string is stored rather than the parsed object, so
                            // readActivityParams re-parses it with the same reply class.
                            bookCatalogue.setContent(data);
                            DbManager.getInstance().save(bookCatalogue);

                            showCatalogue(resourceElementReply.data);
                        }
                    }

                    @Override
                    public void onFailure(int stateCode, Call call, Exception e) {
                        //  不弹出失败信息
                    }

                    @Override
                    public void onComplete() {
                        recyclerView.setPullLoadMoreCompleted();
                    }
                });
    }

    /**
     * Flattens parents and their sublevels into display order: each parent, then its children.
     * Children get level 2, and a parent gets level 1 if it has any children and level 2
     * otherwise, so a chapter with no sublevels is itself tappable. Example: A with a1 and a2,
     * then B with none, gives [A(1), a1(2), a2(2), B(2)].
     */
    public void showCatalogue(ArrayList<BookanCatalogueReply.Data> datas) {
        ArrayList<BookanCatalogueReply.Data> datas2 = new ArrayList<>();
        for (BookanCatalogueReply.Data data : datas) {
            boolean isHasSub = false;
            datas2.add(data);
            for (BookanCatalogueReply.Data data2 : data.sublevels) {
                data2.level = 2;
                datas2.add(data2);
                isHasSub = true;
            }
            data.level = isHasSub ? 1 : 2;
        }

        // The adapter and its click listener are created once; later refreshes only replace the
        // data.
        if (adapter == null) {
            adapter = new CatalogueAdapter(resourceInfo);
            recyclerView.setAdapter(adapter);
            adapter.setOnItemClickListener(new com.zcolin.gui.zrecyclerview.BaseRecyclerAdapter.ItemClickListener<BookanCatalogueReply.Data>() {
                @Override
                public void onItemClick(View view, int position, BookanCatalogueReply.Data data) {
                    // Only level-2 entries navigate. The returned value is the entry's page plus
                    // resourceInfo.start, and negative sums are ignored; for example page 3 with
                    // start -1 returns 2, which ReaderPageActivity reads as a 1-based page.
                    if (data.level == 2 && data.page + resourceInfo.start >= 0) {
                        Intent intent = new Intent();
                        intent.putExtra("page", data.page + resourceInfo.start);
                        activity.setResult(Activity.RESULT_OK, intent);
                        activity.finish();
                    }
                }
            });
        }
        adapter.setDatas(datas2);
    }
}
