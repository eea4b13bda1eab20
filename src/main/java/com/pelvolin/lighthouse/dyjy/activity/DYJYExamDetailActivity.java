/*
 * Runs one exam paper. It loads the exam detail for the passed id, lists the questions and, while
 * the exam is in progress (state 1), counts down the time and submits the answers.
 * readActivityParams either resumes from a locally saved ExamHistory (start time, remaining
 * milliseconds, answers) or starts a fresh timer from the exam length. Submission goes through
 * bindZClickMethods, called from the confirm prompt or when the timer finishes. Leaving before a
 * successful submit saves the answers and remaining time to the local database under the exam id
 * and username, so the next visit resumes; initExamRecord must run before the load because the
 * load reads savedRecord.
 */
package com.pelvolin.lighthouse.dyjy.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.TextView;

import com.pelvolin.frame.http.BaseReply;
import com.pelvolin.frame.http.HttpRequestUtils;
import com.pelvolin.frame.http.callback.ResultCallback;
import com.pelvolin.frame.util.DateUtil;
import com.pelvolin.frame.util.GsonUtil;
import com.pelvolin.frame.util.ToastUtils;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.common.base.ToolbarActivity;
import com.pelvolin.lighthouse.common.db.DbManager;
import com.pelvolin.lighthouse.dyjy.adapter.TestPaperAdapter;
import com.pelvolin.lighthouse.dyjy.api.DyjyRequests;
import com.pelvolin.lighthouse.dyjy.entity.ExamHistory;
import com.pelvolin.lighthouse.dyjy.entity.ExamHistoryDao;
import com.pelvolin.lighthouse.dyjy.http.entity.ExamDetailReply;
import com.pelvolin.lighthouse.dyjy.http.entity.ExamSubmitReply;
import com.pelvolin.lighthouse.master.account.UserSession;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.zcolin.gui.ZConfirm;
import com.zcolin.gui.ZDialog;
import com.zcolin.gui.zrecyclerview.ZRecyclerView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import okhttp3.Response;

import org.greenrobot.greendao.query.QueryBuilder;

/**
 * 答题界面
 */
public class DYJYExamDetailActivity extends ToolbarActivity {

    /**
     * Drives the on-screen clock and keeps remainingTime current for saveRecord; on finish it
     * shows 00:00 and calls bindZClickMethods, which only sends once the exam detail has loaded
     * and the state is 1.
     */
    @SuppressLint("HandlerLeak")
    class ExamCountDownTimer extends CountDownTimer {

        ExamCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Minutes are not wrapped at 60: 125000 ms gives 2 and 5, shown as "02:05", while
            // 3700000 ms gives 61 and 40, shown as "61:40".
            long minutes = millisUntilFinished / 60000L;
            long seconds = millisUntilFinished / 1000L % 60L;
            countdownText.setText(String.format(Locale.CHINA, "%1$02d:%2$02d", minutes, seconds));
            // Stored on every tick so onDestroy can persist how much time was left.
            remainingTime = millisUntilFinished;
        }

