/*
 * Runs a timed exam: it reads the exam id, state and version from the launch params, loads this
 * user's saved answer record for the exam from the local database, then requests the questions.
 * When the state is 1 (in progress), the question callback starts a countdown, either resuming the
 * saved remaining time and answers or starting fresh from pageCount minutes. Answers are submitted
 * after a confirm dialog or when the countdown ends; a successful submit deletes the saved record,
 * stops the timer and shows the score. If the screen is destroyed while the exam is still in
 * progress, the current answers, start time and remaining time are written back to the database so
 * a later visit can resume.
 */
package com.pelvolin.lighthouse.tadyjy.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.TextView;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.pelvolin.frame.http.HttpRequestUtils;
import com.pelvolin.frame.http.callback.ResultCallback;
import com.pelvolin.frame.util.DateUtil;
import com.pelvolin.frame.util.GsonUtil;
import com.pelvolin.frame.util.ToastUtils;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.common.base.ToolbarActivity;
import com.pelvolin.lighthouse.common.db.DbManager;
import com.pelvolin.lighthouse.tadyjy.adapter.TestPaperQuestionAdapter;
import com.pelvolin.lighthouse.tadyjy.api.LoginSession;
import com.pelvolin.lighthouse.tadyjy.api.RequestBuilder;
import com.pelvolin.lighthouse.tadyjy.entity.TAExamHistory;
import com.pelvolin.lighthouse.tadyjy.entity.TAExamHistoryDao;
import com.pelvolin.lighthouse.tadyjy.entity2.ArchiveListReply;
import com.pelvolin.lighthouse.tadyjy.entity2.ProgressReply;
import com.zcolin.gui.ZDialog;
import com.zcolin.gui.zrecyclerview.ZRecyclerView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import okhttp3.Response;

import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;

/**
 * 考试页面
 */
public class TADYJYExamDetailActivity extends ToolbarActivity {

