/*
 * Shows one exam and, when stateFlag is 1, runs it as a timed attempt that can be interrupted and
 * resumed. onCreate reads the exam id and state, loads any saved attempt from the local
 * EXAM_HISTORY table (deleting it unless in state 1), sets up the views and requests the exam
 * detail. On success the subjects are shown and, in state 1, a countdown starts either from the
 * saved remaining time with restored answers or from the full exam length. The countdown records
 * remaining milliseconds each tick; if the screen is destroyed before submission, onDestroy saves
 * start time, remaining time and each subject's optionIds so the next visit can resume.
 * Submitting, by button or when time runs out, sends the answers, clears the saved attempt and
 * shows the scores.
 */
package com.pelvolin.lighthouse.gbxx.amodule.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.TextView;

import com.pelvolin.frame.http.HttpRequestUtils;
import com.pelvolin.frame.http.callback.ResultCallback;
import com.pelvolin.frame.util.DateUtil;
import com.pelvolin.frame.util.GsonUtil;
import com.pelvolin.frame.util.ToastUtils;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.common.base.ToolbarActivity;
import com.pelvolin.lighthouse.common.db.DbManager;
import com.pelvolin.lighthouse.dyjy.entity.ExamHistory;
import com.pelvolin.lighthouse.dyjy.entity.ExamHistoryDao;
import com.pelvolin.lighthouse.gbxx.amodule.adapter.ExamSubjectAdapter;
import com.pelvolin.lighthouse.gbxx.api.GbxxApi;
import com.pelvolin.lighthouse.dyjy.http.entity.ExamDetailReply;
import com.pelvolin.lighthouse.dyjy.http.entity.ExamSubmitReply;
import com.pelvolin.lighthouse.master.account.UserSession;
import com.zcolin.gui.BaseDialog;
import com.zcolin.gui.ConfirmDialog;
import com.zcolin.gui.zrecyclerview.ZRecyclerView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import okhttp3.Response;

import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;

/**
 * 考试详情
 */
public class GBXXExamDetailActivity extends ToolbarActivity {
    private ZRecyclerView recyclerView;
    private TextView submitView;
    private TextView countDownView;

    /**
     * Slot 0 is the detail request and slot 1 the submit request; both are cancelled in onDestroy.
     */
    private String[] requestIds = new String[2];

    private ExamSubjectAdapter adapter;

    /**
     * Only state 1 enables the submit button, the countdown and local saving; states 2 and 3 are
     * read-only views.
     */
    private int stateFlag = 0; //1 考试中 2 我的考试 3 过期考试
    private long examId = -1; //考试的id
    /**
     * Wall-clock millis of the attempt start; kept across resumes via the saved record.
     */
    private long startTime; //开始考试的时间

