/*
 * Hub screen of the study quiz. Each button opens a quiz screen or shows a dialog, and one click
 * listener tells the buttons apart by view id. On creation it fetches a notice once and may show
 * it. On every resume it reloads two totals and, when a user is signed in, that user's remaining
 * chances. Every request shares showError for its failures, except the remaining-chance request,
 * which first shows a zero. The share dialog reports the share to the server before it opens the
 * share sheet.
 */
package com.pelvolin.lighthouse.competition.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.util.ShareSocialMgr;

import com.pelvolin.frame.http.callback.ResultCallback;
import com.pelvolin.frame.util.ActivityStack;
import com.pelvolin.frame.util.FileUtil;
import com.pelvolin.frame.util.HtmlUtils;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.common.base.ToolbarActivity;
import com.pelvolin.lighthouse.common.stats.ActivityTracker;
import com.pelvolin.lighthouse.common.storage.StoragePaths;
import com.pelvolin.lighthouse.competition.display.RankingTextHelper;
import com.pelvolin.lighthouse.competition.http.CompetitionApi;
import com.pelvolin.lighthouse.competition.http.entity.AllCountReply;
import com.pelvolin.lighthouse.competition.http.entity.CompetitionDialogReply;
import com.pelvolin.lighthouse.competition.widget.SimpleAlertDialog;
import com.pelvolin.lighthouse.master.account.UserSession;
import com.zcolin.gui.AlertDialogBuilder;
import com.zcolin.gui.ConfirmDialogBuilder;
import com.zcolin.gui.BaseDialog.ConfirmCallback;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Response;

/**
 * 竞赛页面
 */
public class CompetitionActivity extends ToolbarActivity {
    private TextView chanceButton;

    private TextView personCountView;

    private TextView chanceLeftView;

    private TextView studyCountView;

    private String[] humanTypes;