        @Override
        public void onFinish() {
            countdownText.setText("00:00");
            bindZClickMethods();
            ToastUtils.showLong("考试结束");
        }
    }

    /**
     * Indexes into requestHandles, so both the load and the submit request can be cancelled in
     * onDestroy.
     */
    private static final int TASK_LOAD = 0;
    private static final int TASK_SUBMIT = 1;
    private String[] requestHandles = new String[2];
    private ZRecyclerView recyclerView;
    private TextView commitButton;
    private TextView countdownText;
    private CountDownTimer countDownTimer;
    private int examState = 0;              //考试状态，1考试中，2已交卷，3已过期
    private long examId = -1;               // 考试id
    private int userRelVersion;             // 用户账号关联的版本

    private TestPaperAdapter subjectAdapter;        // 试题集合adapter
    private ExamDetailReply examDetail;             // 考试详情实体类
    private long startTime;             //得到考试的开始时间
    private long remainingTime;         //记录当前剩余时间
    private boolean examInProgress;    // 当前显示考试详情试卷，考试可以正常答题进行中
    private ExamHistory savedRecord;        // 本地保存的未提交考试记录


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dyjy_answer_system);
        setToolbarTitle("我的考试");
        // A missing id falls back to -1, which is checked below to close the screen.
        examId = params.getLong("id", -1);
        examState = params.getInt("stateFlag");
        userRelVersion = params.getInt("versionUnifiedUserRel");

        if (examId == -1) {
            ToastUtils.show("数据传递错误!");
            finish();
        } else {
            // The saved record is read before initViews, because initViews starts the load that
            // resumes from it.
            initExamRecord();
            initViews();
        }
    }

    private void initExamRecord() {
        // Read for every state so that deleteRecord below has the row to remove when the exam is
        // not in progress.
        savedRecord = queryRecord();
        if (examState != 1) {   // 不是考试中,清除本地记录
            deleteRecord();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        recyclerView.setPullLoadMoreCompleted();
    }

    @Override
    public void onDestroy() {
        // The timer is stopped first, so remainingTime no longer changes before it is saved below.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        // Pending requests are cancelled so their callbacks do not touch this screen after it is
        // gone.
        HttpRequestUtils.cancelRequests(requestHandles);
        if (examInProgress) {  //进入详情页开始考试还没提交，记录到本地
            saveRecord();
        }
        super.onDestroy();
    }

    private void initViews() {
        recyclerView = (ZRecyclerView) getView(R.id.zrecyclerview);
        commitButton = (TextView) getView(R.id.tv_commit_answer);
        countdownText = (TextView) getView(R.id.tv_count_time);
        recyclerView.setIsProceeConflict(true);
        recyclerView.setPullRefreshEnabled(false);

        // Only an in-progress exam gets a submit action; submitted and expired exams just show
        // their label and a zero clock.
        if (examState == 1) {
            commitButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The prompt's callback calls bindZClickMethods, which performs the
                    // submission.
                    ZConfirm.a(activity).a("确定要交卷么?")
                            .a(new ZDialog.ZDialogSubmitInterface() {
                                @Override
                                public boolean a() {
                                    bindZClickMethods();
                                    return true;
                                }
                            }).show();
                }
            });
        } else if (examState == 2) {
            commitButton.setText("已交卷");
            countdownText.setText("00:00");

        } else if (examState == 3) {
            commitButton.setText("已过期");
            countdownText.setText("00:00");
        }

        readActivityParams();
    }

    //****************************************************请求数据********************************************
    public void readActivityParams() {
        // The handle is kept under TASK_LOAD so onDestroy can cancel the load.
        requestHandles[TASK_LOAD] = DyjyRequests.loadExamDetail(examId, userRelVersion, new ResultCallback(ExamDetailReply.class, activity, "正在加载……") {
            @Override
            public void onSuccess(Response response, BaseReply reply) {
                handleReply(response, (ExamDetailReply) reply);
            }

            public void handleReply(Response response, ExamDetailReply reply) {
                // A reply with tranFlag false is handled as success; otherwise only its message is
                // shown, no timer starts and examInProgress stays false.
                if (!reply.tranFlag) {
                    DYJYExamDetailActivity.this.examDetail = reply;

                    showSubjects(reply.examinationList);
                    if (examState == 1) {
                        if (savedRecord != null) {
                            // Resuming keeps the original start time, and the clock continues from
                            // the saved remaining milliseconds rather than the full exam length.
                            DYJYExamDetailActivity.this.startTime = savedRecord.startTime;
                            countDownTimer = new ExamCountDownTimer(savedRecord.millisUntilFinishedTime, 1000);
                            //为保证历史的答案不丢失
                            List<String> optionIds = GsonUtil.fromJsonList(savedRecord.content, String.class);
                            // Saved answers are copied back by position, so they only apply when
                            // the counts match: 10 saved answers for 10 questions give question i
                            // answer i, while 10 saved for 9 questions deletes the record.
                            if (reply.examinationList != null && optionIds != null && reply.examinationList.size() == optionIds.size()) {
                                for (int i = 0; i < reply.examinationList.size(); i++) {
                                    reply.examinationList.get(i).optionIds = optionIds.get(i);
                                }
                            } else { //当发现有数据被修改说明该记录已经失效，抛弃改历史记录
                                deleteRecord();
                            }
                        } else {
                            // Exam length is in minutes: 30 becomes 30 * 60 * 1000 = 1800000 ms.
                            countDownTimer = new ExamCountDownTimer(reply.examLength * 60 * 1000, 1000);    // 按分钟倒计分
                            startTime = System.currentTimeMillis();
                        }
                        countDownTimer.start();
                    }

                    // Set only after a successful load, so a failed load or an exam not in
                    // progress is never saved in onDestroy; it also means subjectAdapter exists
                    // when saveRecord collects answers.
                    examInProgress = examState == 1;
                } else {
                    ToastUtils.show(reply.message);
                }
            }

            @Override
            public void onError(int error_num, String msg) {
                super.onError(error_num, msg);
                // On failure the list still gets an adapter, with null items.
                showSubjects(null);
            }

            @Override
            public void onFinished() {
                super.onFinished();
                recyclerView.setPullLoadMoreCompleted();
            }
        });
    }


    //***********************************************显示试题集合***********************************************************
    public void showSubjects(List<ExamDetailReply.SubjectBean> subjectBeans) {
        // The adapter is created once and keeps the exam state it was built with; later calls only
        // replace its items.
        if (subjectAdapter == null) {
            subjectAdapter = new TestPaperAdapter(examState);
            recyclerView.setAdapter(subjectAdapter);
        }
        subjectAdapter.setItems(subjectBeans);
    }

    //*****************************************************提交试题*************************************************

    public void bindZClickMethods() {
        // Guards both callers, the confirm prompt and the timer's onFinish: nothing is sent before
        // the detail has loaded or for an exam that is not in progress.
        if (examDetail != null && examState == 1) {   //考试中ing... 并且考试完毕或者点击交卷
            // The start time is sent as text in this pattern, ending in a literal Z.
            String formatStartTime = DateUtil.formatMillis(startTime, "yyyy-MM-dd'T'HH:mm:ss'Z'");
            requestHandles[TASK_SUBMIT] = DyjyRequests.submitExam(examDetail, formatStartTime, new ResultCallback(ExamSubmitReply.class, activity, "正在提交……") {
                @Override
                public void onSuccess(Response response, BaseReply reply) {
                    handleReply(response, (ExamSubmitReply) reply);
                }

                public void handleReply(Response response, ExamSubmitReply reply) {
                    // A reply flagged as failed keeps the local record and the timer, so the exam
                    // can still be submitted or resumed.
                    activity.setResult(RESULT_OK);
                    if (!reply.tranFlag) {
                        // Clearing examInProgress stops onDestroy from saving the finished exam
                        // again.
                        examInProgress = false;
                        deleteRecord();
                        if (countDownTimer != null) {
                            countDownTimer.cancel();
                            countDownTimer = null;
                        }
                        // Only the string "0" means not passed; any other value, null included,
                        // shows passed.
                        String examPass = "0".equals(reply.passFlag) ? "未通过考试" : "已通过考试";
                        String content = examPass + "\n单选：" + reply.radioScore + "分\n多选：" + reply.checkBoxScore + "分\n判断：" + reply.judgeScore + "分";
                        ZConfirm.a(activity)
                                .a(false)
                                .a(content)
                                .a(new ZDialog.ZDialogSubmitInterface() {
                                    @Override
                                    public boolean a() {
                                        activity.finish();
                                        return true;
                                    }
                                }).show();
                    } else {
                        ToastUtils.show(reply.message);
                    }
                }

                @Override
                public void onError(int error_num, String msg) {
                    super.onError(error_num, msg);
                }
            });
        }
    }


    // 收集遍历所有的试题答案
    private ArrayList<String> collectOptionIds() {
        // Answers are collected in adapter order, the order readActivityParams restores them by
        // index; null answers are kept so positions stay aligned.
        ArrayList<String> list = new ArrayList<>();
        for (ExamDetailReply.SubjectBean item : subjectAdapter.getItems()) {
            list.add(item.optionIds);
        }
        return list;
    }

    //********************答题记录数据库操作***************************

    public boolean saveRecord() {
        // The record takes the exam id as its id and the username as its owner, matching the two
        // filters in queryRecord; the answers are stored as a JSON list of strings.
        ExamHistory history = new ExamHistory();
        history.setId(examId);
        history.setUserId(UserSession.getUsername());
        history.setStartTime(startTime);
        history.setMillisUntilFinishedTime(remainingTime);
        history.setContent(GsonUtil.toJson(collectOptionIds()));
        return DbManager.getInstance().save(history);
    }

    public ExamHistory queryRecord() {
        ExamHistory history = null;
        // Any failure in the query is printed and yields null, which the load treats as no saved
        // record, starting a fresh timer.
        try {
            QueryBuilder queryBuilder = DbManager.getInstance().queryBuilder(ExamHistory.class);
            queryBuilder
                    .where(ExamHistoryDao.Properties.Id.eq(examId))
                    .where(ExamHistoryDao.Properties.UserId.eq(UserSession.getUsername()))
                    .limit(1);
            List<ExamHistory> list = DbManager.getInstance().query(queryBuilder);
            if (list.size() > 0) {
                history = list.get(0);
            }
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
        return history;
    }

    public void deleteRecord() {
        // Only removes the record read in initExamRecord; if none was found this does nothing.
        if (savedRecord != null) {
            DbManager.getInstance().delete(savedRecord);
        }
    }
}
