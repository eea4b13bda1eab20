/*
 * Runs an exam. It loads the questions for an exam id and shows them in a list. When the exam is
 * open (stateFlag 1), it counts down examLength minutes and submits the answers when the user
 * confirms or when the timer ends. readActivityParams stores the loaded reply in examDetail, and
 * bindZClickMethods submits it together with startTime and commitFlag. States 2 and 3 are
 * read-only: they show fixed labels and set up no timer and no submit handler. onDestroy cancels
 * the timer and both tracked requests.
 */
package com.pelvolin.lighthouse.newebranch.amodule.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.TextView;

import com.pelvolin.frame.http.HttpRequestUtils;
import com.pelvolin.frame.http.callback.ResultCallback;
import com.pelvolin.frame.util.DateUtil;
import com.pelvolin.frame.util.ToastUtils;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.common.base.ToolbarActivity;
import com.pelvolin.lighthouse.newebranch.amodule.adapter.ExamAdapter;
import com.pelvolin.lighthouse.newebranch.api.EBranchApi;
import com.pelvolin.lighthouse.newebranch.http.entity.ExamDetailReply;
import com.pelvolin.lighthouse.newebranch.http.entity.ExamSubmitReply;
import com.zcolin.gui.c;
import com.zcolin.gui.zrecyclerview.ZRecyclerView;

import java.util.List;
import java.util.Locale;

/*
学习测试
 */
public class NewEBranchExamDetailActivity extends ToolbarActivity {
    private String examId = "-1";//进行考试时的试卷Id
    /**
     * Only the confirm callback sets this to "1", so a submit started by the timer sends "0"
     * unless the user confirmed earlier.
     */
    private String commitFlag = "0";//提交标识
    private int examLength;//考试时长（分钟）
    private int stateFlag = 0;//考试状态（1未交卷，2已交卷，3已过期）

    /**
     * Set when the countdown starts after the questions load, and sent with the submit as the
     * start time.
     */
    private long startTime;
    private long remainMillis;
    private ExamDetailReply examDetail;

    private ZRecyclerView recyclerView;
    private ExamAdapter adapter;
    private TextView commitView;
    private TextView countTimeView;
    private CountDownTimer timer;

