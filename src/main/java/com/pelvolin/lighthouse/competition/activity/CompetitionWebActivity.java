/*
 * Shows a server-provided article page in a ZWebView. The page's address comes from one of two
 * requests, by article id or by round. When the address is empty or the request fails, an
 * empty-state image takes the web view's place. In winners mode the right toolbar button fetches
 * past rounds and shows them in a popup list. Picking a round stores its id, reloads the round
 * article and closes the popup. A dimming layout is visible only while that popup is open. The
 * back key first goes to the web view's own handling, then to its history, and only then closes
 * the screen.
 */
package com.pelvolin.lighthouse.competition.activity;

import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.pelvolin.frame.http.HttpRequestUtils;
import com.pelvolin.frame.http.callback.ResultCallback;
import com.pelvolin.frame.util.ToastUtils;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.common.base.ActivityParam;
import com.pelvolin.lighthouse.common.base.ToolbarActivity;
import com.pelvolin.lighthouse.competition.adapter.PastRankingAdapter;
import com.pelvolin.lighthouse.competition.http.entity.DetailReply;
import com.pelvolin.lighthouse.competition.http.entity.RankingPastReply;
import com.zcolin.gui.webview.ZWebView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Response;

/**
 * Opened with extra "type": "1" shows one article by extra "id", "2" shows the winners list with a
 * past-rounds picker; any other value, or none, leaves the page blank.
 */
@ActivityParam(isAnalyzeAutoStart = false)
public class CompetitionWebActivity extends ToolbarActivity implements PastRankingAdapter.OnRoundClickListener {

