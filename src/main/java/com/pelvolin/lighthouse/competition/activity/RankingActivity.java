/*
 * Shows leaderboards in five tabs, numbered by rankType 1 to 5, with the user's own rank and score
 * above the list, plus a popup of past rounds that limits the lists to one round. Tab changes, the
 * first load and round selection all call recyclerView.refreshWithPull, whose listener calls
 * inflateWithToolbar. That method fills the shared params map from page, roundId and rankType and
 * requests the URL chosen by getRankUrl. Each request carries its rankType as a tag, so a reply
 * that arrives after the user has switched tabs is dropped. showRankList builds the single
 * RankingItem adapter on first use and then either replaces or appends rows.
 */
package com.pelvolin.lighthouse.competition.activity;

import android.content.DialogInterface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelvolin.frame.http.HttpRequestUtils;
import com.pelvolin.frame.http.callback.ResultCallback;
import com.pelvolin.frame.util.SpUtil;
import com.pelvolin.frame.util.ToastUtils;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.common.base.ToolbarActivity;
import com.pelvolin.lighthouse.competition.adapter.PastRankingAdapter;
import com.pelvolin.lighthouse.competition.adapter.RankingItem;
import com.pelvolin.lighthouse.competition.display.RankingTextHelper;
import com.pelvolin.lighthouse.competition.http.CompetitionApi;
import com.pelvolin.lighthouse.competition.http.entity.AppendDataResponse;
import com.pelvolin.lighthouse.competition.http.entity.RankingListReply;
import com.pelvolin.lighthouse.competition.http.entity.RankingPastReply;
import com.pelvolin.lighthouse.master.account.UserSession;
import com.zcolin.gui.zrecyclerview.ZRecyclerView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Response;