    /**
     * One listener serves every clickable view and dispatches on the view id; an id with no case
     * falls to default and does nothing.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                //查看获奖名单
                case R.id.tv_Winning:
                    // Type "2" makes CompetitionWebActivity load the round article and offer the
                    // past-rounds picker, not a single article by id.
                    Intent intent = new Intent(activity, CompetitionWebActivity.class);
                    intent.putExtra("type", "2");
                    startActivity(intent);
                
                    break;
                //模拟考试
                case R.id.tv_imitate:
                    // AnswerActivity reads both values from this one bundle, which is passed under
                    // the extra key "data".
                    Bundle bundle = new Bundle();
                    bundle.putString("title", "在线答题");
                    bundle.putString("type", "imitate");
                    ActivityStack.startActivityWithBundle(CompetitionActivity.this, AnswerActivity.class, "data", bundle);
                    break;
                //正式答题
                case R.id.tv_exam:
                    // The formal exam button opens no screen; it only shows a message that the
                    // quiz has ended.
                    AlertDialogBuilder.instance(activity).setMessage("知识竞赛答题已结束").show();
                    break;
                //竞赛积分
                case R.id.tv_integral:
                    ActivityStack.startActivity(activity, RankingActivity.class);
                    break;
                //竞赛规则
                case R.id.tv_rule:
                    ActivityStack.startActivity(activity, RuleActivity.class);
                    break;
                case R.id.tv_online:
                    // OnlineLearningActivity takes the same bundle shape as the practice screen:
                    // title, type and, here, a fixed id, all under "data".
                    Bundle mbundle = new Bundle();
                    mbundle.putString("title", "章节学习");
                    mbundle.putString("type", "online");
                    mbundle.putString("id", "76");
                    ActivityStack.startActivityWithBundle(CompetitionActivity.this, OnlineLearningActivity.class, "data", mbundle);
                    break;
                //参与答题
                case R.id.tv_getchance:
                    // Pressing OK reports the share first and only then opens the share sheet, so
                    // the server is told even if the user later cancels the share.
                    AlertDialogBuilder.instance(CompetitionActivity.this)
                            .setMessage("学习竞赛期间，参赛人员每天只有1次正式答题机会。")
                            .setOkText("立即分享")
                            .setOnConfirmListener(new ConfirmCallback() {
                                @Override
                                public boolean onConfirm() {
                                    reportShare();
                                    // The file name is appended straight to StoragePaths.filesDir,
                                    // so that path must already end with a separator. The launcher
                                    // asset is copied there only when the file is missing, and
                                    // later shares reuse it.
                                    File file = new File(StoragePaths.filesDir + "icon_share.png");
                                    if (!file.exists()) {
                                        FileUtil.copyAsset(activity, "ic_launcher.png", file.getAbsolutePath());
                                    }
                                    ShareSocialMgr.showShare(activity, "灯塔-党建在线", "党的十九大精神学习竞赛活动火热进行中！欢迎下载安装“灯塔-党建在线”APP，参与竞赛！",
                                                             "http://download.example/app/", file.getAbsolutePath(), new PlatformActionListener() {
                                                // None of the three share callbacks does anything,
                                                // so the share outcome never changes the screen.
                                                @Override
                                                public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {

                                                }

                                                @Override
                                                public void onError(Platform platform, int i, Throwable throwable) {

                                                }

                                                @Override
                                                public void onCancel(Platform platform, int i) {

                                                }
                                            });
                            
                                    return true;
                                }
                            })
                            .show();
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityTracker.trackEvent(this, "exam_entry");
        setContentView(R.layout.activity_competition_main);
        setToolbarTitle("学习答题");
        //章节学习
        findViewById(R.id.tv_online).setOnClickListener(clickListener);
        //模拟考试
        findViewById(R.id.tv_imitate).setOnClickListener(clickListener);
        //正式考试
        findViewById(R.id.tv_exam).setOnClickListener(clickListener);
        //我的积分
        findViewById(R.id.tv_integral).setOnClickListener(clickListener);

        chanceButton = (TextView) findViewById(R.id.tv_getchance);
        personCountView = (TextView) findViewById(R.id.tv_personcount);
        chanceLeftView = (TextView) findViewById(R.id.tv_chance);
        studyCountView = findView(R.id.tv_study);

        chanceButton.setOnClickListener(clickListener);
        //竞赛规则
        findViewById(R.id.tv_rule).setOnClickListener(clickListener);
        //查看获奖名单
        findViewById(R.id.tv_Winning).setOnClickListener(clickListener);
    
        humanTypes = getResources().getStringArray(R.array.human_type);
        // The notice is requested only once per creation, while the counts are reloaded in
        // onResume on every return to the screen.
        readActivityParams();
    }

    /**
     * Fetches the notice list and shows only its first entry, as HTML in a dialog that cannot be
     * cancelled. Its failures go through showError like the other requests.
     */
    private void readActivityParams() {
        CompetitionApi.get("https://quiz.example/quiz-api/article/warn?newsType=8", new ResultCallback<CompetitionDialogReply>(CompetitionDialogReply.class) {
            @Override
            public void onSuccess(Response response, CompetitionDialogReply reply) {
                handleReply(response, reply);
            }

            public void handleReply(Response response, CompetitionDialogReply reply) {

                // The dialog appears only when data is non-null and non-empty and the first
                // entry's status is exactly "ENABLED". Any other status, or an empty list, shows
                // nothing.
                if (reply.data != null && reply.data.size() > 0 && !"DISABLED".equals(reply.data.get(0).status) &&
                    "ENABLED".equals(reply.data.get(0).status)) {
                    new SimpleAlertDialog(activity).setCancelable(false).setMessage(HtmlUtils.fromHtml(reply.data.get(0).content)).setListener(new com.zcolin.gui.c.c_2() {
                        @Override
                        public boolean a() {
                            return true;
                        }
                    }).show();
                }
            }

            @Override
            public void onError(int code, String msg) {
                super.onError(code, msg);
                showError(code, msg);
            }
        });

    }

