/*
 * Displays a rich-text article chosen by the int "type" in the launch bundle. Type 1 fetches one
 * article by id, and type 2 fetches the winners article for a round. For type 2, a toolbar button
 * loads all past rounds into a popup list. Picking a round calls back onRoundSelected, which
 * stores its roundId, reloads the article and closes the popup. Both loaders share the same
 * handling, showing the text view when content exists and emptyView when it is empty or the
 * request fails.
 */
package com.pelvolin.lighthouse.competition.activity;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.pelvolin.frame.util.ToastUtils;
import com.pelvolin.frame.http.HttpRequestUtils;
import com.pelvolin.frame.http.callback.ResultCallback;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.common.base.ToolbarActivity;
import com.pelvolin.lighthouse.common.widget.richtext.RichTextView;
import com.pelvolin.lighthouse.competition.adapter.PastRankingAdapter;
import com.pelvolin.lighthouse.competition.http.entity.DetailReply;
import com.pelvolin.lighthouse.competition.http.entity.RankingPastReply;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Response;

public class ListDetailActivity extends ToolbarActivity implements PastRankingAdapter.OnRoundClickListener{
    private RichTextView    detailText;
    private RelativeLayout  rootLayout;
    private FrameLayout     goneLayout;
    private ImageView       emptyView;
    private PopupWindow     popupWindow;
    private RecyclerView    recyclerView;
    private PastRankingAdapter adapter;
    private String id;
    /**
     * A type other than 1 or 2 sets no title and loads nothing.
     */
    private int type;
    /**
     * Stays empty until a past round is picked, so the first type-2 load sends an empty roundId.
     */
    private String roundId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_detail);

        Bundle data = getIntent().getBundleExtra("data");
        id = data.getString("id");
        type = data.getInt("type");

        // Must run before setTextSize, because it is what assigns detailText.
        bindZClickMethods();
        detailText.setTextSize(16f);

        if (type == 1) {
            setToolbarTitle("资料详情");
            loadDetail();
        } else if (type == 2) {
            loadRoundDetail();
            setToolbarTitle("获奖名单");
            setRightText("往期");
            getRightButton().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Each tap fetches the full round list again and builds a new popup and
                    // adapter.
                    HttpRequestUtils.get("https://quiz.example/quiz-api/game_round_info/listAll", new ResultCallback<RankingPastReply>(RankingPastReply.class) {
                        @Override
                        public void onSuccess(Response response, RankingPastReply reply) {
                            if (reply.data.size() == 0) {
                                ToastUtils.show("暂无往期");
                            } else {
                                // readActivityParams must run first: it creates the popup and
                                // assigns recyclerView, which showRankings then fills.
                                readActivityParams();
                                showRankings(true, reply.data);
                            }
                        }
                    });
                }
            });
        }
    }

    /**
     * Only looks up views; no listeners are attached here.
     */
    private void bindZClickMethods() {
        detailText = findView(R.id.tv_details);
        rootLayout = findView(R.id.activity_list_detail);
        goneLayout = findView(R.id.fl_gone);
        emptyView = findView(R.id.emptyView);
    }

    private void loadDetail() {
        String url = "https://quiz.example/quiz-api/article/get";
        Map<String, String> params = new HashMap<>();
        params.put("id", id);
        HttpRequestUtils.get(url, params, new ResultCallback<DetailReply>(DetailReply.class) {
            @Override
            public void onSuccess(Response response, DetailReply reply) {
                String content = reply.data.content;
                // Null and empty content both count as empty and show emptyView.
                if (TextUtils.isEmpty(content)) {
                    emptyView.setVisibility(View.VISIBLE);
                    detailText.setVisibility(View.GONE);
                } else {
                    emptyView.setVisibility(View.GONE);
                    detailText.setVisibility(View.VISIBLE);
                    detailText.setRichText(reply.data.content);
                }
            }

            @Override
            public void onError(int httpCode, String errMsg) {
                super.onError(httpCode, errMsg);
                emptyView.setVisibility(View.VISIBLE);
                detailText.setVisibility(View.GONE);
            }
        });
    }

    /**
     *  以下为 获奖名单的 往期选择工具代码，通过PopupWindow实现。
     */
    /**
     * 显示往期轮次弹窗
     */
    public void readActivityParams() {
        // goneLayout stays visible while the popup is open and is hidden again by the dismiss
        // listener.
        goneLayout.setVisibility(View.VISIBLE);
        View view = getLayoutInflater().inflate(R.layout.pop_past, null);
        // Fixed width of 420 pixels. A focusable popup with a background drawable is dismissed by
        // a touch outside it.
        popupWindow = new PopupWindow(view, 420, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        WindowManager manager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        // Right-aligns the popup: on a display 1080 pixels wide, xd = 1080 - 420 = 660.
        int xd = manager.getDefaultDisplay().getWidth() - popupWindow.getWidth();
        int yd = 35;
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerview);
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        recyclerView.setLayoutManager(layoutManager);

        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                goneLayout.setVisibility(View.GONE);
            }
        });

        // For the two listed brands, the popup is placed at absolute window coordinates, the right
        // button's height plus 90 from the top. Other devices drop it down from the title view,
        // offset by xd and 35.
        if (getDeviceBrand().equals("HUAWEI") || getDeviceBrand().equals("Xiaomi")) {
            popupWindow.showAtLocation(getWindow().getDecorView(), 0, xd, getRightButton().getHeight() + 90);
        } else {
            popupWindow.showAsDropDown(getTitleView(), xd, yd);
        }
    }

    private String getDeviceBrand() {
        return Build.BRAND;
    }

    /**
     * 显示往期轮次
     */
    public void showRankings(boolean isGroupEntered, List<RankingPastReply.DataBean> courses) {
        // Replaces any earlier adapter; round taps come back to this activity through
        // OnRoundSelected.
        adapter = new PastRankingAdapter(courses, this);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onRoundSelected(String id) {
        // The picked round replaces roundId before the reload, so the next load uses that round.
        roundId = id;
        loadRoundDetail();
        popupWindow.dismiss();
    }

    private void loadRoundDetail() {
        String url = "https://quiz.example/quiz-api/article/getByRound";
        Map<String, String> params = new HashMap<>();
        params.put("roundId", roundId);
        // newsType "2" is sent with every round request, including the first one with an empty
        // roundId.
        params.put("newsType", "2");
        HttpRequestUtils.get(url, params, new ResultCallback<DetailReply>(DetailReply.class) {
            @Override
            public void onSuccess(Response response, DetailReply reply) {
                String content = reply.data.content;
                if (TextUtils.isEmpty(content)) {
                    emptyView.setVisibility(View.VISIBLE);
                    detailText.setVisibility(View.GONE);
                } else {
                    emptyView.setVisibility(View.GONE);
                    detailText.setVisibility(View.VISIBLE);
                    detailText.setRichText(reply.data.content + "");
                }
            }

            @Override
            public void onError(int httpCode, String errMsg) {
                super.onError(httpCode, errMsg);
                emptyView.setVisibility(View.VISIBLE);
                detailText.setVisibility(View.GONE);
            }
        });
    }
}