    private TextView             commitButton;     //提交试卷
    private TextView             countdownView;   //剩余时间
    private ZRecyclerView        recyclerView;     //题目列表
    private TestPaperQuestionAdapter answerAdapter;             //题目列表适配器
    /**
     * Created only when the questions load with state 1; cancelled in onDestroy and after a
     * successful submit, so its onFinish cannot submit a second time.
     */
    private CountDownTimer       countDownTimer;
    /**
     * Becomes true only after the questions arrive for an in-progress exam and false after a
     * successful submit; onDestroy saves the answers only while it is true.
     */
    private boolean              examInProgress;                  //考试是否进行中
    private ArchiveListReply examPaper;            //试卷
    /**
     * Record loaded once in prepareExam, or null when none exists for this exam and user;
     * deleteHistory removes only this record.
     */
    private TAExamHistory        history;
    private long                 examId        = -1;           //考试id
    /**
     * Restored from the saved record or set to the current time when a fresh timer starts;
     * formatted into the submit request.
     */
    private long                 startTime;                       //开始答题时间, 毫秒
    /**
     * Updated on every timer tick and saved by saveHistory; it stays 0 if the timer never ticked.
     */
    private long                 remainingMillis;                 //剩余的时间
    private int                  examState     = 0;            //考试状态  1 进行中 2 已交卷 3 已过期
    private int                  unifiedVersion;
    /**
     * Slot 0 holds the question request and slot 1 the submit request; onDestroy cancels both.
     */
    private String[]             requestTags   = new String[2];


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dyjy_answer_system);
        setToolbarTitle("我的考试");

        // The field's initial -1 is overwritten here, so the check below rejects only an id of -1
        // that was actually passed.
        examId = params.getLong("id");
        examState = params.getInt("stateFlag");
        unifiedVersion = params.getInt("versionUnifiedUserRel");
        // prepareExam must run before initViews, because initViews starts the question request and
        // its callback reads history to resume the timer and the answers.
        if (examId == -1) {
            ToastUtils.show("数据传递错误!");
            finish();
        } else {

            //准备考试
            prepareExam();

            //①初始化页面
            initViews();

        }

    }

    @Override
    public void onStop() {
        super.onStop();
        recyclerView.setPullLoadMoreCompleted();
    }

    @Override
    public void onDestroy() {
        // The timer is stopped and pending requests cancelled first; saving then uses the
        // remainingMillis from the last tick and the answers currently held by the adapter.
        if (countDownTimer != null) countDownTimer.cancel();

        HttpRequestUtils.cancelRequests(requestTags);

        if (examInProgress) {
            saveHistory();
        }

        super.onDestroy();
    }

    /**
     * 1.准备考试
     */
    private void prepareExam() {

        //获取历史
        history = loadHistory();

        // Any state other than in progress removes the stored record from the database, so a
        // finished or expired exam is never resumed.
        if (examState != 1) {
            //如果考试不是进行中, 就删除考试记录
            deleteHistory();
        }

    }

    /**
     * 2.初始化页面
     */
    private void initViews() {

        recyclerView = (ZRecyclerView) findView(R.id.zrecyclerview);
        commitButton = (TextView) findView(R.id.tv_commit_answer);
        countdownView = (TextView) findView(R.id.tv_count_time);

        // Pull-to-refresh is disabled because the questions are loaded only once, from initViews.
        recyclerView.setIsProceeConflict(true);
        recyclerView.setPullRefreshEnabled(false);

        // Only state 1 gets a submit listener. States 2 and 3 show a label with a zero countdown,
        // and any other state keeps the layout defaults without a listener.
        if (examState == 1) {
            //提交试卷按钮
            commitButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    com.zcolin.gui.ZConfirm.instance(activity).setMessage("确定要交卷么?").addSubmitListener(new ZDialog.ConfirmCallback() {
                        @Override
                        public boolean onSubmit() {
                            bindZClickMethods();
                            return true;
                        }
                    }).show();
                }
            });
        } else if (examState == 2) {
            commitButton.setText("已交卷");
            countdownView.setText("00:00");
        } else if (examState == 3) {
            commitButton.setText("已过期");
            countdownView.setText("00:00");
        }

        //②请求考试题目
        readActivityParams();
    }


    /**
     * 获取考试题目
     */
    public void readActivityParams() {

        requestTags[0] = RequestBuilder.getExamQuestions(examId, unifiedVersion, new ResultCallback<ArchiveListReply>(ArchiveListReply.class, activity, "正在加载……") {
            @Override
            public void onError(int code, String msg) {
                super.onError(code, msg);
                //请求失败，也要显示错误页面
                showQuestions(null);
            }

            @Override
            public void onSuccess(Response call, ArchiveListReply response) {
                if (response.success) {
                    ToastUtils.show(response.message);
                } else {
                    examPaper = response;

                    //显示出题目
                    showQuestions(response.items);

                    //如果考试是进行中
                    if (examState == 1) {
                        if (history != null) {

                            // Resume path: the timer continues from the saved remaining time
                            // instead of the full duration. For example, a saved value of 600000
                            // restarts the countdown at 10:00.
                            startTime = history.startTime;
                            //根据剩余的时长创建计时器
                            countDownTimer = new ExamCountDownTimer(history.millisUntilFinishedTime, 1000);

                            List<String> dbAnswers = GsonUtil.fromJsonList(history.content, String.class);

                            // A question count that differs from the saved answer count deletes
                            // the record and keeps the questions blank, but the timer still
                            // resumes from the saved time. Otherwise answers are restored by index
                            // into each question's summary, the same field collectAnswers reads
                            // back.
                            if (response.items == null || dbAnswers == null || response.items.size() != dbAnswers.size()) {
                                //如果题目和答案数量不一致, 那么就清空答案
                                deleteHistory();
                            } else {
                                //如果数量一致, 将保存的答案设置为选中状态
                                for (int i = 0; i < response.items.size(); i++) {
                                    response.items.get(i).summary = dbAnswers.get(i);
                                }
                            }

                        } else {

                            //没有记录, 就全新创建计时器
                            countDownTimer = new ExamCountDownTimer(response.pageCount * 60 * 1000, 1000);
                            startTime = System.currentTimeMillis();

                        }

                        countDownTimer.start();
                    }

                    // Set only once the questions have arrived, so destroying the screen during
                    // loading saves nothing.
                    examInProgress = examState == 1;
                }
            }

            @Override
            public void onFinished() {
                super.onFinished();
                recyclerView.setPullLoadMoreCompleted();
            }
        });
    }

    /**
     * 显示题目，如果题目为空则显示错误页面
     *
     * @param questionList 题目信息
     */
    public void showQuestions(List<ArchiveListReply.ArchiveGroup> questionList) {

        // The adapter is built once with the exam state; later calls only replace its items.
        // Passing null makes the adapter show the error page.
        if (answerAdapter == null) {

            answerAdapter = new TestPaperQuestionAdapter(examState);

            recyclerView.setAdapter(answerAdapter);
        }

        answerAdapter.setItems(questionList);
    }


    /*************************************** 提交试卷 ****************************************/

    public void bindZClickMethods() {
        // Both the confirm dialog and the timer's onFinish call this; it does nothing until the
        // questions have loaded or when the exam is not in progress.
        if (examPaper == null || examState != 1) {
            return;
        }

        //考试开始时间
        String startDateStr = DateUtil.formatMillis(startTime, "yyyy-MM-dd'T'HH:mm:ss'Z'");

        requestTags[1] = RequestBuilder.postExamAnswers(examPaper, startDateStr, new ResultCallback<ProgressReply>(ProgressReply.class, activity, "正在提交……") {
            @Override
            public void onError(int code, String msg) {
                super.onError(code, msg);
            }

            @Override
            public void onSuccess(Response call, ProgressReply response) {
                // Clearing examInProgress stops onDestroy from saving answers again, and deleting
                // the record stops a later visit from resuming this exam.
                activity.setResult(RESULT_OK);
                examInProgress = false;

                deleteHistory();
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                    countDownTimer = null;
                }

                // When hasMore is false, the score dialog cannot be cancelled and confirming it
                // closes the screen; otherwise only the reply's message is shown.
                if (!response.hasMore) {
                    // A progressStatus of 0 means failed; any other value is treated as passed.
                    // total, completed and pending hold the single-choice, multiple-choice and
                    // true/false scores.
                    String qualified = response.progressStatus == 0 ? "未通过考试" : "已通过考试";
                    String scoreSingleChoice = "单选：" + response.total + "分";
                    String scoreMultiChoice = "多选：" + response.completed + "分";
                    String scoreJudgment = "判断：" + response.pending + "分";

                    String score = qualified + "\n" + scoreSingleChoice + "\n" + scoreMultiChoice + "\n" + scoreJudgment;

                    com.zcolin.gui.ZConfirm.instance(activity).setIsCancelable(false).setMessage(score).addSubmitListener(new ZDialog.ConfirmCallback() {
                        @Override
                        public boolean onSubmit() {
                            activity.finish();

                            return true;
                        }
                    }).show();
                } else {
                    ToastUtils.show(response.message);
                }
            }
        });
    }


    /*************************************** 历史答案 ****************************************/
    private ArrayList<String> collectAnswers() {
        // One entry per question in adapter order, null answers included, so the list index
        // matches the restore loop in readActivityParams. Callers reach it only after
        // showQuestions has created the adapter.
        ArrayList<String> chooseAnswers = new ArrayList<>();
        for (ArchiveListReply.ArchiveGroup questionGroup : answerAdapter.getItems()) {
            chooseAnswers.add(questionGroup.summary);
        }
        return chooseAnswers;
    }

    public boolean saveHistory() {
        TAExamHistory examHistory = new TAExamHistory();
        // The record is keyed by exam id and current username, the same two fields loadHistory
        // filters on.
        examHistory.setId(examId);
        examHistory.setUserId(LoginSession.getUsername());
        examHistory.setStartTime(startTime);
        examHistory.setMillisUntilFinishedTime(remainingMillis);
        examHistory.setContent(GsonUtil.toJson(collectAnswers()));

        return DbManager.getInstance().save(examHistory);
    }

    //加载历史记录
    public TAExamHistory loadHistory() {
        TAExamHistory examHistory = null;

        try {

            QueryBuilder<TAExamHistory> queryBuilder = DbManager.getInstance().queryBuilder(TAExamHistory.class);

            // The record must match both the exam id and the logged-in username; limit(1) keeps at
            // most one. Any exception is logged and treated as no record.
            queryBuilder.where(TAExamHistoryDao.Properties.Id.eq(examId), new WhereCondition[0]);
            queryBuilder.where(TAExamHistoryDao.Properties.UserId.eq(LoginSession.getUsername()), new WhereCondition[0]);
            queryBuilder.limit(1);

            List<TAExamHistory> dbHistories = DbManager.getInstance().query(queryBuilder);

            if (dbHistories.size() > 0) {
                examHistory = dbHistories.get(0);
            }
        } catch (Exception ex) {
            ThrowableExtension.printStackTrace(ex);
        }

        return examHistory;
    }

    public void deleteHistory() {
        // Only the record loaded in prepareExam is removed; when none was loaded this does
        // nothing.
        if (history != null) {
            DbManager.getInstance().delete(history);
        }
    }

    //计时器
    @SuppressLint("HandlerLeak")
    class ExamCountDownTimer extends CountDownTimer {
        ExamCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Splits the remaining time into whole minutes and seconds. For example, 125400 ms is
            // 125 s, which shows as "02:05".
            long minutes = (millisUntilFinished / 1000) / 60;
            long seconds = (millisUntilFinished / 1000) % 60;

            String times = String.format(Locale.CHINA, "%1$02d:%2$02d", minutes, seconds);

            countdownView.setText(times);

            remainingMillis = millisUntilFinished;
        }

        @Override
        public void onFinish() {
            // When time runs out, the answers are submitted automatically, subject to the checks
            // in bindZClickMethods.
            countdownView.setText("00:00");
            bindZClickMethods();
            ToastUtils.showLong("考试结束");
        }
    }
}