    private CountDownTimer countDownTimer;
    /**
     * Updated on every tick and written to the saved record, so a resumed attempt continues from
     * the last tick, not from the moment of leaving.
     */
    private long           remainingMillis; //保存剩余毫秒数
    //本地保存的对象
    private ExamHistory    savedHistory;
    /**
     * Becomes true only after the detail loads in state 1 and false after a successful submit; it
     * decides whether onDestroy saves the attempt.
     */
    private boolean        unsubmitted;    //是否未提交
    //考试详情
    private ExamDetailReply examDetail;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dyjy_answer_system);
        setToolbarTitle("我的考试");

        examId = params.getLong("id"); //考试id
        stateFlag = params.getInt("stateFlag"); //1 考试中 2 我的考试 3 过期考试

        // Only -1 is treated as missing; any other value, including 0, goes on to load.
        if (examId == -1) {
            ToastUtils.show("数据传递错误!");
            finish();
            return;
        }

        //是否需要恢复上一次的状态
        restoreState();

        initViews();
    }

    private void restoreState() {
        savedHistory = loadSavedHistory();
        // Outside an active attempt a leftover saved record is discarded; savedHistory keeps the
        // loaded object, though the row is gone.
        if (stateFlag != 1) { //如果不是正在考试的界面，需要把数据库历史记录消除掉
            deleteSavedHistory();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Ends any refresh indicator left running if the screen stops while a request is pending.
        recyclerView.setRefreshCompleted();      //防止可能存在的在等待中退出activity的情况
    }

    @Override
    public void onDestroy() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        HttpRequestUtils.cancelRequests(requestIds);

        //保存本地状态
        if (unsubmitted) {
            saveLocalState();
        }

        super.onDestroy();
    }

    private void initViews() {
        recyclerView = (ZRecyclerView) findView(R.id.zrecyclerview);
        submitView = (TextView) findView(R.id.tv_commit_answer);
        countDownView = (TextView) findView(R.id.tv_count_time);

        recyclerView.setIsProceeConflict(true);
        // Pull-to-refresh is off; the list is filled only by the single detail request.
        recyclerView.setPullRefreshEnabled(false); //关闭下拉

        //提交按钮的支持
        if (stateFlag == 1) {
            submitView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) { //提交按钮

                    ConfirmDialog.instance(activity).setMessage("确定要交卷么?")
                                                     .setSubmitListener(new BaseDialog.OnSubmitListener() {
                                                         @Override
                                                         public boolean onSubmit() {
                                                             submitExam();
                                                             return true;
                                                         }
                                                     }).show();


                }
            });
        } else if (stateFlag == 2) { //我的考试
            submitView.setText("已交卷");
            countDownView.setText("00:00");
        } else if (stateFlag == 3) { //过期考试
            submitView.setText("已过期");
            countDownView.setText("00:00");
        }

        //请求数据并展示
        loadExamDetail();
    }

    /**
     * 加载考试数据
     */
    public void loadExamDetail() {
        // The callback is given the activity and a loading message, and onFinished also clears the
        // list's refresh state.
        requestIds[0] = GbxxApi.requestExamDetail(examId, new ResultCallback<ExamDetailReply>(ExamDetailReply.class, activity, "正在加载……") {
            @Override
            public void onSuccess(Response call, ExamDetailReply response) {
                handleSuccess(call, response);
            }

            public void handleSuccess(Response call, ExamDetailReply reply) {
                //加载状态或者未提交的数据恢复
                examDetail = reply; //加载考试数据成功以后，才能缓存该对象
                showSubjects(reply.examinationList);
                //数据加载成功才开始计时
                if (stateFlag == 1) {
                    if (savedHistory != null) {
                        startTime = savedHistory.startTime;
                        countDownTimer = new ExamCountDownTimer(savedHistory.millisUntilFinishedTime, 1000);
                        //判断数据库保存的题目和网络请求到的是否一致
                        List<String> options = GsonUtil.fromJsonList(savedHistory.content, String.class);
                        // Answers are restored by position, so they are applied only when the
                        // saved list and the new subject list have the same length.
                        if (reply.examinationList != null && options != null && reply.examinationList.size() == options.size()) {
                            for (int i = 0; i < reply.examinationList.size(); i++) { //恢复每个题目的状态
                                reply.examinationList.get(i).optionIds = options.get(i);
                            }
                        } else { //如果题目和本地存储不一致，清除该条无效记录，然后直接走第一次考试的流程
                            deleteSavedHistory();
                        }
                    } else {
                        // Minutes to milliseconds; for example an examLength of 45 gives 45 * 60 *
                        // 1000 = 2,700,000 ms.
                        countDownTimer = new ExamCountDownTimer(reply.examLength * 60 * 1000, 1000);
                        startTime = System.currentTimeMillis(); //如果不是恢复的，就是新进界面，或者是重新开始答题
                    }
                    countDownTimer.start();
                }
                // Marks the attempt as unsaved only once data is present, so a failed load never
                // writes an empty record in onDestroy.
                unsubmitted = stateFlag == 1;
            }

            @Override
            public void onError(int errCode, String errMessage) {
                super.onError(errCode, errMessage);
                showSubjects(null);
            }

            @Override
            public void onFinished() {
                super.onFinished();
                recyclerView.setRefreshCompleted();
            }
        });
    }


    /**
     * The adapter is created once with the current stateFlag and reused; later calls only replace
     * its data, and null is passed after a load error.
     */
    public void showSubjects(List<ExamDetailReply.SubjectBean> list) {
        if (adapter == null) {
            adapter = new ExamSubjectAdapter(stateFlag);
            recyclerView.setAdapter(adapter);
        }
        adapter.setData(list);
    }

    /**
     * 提交考试结果
     */
    public void submitExam() {
        // Blocks submission before the detail has loaded and in read-only states; the countdown's
        // onFinish relies on this too.
        if (examDetail == null || stateFlag != 1) {
            return;
        }

        // The value sent as the finish time is startTime formatted as an ISO-8601 UTC-style
        // string.
        String finishTime = DateUtil.formatMillis(startTime, "yyyy-MM-dd'T'HH:mm:ss'Z'");

        requestIds[1] = GbxxApi.submitExam(examDetail, finishTime, new ResultCallback<ExamSubmitReply>(ExamSubmitReply.class, activity, "正在提交……") {
            @Override
            public void onSuccess(Response call, ExamSubmitReply response) {
                handleSuccess(call, response);
            }

            public void handleSuccess(Response call, ExamSubmitReply reply) {
                //交卷成功将之前的数据删除
                activity.setResult(Activity.RESULT_OK);
                // Cleared first so onDestroy, which the dialog's finish will trigger, does not
                // save the submitted attempt again.
                unsubmitted = false;
                deleteSavedHistory();
                if (countDownTimer != null) { //手动点击提交的时候，需要把countDown时间取消
                    countDownTimer.cancel();
                    countDownTimer = null;
                }

                // passFlag "0" means failed; any other value, including null, is shown as passed.
                String passResult = "0".equals(reply.passFlag) ? "未通过考试" : "已通过考试";
                String radio = "单选：" + reply.radioScore + "分";
                String check = "多选：" + reply.checkBoxScore + "分";
                String judger = "判断：" + reply.judgeScore + "分";
                String result = passResult + "\n" + radio + "\n" + check + "\n" + judger;
                ConfirmDialog.instance(activity)
                                                 .setIsCancelable(false)
                                                 .setMessage(result)
                                                 .setSubmitListener(new BaseDialog.OnSubmitListener() {
                                                     @Override
                                                     public boolean onSubmit() {
                                                         activity.finish();
                                                         return true;
                                                     }
                                                 })
                                                 .show();
            }
        });
    }

    /**
     * 收集每个题目的选项id
     */
    private ArrayList<String> collectOptionIds() {
        // One entry per subject in adapter order, matching the index-based restore in
        // loadExamDetail.
        ArrayList<String> optionList = new ArrayList<>();
        List<ExamDetailReply.SubjectBean> data = adapter.getData();
        for (ExamDetailReply.SubjectBean item : data) {
            optionList.add(item.optionIds);
        }
        return optionList;
    }

    //=============本地状态的保存和加载==============

    /**
     * 本地保存
     */
    public boolean saveLocalState() {
        ExamHistory history = new ExamHistory();
        // gbxx exams share the dyjy table EXAM_HISTORY; they are kept under the negated exam id so
        // that they do not overwrite a dyjy exam of the same id.
        history.setId(-examId);
        // The username is stored so a record is restored only for the same signed-in user.
        history.setUserId(UserSession.getUsername());
        history.setStartTime(startTime);
        history.setMillisUntilFinishedTime(remainingMillis);
        history.setContent(GsonUtil.toJson(collectOptionIds()));

        // Saving again for the same exam reuses that id.
        return DbManager.getInstance().save(history);
    }

    /**
     * 加载本地保存的记录
     */
    public ExamHistory loadSavedHistory() {
        ExamHistory dbHistory = null;
        try { //查询出错时返回null
            QueryBuilder queryBuilder = DbManager.getInstance().queryBuilder(ExamHistory.class);
            // Looks up the negated id, matching saveLocalState, together with the current
            // username.
            queryBuilder.where(ExamHistoryDao.Properties.Id.eq(-examId), new WhereCondition[0]); //按考试id和用户名查询
            queryBuilder.where(ExamHistoryDao.Properties.UserId.eq(UserSession.getUsername()), new WhereCondition[0]);
            queryBuilder.limit(1);
            List list = DbManager.getInstance().query(queryBuilder);
            // Returns the first match or null; any query exception is printed and also yields
            // null, so a load error is treated as "no saved attempt".
            dbHistory = list.size() > 0 ? (ExamHistory) list.get(0) : null;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dbHistory;
    }

    /**
     * 删除本地保存的历史记录
     */
    public void deleteSavedHistory() {
        // Deletes the record loaded at startup; a record saved later in this activity is not held
        // here.
        if (savedHistory != null) {
            DbManager.getInstance().delete(savedHistory);
        }
    }

    //================考试计时==================

    /**
     * 考试计时器
     */
    @SuppressLint("HandlerLeak")
    class ExamCountDownTimer extends CountDownTimer {

        ExamCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Whole minutes and leftover seconds; for example 125,000 ms gives m = 2 and s = 5,
            // shown as "02:05".
            long m = millisUntilFinished / (1000 * 60);
            long s = millisUntilFinished / 1000 % 60;
            String time = String.format(Locale.CHINA, "%1$02d:%2$02d", m, s);
            countDownView.setText(time);
            remainingMillis = millisUntilFinished;
        }

        @Override
        public void onFinish() { //计时结束，直接提交考试
            countDownView.setText("00:00");
            // Time-out submits automatically; submitExam does nothing if the detail never loaded
            // or the state is not 1.
            submitExam();
            ToastUtils.show("考试结束");
        }
    }
}