    /**
     * The signed-in check decides only whether the remaining-chance text is shown and loaded. The
     * chance button is set GONE in both branches. The two totals are reloaded whether or not a
     * user is signed in.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (UserSession.getUser() != null) {
            chanceButton.setVisibility(View.GONE);
            chanceLeftView.setVisibility(View.VISIBLE);

            // Safe to call only here, because loadUserLeftChance reads fields of
            // UserSession.getUser() without a null check.
            loadUserLeftChance();
        } else {
            chanceButton.setVisibility(View.GONE);
            chanceLeftView.setVisibility(View.GONE);
        }

        bindZClickMethods();
        loadLearnCount();
    }

    /**
     * Fetches the cumulative participant total and writes it into personCountView with display
     * mode 1; loadLearnCount does the same for the study total with mode 2.
     */
    private void bindZClickMethods() {
        CompetitionApi.get("https://quiz.example/quiz-api/game_info/cumulative", new ResultCallback<AllCountReply>(AllCountReply.class) {
            @Override
            public void onSuccess(Response response, AllCountReply reply) {
                handleReply(response, reply);
            }

            public void handleReply(Response response, AllCountReply reply) {
                // The numeric reply is turned into text before RankingTextHelper formats it into
                // the view.
                RankingTextHelper.showOnlineRank(personCountView, reply.data + "", 1);
            }

            @Override
            public void onError(int code, String msg) {
                super.onError(code, msg);
                showError(code, msg);
            }
        });
    }

    private void loadLearnCount() {
        CompetitionApi.get("https://quiz.example/quiz-api/game_info/learn_cum", new ResultCallback<AllCountReply>(AllCountReply.class) {
            @Override
            public void onSuccess(Response response, AllCountReply reply) {
                handleReply(response, reply);
            }

            public void handleReply(Response response, AllCountReply reply) {
                RankingTextHelper.showOnlineRank(studyCountView, reply.data + "", 2);
            }

            @Override
            public void onError(int code, String msg) {
                super.onError(code, msg);
                showError(code, msg);
            }
        });
    }

    /**
     * The request is scoped by the signed-in user's org_code and by isdomain, which is sent as
     * userType. CompleteMessageActivity sets isdomain to "1" when it creates a user.
     */
    private void loadUserLeftChance() {
        Map<String, String> urlParams = new HashMap<>();
        urlParams.put("orgId", UserSession.getUser().org_code);
        urlParams.put("userType", UserSession.getUser().isdomain);

        CompetitionApi.getWithParams("https://quiz.example/quiz-api/game_info/user_left_chance", urlParams, new ResultCallback<AllCountReply>(AllCountReply.class) {
            @Override
            public void onSuccess(Response response, AllCountReply reply) {
                handleReply(response, reply);
            }

            public void handleReply(Response response, AllCountReply reply) {
                RankingTextHelper.showChanceCount(chanceLeftView, reply.data + "");
            }

            // Unlike the other requests, this one skips super.onError and first resets the view to
            // "0", so the old count never stays on screen after a failure.
            @Override
            public void onError(int code, String msg) {
                RankingTextHelper.showChanceCount(chanceLeftView, "0");
                showError(code, msg);
            }
        });
    }

    /**
     * The share endpoint's reply is written into the remaining-chance view, so a successful share
     * can change the shown count straight away.
     */
    private void reportShare() {
        CompetitionApi.get("https://quiz.example/quiz-api/game_info/share", new ResultCallback<AllCountReply>(AllCountReply.class) {
            @Override
            public void onSuccess(Response response, AllCountReply reply) {
                handleReply(response, reply);
            }

            public void handleReply(Response response, AllCountReply reply) {
                RankingTextHelper.showChanceCount(chanceLeftView, reply.data + "");
            }

            @Override
            public void onError(int code, String msg) {
                super.onError(code, msg);
                showError(code, msg);
            }
        });
    }

    /**
     * Code 500 is ignored without any dialog. Any other code shows msg; a null msg appears as
     * "null" through the string concatenation. Example: code 1 shows the dialog, and pressing OK
     * then closes this screen. Any other code only dismisses the dialog.
     */
    private void showError(final int code, String msg) {
        if (code != 500) {
            ConfirmDialogBuilder.instance(activity).setMessage("" + msg).setOnConfirmListener(new ConfirmCallback() {
                @Override
                public boolean onConfirm() {
                    if (code == 1) {
                        finish();
                    }
                    return true;
                }
            }).setOkText("确定").show();
        }
    }
}