    private FrameLayout goneLayout;
    private ImageView emptyView;
    private PopupWindow pastRoundsPopup;
    private RecyclerView recyclerView;
    private ZWebView webView;//网页加载控件
    private String type;
    private String articleId;
    /**
     * Changed only by onRoundSelected. Before any pick, loadRoundArticle sends this initial value
     * as roundId.
     */
    private String roundId = "";
    private PastRankingAdapter rankingAdapter;//排行榜列表

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_competition_webview);
        type = getIntent().getStringExtra("type");
        articleId = getIntent().getStringExtra("id");
        initViews();
        if ("1".equals(type)) {
            setToolbarTitle("资料详情");
            bindZClickMethods();
        } else {
            if ("2".equals(type)) {
                loadRoundArticle();
                setToolbarTitle("获奖名单");
                setRightText("往期");
                getRightButton().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The rounds list is fetched again on every tap, so each tap builds a
                        // fresh popup from the current server list.
                        HttpRequestUtils.get("https://quiz.example/quiz-api/game_round_info/listAll", new ResultCallback<RankingPastReply>(RankingPastReply.class) {
                            @Override
                            public void onSuccess(Response response, RankingPastReply reply) {
                                handleReply(response, reply);
                            }

                            public void handleReply(Response response, RankingPastReply reply) {
                                if (reply.data.size() != 0) {
                                    // The popup must be built before showRankingList runs, because
                                    // readActivityParams creates recyclerView and the adapter is
                                    // attached to it. An empty list builds no popup and only shows
                                    // a toast.
                                    readActivityParams();
                                    showRankingList(true, reply.data);
                                } else {
                                    ToastUtils.show("暂无往期");
                                }
                            }
                        });
                    }
                });
            }
        }
    }

    //展示往期轮次列表
    public void showRankingList(boolean showOrNot, List<RankingPastReply.DataBean> data) {
        // A new adapter replaces the list each time, with this activity as its round listener;
        // that is how a tapped row reaches onRoundSelected.
        rankingAdapter = new PastRankingAdapter(data, this);
        recyclerView.setAdapter(rankingAdapter);
    }

    /**
     * Loads a single article by the "id" extra. On failure it hides the web view and shows the
     * empty image.
     */
    private void bindZClickMethods() {
        Map<String, String> params = new HashMap<>();
        params.put("id", articleId);

        HttpRequestUtils.get("https://quiz.example/quiz-api/article/get", params, new ResultCallback<DetailReply>(DetailReply.class) {
            @Override
            public void onSuccess(Response response, DetailReply reply) {
                handleReply(response, reply);
            }

            public void handleReply(Response response, DetailReply reply) {
                // The article is shown only when its page address is non-empty.
                if (TextUtils.isEmpty(reply.data.articleUrl)) {
                    emptyView.setVisibility(View.VISIBLE);
                    webView.setVisibility(View.GONE);
                } else {
                    emptyView.setVisibility(View.GONE);
                    webView.setVisibility(View.VISIBLE);
                    loadUrl(reply.data.articleUrl);
                }
            }

            @Override
            public void onError(int code, String msg) {
                super.onError(code, msg);
                emptyView.setVisibility(View.VISIBLE);
                webView.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Each call inflates and shows a new popup, 420 px wide, with its height fitted to the
     * content. goneLayout is shown while the popup is open and hidden again on dismiss. Because
     * the popup is focusable and has a background drawable, touching outside it closes it.
     */
    public void readActivityParams() {
        goneLayout.setVisibility(View.VISIBLE);
        View contentView = getLayoutInflater().inflate(R.layout.pop_past, null);
        pastRoundsPopup = new PopupWindow(contentView, 420, ViewGroup.LayoutParams.WRAP_CONTENT);
        pastRoundsPopup.setFocusable(true);
        pastRoundsPopup.setBackgroundDrawable(new BitmapDrawable());
        WindowManager manager = (WindowManager) activity.getSystemService(activity.WINDOW_SERVICE);
        // Right-aligns the popup. Example: on a display 1080 px wide, xPos = 1080 - 420 = 660.
        int xPos = manager.getDefaultDisplay().getWidth() - pastRoundsPopup.getWidth();
        pastRoundsPopup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        recyclerView = (RecyclerView) contentView.findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        pastRoundsPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                goneLayout.setVisibility(View.GONE);
            }
        });
        // Build.BRAND is compared case-sensitively. For these two brands the popup is placed at
        // absolute window coordinates below the right button's height plus 90. All other brands
        // anchor it under the title view, using xPos as the horizontal offset.
        if (getDeviceBrand().equals("HUAWEI") || getDeviceBrand().equals("Xiaomi")) {
            pastRoundsPopup.showAtLocation(getWindow().getDecorView(), Gravity.NO_GRAVITY, xPos, getRightButton().getHeight() + 90);
        } else {
            pastRoundsPopup.showAsDropDown(getTitleView(), xPos, 35);
        }
    }

    @Override
    protected void onDestroy() {
        // The web view is destroyed before super.onDestroy so its resources are released while the
        // activity still exists.
        if (webView != null) {
            webView.destroy();
        }
        super.onDestroy();
    }

    @Override
    protected void onLeftButtonClick() {
        // The toolbar's left button goes through onBackPressed, which closes the screen directly
        // and does not step back through web history.
        onBackPressed();
    }


    /**
     * 初始化
     */
    private void initViews() {
        webView = findView(R.id.webView);
        setupWebView();
        goneLayout = (FrameLayout) findView(R.id.fl_gone);
        emptyView = (ImageView) findView(R.id.emptyView);
    }

    /**
     * 设置WebView参数
     */
    private void setupWebView() {
        //移除系统默认注入的JS接口
        webView.removeJavascriptInterface("searchBoxJavaBridge_");
        webView.removeJavascriptInterface("accessibility");
        webView.removeJavascriptInterface("accessibilityTraversal");

        webView.setupDefaults();
        webView.attachActivity(this);
        webView.setupExtras();
    }

    @Override
    public void onBackPressed() {
        activity.finish();
    }

    public void loadUrl(String url) {
        webView.loadUrl(url);
    }
    private String getDeviceBrand(){
        return Build.BRAND;
    }

    @Override
    public void onRoundSelected(String roundId) {
        this.roundId = roundId;
        loadRoundArticle();
        pastRoundsPopup.dismiss();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is offered first to the web view's own handler, then to its page history.
        // Only when neither uses it does the default handling run, which leads to onBackPressed
        // and closes the screen.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (webView.handleBackPressed()) {
                return true;
            } else if (webView.canGoBack()) {
                webView.goBack();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Loads the article for the current roundId with newsType fixed at "2". Unlike the load by id,
     * its error path shows the empty image but leaves the web view's visibility as it was.
     */
    private void loadRoundArticle() {
        Map<String, String> params = new HashMap<>();
        params.put("roundId", roundId);
        params.put("newsType", "2");
        HttpRequestUtils.get("https://quiz.example/quiz-api/article/getByRound", params, new ResultCallback<DetailReply>(DetailReply.class) {
            @Override
            public void onSuccess(Response response, DetailReply reply) {
                handleReply(response, reply);
            }

            public void handleReply(Response response, DetailReply reply) {
                if (TextUtils.isEmpty(reply.data.articleUrl)) {
                    emptyView.setVisibility(View.VISIBLE);
                    webView.setVisibility(View.GONE);
                } else {
                    emptyView.setVisibility(View.GONE);
                    webView.setVisibility(View.VISIBLE);
                    loadUrl(reply.data.articleUrl);
                }

            }

            @Override
            public void onError(int code, String msg) {
                super.onError(code, msg);
                emptyView.setVisibility(View.VISIBLE);
            }
        });
    }
}
