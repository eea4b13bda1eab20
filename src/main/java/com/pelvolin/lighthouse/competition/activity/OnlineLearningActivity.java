/*
 * Shows a two-tab learning screen: the first tab pages through articles of newsType "1", and the
 * second lists chapters fetched in one request. tabType marks the active tab ("1" for articles,
 * "2" for chapters) and gates the pull listener, so refresh and load-more fetch only on the
 * article tab and otherwise just stop the spinner. The page field holds the current article page.
 * inflateWithToolbar replaces the list for page 0, appends later pages, and steps page back when a
 * load-more fails. Tapping an article opens its web page by id, and tapping a chapter opens the
 * answering screen. The learn-area label first fetches a subject and then opens the
 * special-subject screen.
 */
package com.pelvolin.lighthouse.competition.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.pelvolin.frame.http.HttpRequestUtils;
import com.pelvolin.frame.http.callback.ResultCallback;
import com.pelvolin.frame.util.ActivityStack;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.common.base.ToolbarActivity;
import com.pelvolin.lighthouse.competition.adapter.ArticleItem;
import com.pelvolin.lighthouse.competition.adapter.ChapterItem;
import com.pelvolin.lighthouse.competition.http.entity.ArticleListReply;
import com.pelvolin.lighthouse.competition.http.entity.ChapterInfoReply;
import com.pelvolin.lighthouse.competition.http.entity.SubjectIdReply;
import com.pelvolin.lighthouse.master.amodule.specialsubject.activity.SpecialSubjectActivity;
import com.zcolin.gui.zrecyclerview.ZRecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Response;

public class OnlineLearningActivity extends ToolbarActivity implements RadioGroup.OnCheckedChangeListener {

    private List<ArticleListReply.DataBean> articles = new ArrayList<>();

    ArticleItem articleAdapter;
    ChapterItem chapterAdapter;

    private List<ChapterInfoReply.DataBean> chapters = new ArrayList<>();
    private RadioGroup radioGroup;
    private ZRecyclerView recyclerView;
    private String tabType = "1";
    /**
     * Zero-based article page. It is raised before a load-more request and lowered again in
     * onError, so a failed page is asked for again at the same index.
     */
    private int page = 0;
    private TextView learnAreaView;