    /**
     * Slot 0 holds the detail request and slot 1 the submit request; onDestroy cancels both
     * together.
     */
    private String[] requestIds = new String[2];

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_ebranch_answer_system);
        setToolbarTitle("学习测试");

        examId = params.getString("id");
        stateFlag = params.getInt("stateFlag");
        examLength = params.getInt("examLength");

        // The activity closes when the caller passes "-1" as the id.
        if ("-1".equals(examId)) {
            ToastUtils.show("数据传递错误!");
            finish();
        } else {
            initView();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        recyclerView.setPullLoadMoreCompleted();
    }

    @Override
    public void onDestroy() {
        // The timer exists only when stateFlag is 1 and the detail has loaded, and it is cleared
        // again after a submit reply.
        if (timer != null) {
            timer.cancel();
        }
        HttpRequestUtils.cancelRequests(requestIds);
        super.onDestroy();
    }

    private void initView() {
        recyclerView = (ZRecyclerView) findView(R.id.zrecyclerview);
        commitView = (TextView) findView(R.id.tv_commit_answer);
        countTimeView = (TextView) findView(R.id.tv_count_time);

        recyclerView.setIsProceeConflict(true);
        // Pull refresh is off, so the questions load only once, from initView.
        recyclerView.setPullRefreshEnabled(false);

        // Only an open exam gets a click handler on the submit view; the callback given with the
        // prompt text sets commitFlag to "1", submits, and returns true.
        if (stateFlag == 1) {
            commitView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    com.zcolin.gui.a_2.a(activity).a("确定要交卷么?").a(new c.c_2() {
                        @Override
                        public boolean a() {
                            commitFlag = "1";
                            bindZClickMethods(); //交卷
                            return true;
                        }
                    }).show();

                }
            });

        } else if (stateFlag == 2) {
            // A finished or expired exam shows a fixed label and a zeroed clock and never starts a
            // countdown.
            commitView.setText("已交卷");
            countTimeView.setText("00:00");

        } else if (stateFlag == 3) {
            commitView.setText("已过期");
            countTimeView.setText("00:00");
        }
        /*获取数据*/
        readActivityParams();

    }

    /*获取数据*/
    public void readActivityParams() {
        requestIds[0] = EBranchApi.getExamDetail(examId, new ResultCallback<ExamDetailReply>(ExamDetailReply.class, activity, "正在加载……") {
            @Override
            public void onSuccess(okhttp3.Response t, ExamDetailReply examDetailReply) {
                handleReply(t, examDetailReply);
            }

            public void handleReply(okhttp3.Response t, ExamDetailReply reply) {
                // A non-200 code shows the error and leaves examDetail null, so no timer starts
                // and any later submit returns early.
                if (reply.code != 200) {
                    ToastUtils.show(reply.getErrorMessage());
                } else {
                    examDetail = reply;
                    showQuestions(reply.data);
                    if (stateFlag == 1) {
                        // Minutes are converted to milliseconds with a one-second tick; for
                        // example, examLength 30 gives 60 * 1000 * 30 = 1,800,000 ms. startTime is
                        // taken just before the timer starts.
                        timer = new ExamCountdownTimer(60 * 1000 * examLength, 1000);
                        startTime = System.currentTimeMillis();
                        timer.start();
                    }
                }
            }

            @Override
            public void onError(int code, String message) {
                super.onError(code, message);
                // On error the adapter is still created and given null, so the list exists even
                // without questions.
                showQuestions(null);
            }

            @Override
            public void onFinished() {
                super.onFinished();
                recyclerView.setPullLoadMoreCompleted();
            }
        });
    }

    public void showQuestions(List<ExamDetailReply.DataBean> questions) {
        // The adapter is created once, and the stateFlag it is given at that point is fixed for
        // its lifetime.
        if (adapter == null) {
            adapter = new ExamAdapter(stateFlag);
            recyclerView.setAdapter(adapter);
        }
        adapter.setDatas(questions);
    }

    //交卷
    public void bindZClickMethods() {
        // Nothing is submitted until the detail has loaded, and only an open exam submits at all.
        if (examDetail == null) {
            return;
        }

        if (1 == stateFlag) {
            // Both times use the pattern yyyy-MM-dd HH:mm:ss; the end time is the moment of
            // submitting.
            String starttime = DateUtil.formatMillis(startTime, "yyyy-MM-dd HH:mm:ss");
            String endTime = DateUtil.formatMillis(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss");
            requestIds[1] = EBranchApi.submitExam(examDetail, examId, commitFlag, starttime, endTime, new ResultCallback<ExamSubmitReply>(ExamSubmitReply.class, activity, "正在提交……") {
                @Override
                public void onSuccess(okhttp3.Response t, ExamSubmitReply examSubmitReply) {
                    handleReply(t, examSubmitReply);
                }

                public void handleReply(okhttp3.Response t, ExamSubmitReply reply) {
                    // RESULT_OK is set for any reply, even a non-200 one, and the timer is stopped
                    // so onFinish cannot submit a second time.
                    activity.setResult(RESULT_OK);

                    if (timer != null) {
                        timer.cancel();
                        timer = null;
                    }

                    if (reply.code == 200) {
                        // A passFlag of 0 means not passed and any other value means passed; the
                        // callback given with the score text finishes the activity.
                        String passFlag = reply.data.passFlag == 0 ? "未通过考试" : "已通过考试";
                        String sscore = "单选：" + reply.data.sscore + "分";
                        String mscore = "多选：" + reply.data.mscore + "分";
                        String jscore = "判断：" + reply.data.jscore + "分";
                        String finalscore = "总分：" + reply.data.userScore + "分";

                        String info = passFlag + "\n" + sscore + "\n" + mscore + "\n" + jscore + "\n" + finalscore + "\n";
                        com.zcolin.gui.a_2.a(activity).a(false).a(info)
                                .a(new c.c_2() {
                                    @Override
                                    public boolean a() {
                                        activity.finish();
                                        return true;
                                    }
                                })
                                .show();
                    } else {
                        ToastUtils.show("Error : " + reply.code);
                    }
                }

                @Override
                public void onError(int code, String message) {
                    super.onError(code, message);
                }
            });
        }

    }

    @SuppressLint("HandlerLeak")
    class ExamCountdownTimer extends CountDownTimer {
        ExamCountdownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // For example, 125,000 ms gives 2 minutes and 125 % 60 = 5 seconds, shown as "02:05";
            // minutes are not capped at 59, so 90 minutes shows "90:00".
            long minutes = millisUntilFinished / 60000;
            long seconds = millisUntilFinished / 1000 % 60;
            String mLeftTime = String.format(Locale.CHINA, "%1$02d:%2$02d", minutes, seconds);
            countTimeView.setText(mLeftTime);

            remainMillis = millisUntilFinished;
        }

        @Override
        public void onFinish() {
            // When time runs out the clock is zeroed and the submit runs with whatever commitFlag
            // holds at that moment.
            countTimeView.setText("00:00");

            // 交卷
            bindZClickMethods();
            ToastUtils.showLong("考试结束");
        }
    }
}