public class RankingActivity extends ToolbarActivity implements RadioGroup.OnCheckedChangeListener, PastRankingAdapter.OnRoundClickListener {
    private TextView myRankingView;
    private TextView myScoreView;
    private RadioGroup radioGroup;
    private ZRecyclerView recyclerView;
    /**
     * Reused by every ranking request. The page and gameRoundId keys are overwritten each time,
     * and areaType is removed and then set again only for tabs 3 to 5.
     */
    private Map<String, String> params = new HashMap<>();
    /**
     * Tab number 1 to 5, matching rb_1 to rb_5. It selects the URL in getRankUrl, the areaType for
     * tabs 3 to 5, and the adapter mode.
     */
    int rankType = 1;
    private int page = 0;
    RankingItem rankingAdapter;
    private FrameLayout pastContainer;
    private RelativeLayout rankingLayout;
    private HorizontalScrollView tabScroll;
    private RelativeLayout headView;
    private TextView timeView;
    private TextView scoreLabelView;
    private PopupWindow pastPopup;
    private RecyclerView pastRecyclerView;
    private PastRankingAdapter pastAdapter;
    /**
     * Empty until a past round is picked. It is sent as gameRoundId on every request and stays set
     * across tab switches.
     */
    private String roundId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ranking);
        initActionBar();
        // The explanation dialog shows while the stored "isOne" value is 0, which is also the
        // value read when none is stored. Only the confirm button stores 1, so closing the dialog
        // any other way shows it again next time.
        if (SpUtil.getInt("isOne", 0) == 0) {
            bindZClickMethods();
        }
        initViews();
    }

    private void bindZClickMethods() {

        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setMessage("*本榜单根据党组织平均得分（党组织内党员答题总得分÷党员总数）确定排名");
        builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                SpUtil.putInt("isOne", 1);
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    private void initActionBar() {
        setToolbarTitle("排行榜");

        setRightText("往期");
        getRightButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The past rounds are fetched on every tap. The popup is built only for a
                // non-empty list, and an empty one shows a toast.
                HttpRequestUtils.get("https://quiz.example/quiz-api/game_round_info/listAll", new ResultCallback<RankingPastReply>(RankingPastReply.class) {
                    @Override
                    public void onSuccess(Response response, RankingPastReply reply) {
                        if (reply.data.size() != 0) {
                            // Must come before showPastRounds, because readActivityParams creates
                            // the pastRecyclerView that showPastRounds gives an adapter. Each tap
                            // builds a new popup.
                            readActivityParams();
                            showPastRounds(true, reply.data);
                        } else ToastUtils.show("暂无往期");
                    }
                });
            }
        });

    }

    private void initViews() {
        radioGroup = getView(R.id.radioGroup);
        recyclerView = getView(R.id.recyclerview);
        radioGroup.setOnCheckedChangeListener(this);
        myRankingView = getView(R.id.tv_my_ranking);
        myScoreView = getView(R.id.tv_my_score);
        rankingLayout = getView(R.id.rl_ranking);
        recyclerView.setIsProceeConflict(true);
        recyclerView.setLoadMoreEnabled(true);
        recyclerView.setIsShowNoMore(true);
        recyclerView.setEmptyView(LayoutInflater.from(activity).inflate(R.layout.view_pullrecycler_empty, null));
        recyclerView.setOnPullLoadMoreListener(new ZRecyclerView.PullLoadMoreListener() {
            @Override
            public void onRefresh() {
                // A refresh restarts at page 0 and turns load-more back on after the end of a list
                // was reached.
                page = 0;
                recyclerView.setNoMore(false);
                recyclerView.setLoadMoreEnabled(true);
                inflateWithToolbar(0);
            }

            @Override
            public void onLoadMore() {
                page++;
                // The 1 only means "not the first page". The page number sent is read from the
                // page field, so the third load-more sends page "3".
                inflateWithToolbar(1);
            }
        });

        // The first refresh goes through onRefresh, so it loads page 0 for rankType 1.
        recyclerView.refreshWithPull();
        pastContainer = getView(R.id.fl_gone);
        tabScroll = getView(R.id.hsw);
        timeView = getView(R.id.tv_time);
        scoreLabelView = getView(R.id.tv_defen);
        headView = getView(R.id.rl_head);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        View selectedView = group.findViewById(checkedId);
        int left = selectedView.getLeft();
        int right = selectedView.getRight();
        int width = tabScroll.getWidth();
        // Centres the chosen tab in the scroll strip. Example: a tab at left 300 and right 500 in
        // a strip 400 wide scrolls to x 200, so the tab's centre at 400 lands at 200, the middle
        // of the strip.
        tabScroll.smoothScrollTo((right + left - width) / 2, 0);
        switch (checkedId) {

            case R.id.rb_1:
                rankType = 1;
                // refreshWithPull goes through onRefresh, which resets page and loads page 0 for
                // the newly set rankType.
                recyclerView.refreshWithPull();
                break;
            case R.id.rb_2:
                rankType = 2;
                recyclerView.refreshWithPull();
                break;

            case R.id.rb_3:
                rankType = 3;
                recyclerView.refreshWithPull();
                break;

            case R.id.rb_4:
                rankType = 4;
                recyclerView.refreshWithPull();
                break;
            case R.id.rb_5:
                rankType = 5;
                recyclerView.refreshWithPull();
                break;


            default:
                break;
        }
    }

    public void inflateWithToolbar(final int pageIndex) {
        // The own-rank row shows on every tab for non-domain users, only on tab 1 for domain
        // users, and never for users who are neither.
        if (UserSession.isNotDomainUser()) {
            rankingLayout.setVisibility(View.VISIBLE);
        } else if (UserSession.isDomainUser()) {
            if (rankType == 1)
                rankingLayout.setVisibility(View.VISIBLE);
            else rankingLayout.setVisibility(View.GONE);
        } else {
            rankingLayout.setVisibility(View.GONE);
        }

        // The request uses the page field, not pageIndex. params is shared, so an areaType of tabs 3
        // to 5 is removed for the other tabs.
        params.remove("areaType");
        params.put("page", String.valueOf(page));
        params.put("gameRoundId", roundId);
        if (rankType == 3) params.put("areaType", "0");
        else if (rankType == 4) params.put("areaType", "1");
        else if (rankType == 5) params.put("areaType", "2");
        // The tag records the tab that sent the request, to compare with rankType when the reply
        // arrives.
        CompetitionApi.getWithParams(getRankUrl(rankType), params, new AppendDataResponse<RankingListReply>(RankingListReply.class, new Integer(rankType)) {
            @Override
            public void onSuccess(Response response, RankingListReply reply, Object tag) {
                headView.setVisibility(View.VISIBLE);

                // 只处理与当前所选榜单类型一致的返回结果
                if (rankType == ((Integer) tag).intValue()) {
                    // Tab 1 ranks people by total score, and the other tabs show an average.
                    if (rankType == 1) scoreLabelView.setText("总得分");
                    else scoreLabelView.setText("平均分");
                    timeView.setText(TextUtils.isEmpty(reply.data.nowTime) ? "" : reply.data.nowTime);
                    RankingTextHelper.showRankByLevel(rankType, myRankingView, reply.data.selfRank);
                    RankingTextHelper.showScore(myScoreView, reply.data.selfScore, rankType);
                    // pageIndex 0 replaces the rows and any other value appends them. The adapter
                    // mode comes from the tag, which here equals rankType.
                    showRankList(pageIndex == 0, reply.data.rankList, ((Integer) tag).intValue());
                }
            }

            @Override
            public void onError(int errcode, String msg) {
                super.onError(errcode, msg);
                headView.setVisibility(View.GONE);
                // A failed load-more steps page back. The list still goes through showRankList
                // with null data: it replaces the rows on a refresh and appends on load-more,
                // using the current rankType rather than the tag.
                if (pageIndex != 0) page--;
                showRankList(pageIndex == 0, null, rankType);
            }

            @Override
            public void onFinished() {

                super.onFinished();
                recyclerView.setPullLoadMoreCompleted();
            }
        });

    }

    /**
     * The adapter is created and attached on the first call only. Later calls, including after tab
     * switches, reuse it and change only its mode before setting or adding rows.
     */
    public synchronized void showRankList(boolean isRefresh, List<RankingListReply.RankListBean> dataList, int type) {
        if (rankingAdapter == null) {
            rankingAdapter = new RankingItem();
            recyclerView.setAdapter(rankingAdapter);


        }

        rankingAdapter.setMode(type);
        if (isRefresh) {
            rankingAdapter.setDatas(dataList);
        } else {
            rankingAdapter.addDatas(dataList);
        }


    }

    public void showPastRounds(boolean isRefresh, List<RankingPastReply.DataBean> dataList) {
        // A new adapter is built for each popup, with this activity as the round listener, so a
        // tap on a round reaches onRoundSelected.
        pastAdapter = new PastRankingAdapter(dataList, this);
        pastRecyclerView.setAdapter(pastAdapter);

    }

    public void readActivityParams() {
        // pastContainer stays visible while the popup is open and is hidden again by the dismiss
        // listener.
        pastContainer.setVisibility(View.VISIBLE);
        View pop_past = getLayoutInflater().inflate(R.layout.pop_past, null);
        pastPopup = new PopupWindow(pop_past, 420, WindowManager.LayoutParams.WRAP_CONTENT);
        pastPopup.setFocusable(true);
        pastPopup.setBackgroundDrawable(new BitmapDrawable());
        WindowManager wm = (WindowManager) activity.getSystemService(activity.WINDOW_SERVICE);
        // Right-aligns the 420-pixel popup. For example, on a display 1080 wide, xPos is 660.
        int xPos = wm.getDefaultDisplay().getWidth() - pastPopup.getWidth();
        pastPopup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        pastRecyclerView = (RecyclerView) pop_past.findViewById(R.id.recyclerview);
        pastRecyclerView.setLayoutManager(new LinearLayoutManager(activity));

        pastPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                pastContainer.setVisibility(View.GONE);

            }
        });

        // BRAND is compared case-sensitively. For "HUAWEI" and "Xiaomi" the popup is placed at
        // absolute coordinates on the decor view, 90 pixels below the right button's height. On
        // other brands it drops down from the title view, offset by xPos and 35.
        if (getBrand().equals("HUAWEI") || getBrand().equals("Xiaomi")) {
            pastPopup.showAtLocation(getWindow().getDecorView(), 0, xPos, getRightButton().getHeight() + 90);
        } else {
            pastPopup.showAsDropDown(getTitleView(), xPos, 35);
        }
    }

    private String getBrand() {
        return Build.BRAND;
    }

    private String getRankUrl(int type) {
        // Types 3, 4 and 5, and any other value, all use the city list, so for tabs 3 to 5 only
        // the areaType of 0, 1 or 2 tells the requests apart.
        return type == 1 ? "https://quiz.example/quiz-api/personal_rank/list" : (type == 2 ? "https://quiz.example/quiz-api/branch_rank/list" : (type == 3 ? "https://quiz.example/quiz-api/city_rank/list" : "https://quiz.example/quiz-api/city_rank/list"));
    }

    @Override
    public void onRoundSelected(String gameRoundId) {
        // The round stays in effect for all later requests on every tab. The refresh reloads page
        // 0 of the current tab before the popup closes.
        roundId = gameRoundId;
        recyclerView.refreshWithPull();
        pastPopup.dismiss();
    }
}