    private com.zcolin.gui.zrecyclerview.BaseRecyclerAdapter.ItemClickListener<ChapterInfoReply.DataBean> chapterItemListener;
    private com.zcolin.gui.zrecyclerview.BaseRecyclerAdapter.ItemClickListener<ArticleListReply.DataBean> articleItemListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_online_learning);
        setToolbarTitle("在线学习");
        // This must run before setAdapter, because readActivityParams is what assigns recyclerView
        // and radioGroup from the layout.
        readActivityParams();
        articleAdapter = new ArticleItem();
        chapterAdapter = new ChapterItem();
        recyclerView.setAdapter(articleAdapter);
        recyclerView.setOnPullLoadMoreListener(new ZRecyclerView.PullLoadMoreListener() {
            @Override
            public void onRefresh() {
                // Clears a no-more flag set by an earlier empty page or by the chapter tab, so
                // load-more can fire again.
                recyclerView.setNoMore(false);
                if (tabType.equals("1")) {
                    page = 0;
                    inflateWithToolbar(page);
                } else {
                    // The chapter list is not paged, so the chapter tab makes no request and only
                    // ends the pull.
                    recyclerView.setPullLoadMoreCompleted();
                }
            }

            @Override
            public void onLoadMore() {
                if (tabType.equals("1")) {
                    // Example: after pages 0 and 1 are shown, load-more requests page 2, and if
                    // that request fails, page goes back to 1.
                    page++;
                    inflateWithToolbar(page);
                } else {
                    recyclerView.setPullLoadMoreCompleted();
                }
            }
        });

        // Starts the first refresh, which calls onRefresh and so loads article page 0.
        recyclerView.refreshWithPull();
        // The chapter listener is attached only when the chapter tab is chosen. The article
        // listener is attached right away and again on each switch back to articles.
        chapterItemListener = new com.zcolin.gui.zrecyclerview.BaseRecyclerAdapter.ItemClickListener<ChapterInfoReply.DataBean>() {
            @Override
            public void onItemClick(View view, int position, ChapterInfoReply.DataBean data) {
                //跳转到答题
                Bundle bundle = new Bundle();
                bundle.putString("title", "章节学习");
                bundle.putString("type", "online");
                // The id is read from chapters, the list last handed to chapterAdapter in
                // bindZClickMethods, so position matches the tapped row.
                bundle.putString("id", chapters.get(position).id);
                ActivityStack.startActivityWithBundle(OnlineLearningActivity.this, AnswerActivity.class, "data", bundle);

            }


        };
        articleItemListener = new com.zcolin.gui.zrecyclerview.BaseRecyclerAdapter.ItemClickListener<ArticleListReply.DataBean>() {
            @Override
            public void onItemClick(View view, int position, ArticleListReply.DataBean data) {
                //跳转到文章网页
                Intent intent = new Intent(activity, CompetitionWebActivity.class);
                // articles is the list last passed to articleAdapter.setDatas, so position indexes
                // the row that was tapped.
                intent.putExtra("id", articles.get(position).id);
                intent.putExtra("type", "1");
                startActivity(intent);
            }
        };
        articleAdapter.setOnItemClickListener(articleItemListener);
    }

    private void readActivityParams() {
        radioGroup = getView(R.id.radioGroup);
        recyclerView = getView(R.id.recyclerview);
        radioGroup.setOnCheckedChangeListener(this);
        learnAreaView = getView(R.id.tv_learnArea);
        learnAreaView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openSpecialSubject();
            }
        });
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (checkedId) {
            case R.id.left_bt:
                recyclerView.setNoMore(false);
                learnAreaView.setVisibility(View.VISIBLE);
                recyclerView.setAdapter(articleAdapter);
                // Reloads from page 0, so the rows of the last page are not appended again.
                page = 0;
                inflateWithToolbar(page);
                tabType = "1";
                articleAdapter.setOnItemClickListener(articleItemListener);
                break;
            case R.id.right_bt:
                recyclerView.setNoMore(false);
                learnAreaView.setVisibility(View.GONE);
                recyclerView.setAdapter(chapterAdapter);
                // The chapters are fetched again each time this tab is selected.
                bindZClickMethods();
                tabType = "2";
                chapterAdapter.setOnItemClickListener(chapterItemListener);
                break;
            default:
                break;
        }
    }

    private void inflateWithToolbar(final int pageIndex) {
        Map map = new HashMap();
        map.put("page", "" + pageIndex);
        map.put("newsType", "1");
        // Example query for the third page: page "2", newsType "1".
        HttpRequestUtils.get("https://quiz.example/quiz-api/article/list", map, new ResultCallback<ArticleListReply>(ArticleListReply.class) {
            @Override
            public void onSuccess(Response response, ArticleListReply reply) {
                // An empty reply only sets no-more and leaves the shown rows unchanged, even when
                // the page is 0.
                if (reply.data.size() > 0) {
                    if (pageIndex > 0) {
                        articles.addAll(reply.data);
                    } else {
                        // Page 0 swaps in the reply's own list, and later pages are appended to
                        // that list.
                        articles = reply.data;
                    }
                    articleAdapter.setDatas(articles);
                } else {
                    recyclerView.setNoMore(true);
                }
            }

            @Override
            public void onFinished() {
                super.onFinished();
                // Ends the pull or load-more indicator that ZRecyclerView started.
                recyclerView.setPullLoadMoreCompleted();
            }

            @Override
            public void onError(int errcode, String msg) {
                super.onError(errcode, msg);
                // Only load-more pages are rolled back. A failed page 0 leaves page at 0.
                if (pageIndex > 0) {
                    page--;
                }
            }
        });
    }

    private void bindZClickMethods() {
        HttpRequestUtils.get("https://quiz.example/quiz-api/chapter_info/list", new HashMap(), new ResultCallback<ChapterInfoReply>(ChapterInfoReply.class) {
            @Override
            public void onSuccess(Response response, ChapterInfoReply reply) {
                chapters = reply.data;
                chapterAdapter.setDatas(chapters);
                // All chapters arrive in one reply, so load-more is turned off.
                recyclerView.setNoMore(true);
            }
        });

    }

    private void openSpecialSubject() {
        HttpRequestUtils.get("https://quiz.example/quiz-api/dictionary/getByCode", new HashMap(), new ResultCallback<SubjectIdReply>(SubjectIdReply.class) {
            @Override
            public void onSuccess(Response response, SubjectIdReply reply) {
                // The screen opens only when the reply has a non-empty id. The "id" extra carries
                // reply.data.value, not reply.data.id.
                if (!TextUtils.isEmpty(reply.data.id)) {
                    Intent intent = new Intent(activity, SpecialSubjectActivity.class);
                    intent.putExtra("id", reply.data.value);
                    startActivity(intent);
                }

            }

        });
    }

}
