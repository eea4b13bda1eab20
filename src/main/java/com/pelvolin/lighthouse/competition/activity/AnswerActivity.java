/*
 * Runs a timed quiz screen that loads a list of subjects for the mode passed in the launching
 * intent and shows one subject at a time by replacing an AnswerItemFragment in R.id.container. The
 * OnPrevNextListener callbacks and gotoSubject move between positions, while readActivityParams
 * and getSubject hand out the shared subjectList, whose option selections are what allAnswered,
 * submitExam and uploadAnswers read. submitExam scores locally and submitToServer uploads the
 * selections for server scoring; both end in showResult, which fills resultBundle and opens
 * ExamResultsActivity. A return from that page can finish the activity or switch it into review,
 * where exam mode first fetches the correct answers. ActivityTracker events are opened in onCreate
 * and closed in onDestroy under one random session id.
 */
package com.pelvolin.lighthouse.competition.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;

import com.pelvolin.frame.http.BaseReply;
import com.pelvolin.frame.http.callback.ResultCallback;
import com.pelvolin.frame.util.Logger;
import com.pelvolin.frame.util.ToastUtils;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.common.base.ActivityParam;
import com.pelvolin.lighthouse.common.base.ToolbarActivity;
import com.pelvolin.lighthouse.common.stats.ActivityTracker;
import com.pelvolin.lighthouse.competition.answer.AnswerItemFragment;
import com.pelvolin.lighthouse.competition.display.ElapsedClock;
import com.pelvolin.lighthouse.competition.display.UserParams;
import com.pelvolin.lighthouse.competition.http.CompetitionApi;
import com.pelvolin.lighthouse.competition.http.entity.EXAMBean;
import com.pelvolin.lighthouse.competition.http.entity.EXAMBean.DataBean.SubjectInfoListBean;
import com.pelvolin.lighthouse.competition.http.entity.EXAMBean.DataBean.SubjectInfoListBean.OptionInfoListBean;
import com.pelvolin.lighthouse.competition.http.entity.ExamAnswerBean;
import com.pelvolin.lighthouse.competition.http.entity.ExamAnswerBean.DataBean.DateListBean;
import com.pelvolin.lighthouse.competition.http.entity.ExamResultBean;
import com.pelvolin.lighthouse.competition.http.entity.ExamResultReply;
import com.pelvolin.lighthouse.master.account.UserSession;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import okhttp3.Response;

/**
 * Every navigation builds a new fragment for the target index and replaces the one in
 * R.id.container; none of these transactions adds to the back stack.
 */
@ActivityParam(isImmerse = false)
public class AnswerActivity extends ToolbarActivity implements AnswerItemFragment.OnPrevNextListener {
    private static final String TAG = AnswerActivity.class.getSimpleName();
    /**
     * Each successful load clears and refills this list, and readActivityParams and getSubject
     * return its elements themselves, so selections made through them are the ones scoring and
     * upload see.
     */
    private List<SubjectInfoListBean> subjectList = new ArrayList<>();
    /**
     * Only loadExam sets this, so in the other modes it stays null, and uploadAnswers then logs
     * and returns without posting.
     */
    private EXAMBean.DataBean examData;
    private String title;
    private String chapterId;
    private String type;
    private String sessionId;
    /**
     * Passed to every AnswerItemFragment.newInstance; it comes from the server's totalSubject, not
     * from subjectList.size(), and stays 1 until a load succeeds.
     */
    private int totalSubject=1;
    /**
     * Points added per right subject in submitExam; only loadRandomSubjects sets it, so a local
     * score in the other modes stays 0.
     */
    private int subjectScore=0;
    /**
     * Last time text from the clock, so the local result reports the time shown when the callback
     * stopped it.
     */
    private String timeText = "";
    /**
     * Ticks every 1000 ms once bindZClickMethods starts it; each tick shows the time in the right
     * toolbar button with a two-space prefix and keeps it in timeText.
     */
    private ElapsedClock timer = new ElapsedClock(new ElapsedClock.TickListener() {
        @Override
        public void onTick(String time, long elapsedTime) {
            setRightText("  " + time);
            timeText = time;
        }
    }, 1000L);


    /**
     * Reused for every launch of the result page: showResult clears and refills it, so during
     * review handleExit can reopen the page with the last result.
     */
    Bundle resultBundle = new Bundle();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_answer);
        // The launching intent must carry a Bundle under "data"; title, type and id come from it
        // and isReview defaults to false.
        Bundle data = getIntent().getBundleExtra("data");
        title = data.getString("title");
        type = data.getString("type");
        chapterId = data.getString("id");
        isReview = data.getBoolean("isReview",false);
        setToolbarTitle(title);
        // Any type other than the three known ones loads nothing and leaves the container empty.
        loadByType(type);


        // One fresh id per activity instance pairs this beginEvent with the endEvent in onDestroy.
        sessionId = UUID.randomUUID().toString();
        ActivityTracker.beginEvent(sessionId);

        // Bounds are set from the intrinsic size because setCompoundDrawables, unlike its
        // WithIntrinsicBounds variant, does not size the drawable itself.
        final Drawable d = getResources().getDrawable(R.drawable.icon_timer);
        d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        getRightButton().setCompoundDrawables(d, null, null, null);
    }

    @Override
    protected void onDestroy() {
        // The ""+ concatenation stores a null name, phone or type as the text "null" rather than
        // as a null value.
        Map params = new HashMap();
        params.put("user", ""+ UserSession.getName());
        params.put("phone", ""+UserSession.getPhone());
        params.put("type", ""+ type);

        // The event key carries the mode, e.g. type "imitate" gives "exam_imitate".
        ActivityTracker.endEvent(this, sessionId, "exam_" + type, params);
        // Online mode never calls bindZClickMethods, so the clock is stopped only when it was
        // started.
        if (timer.isRunning()) {
            stopTimer();
        }
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        ActivityTracker.onPageStart(type);
        ActivityTracker.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        ActivityTracker.onPageEnd(type);
        ActivityTracker.onPause(this);
    }


    /**
     * "online" fetches a chapter's list by chapterId, "imitate" fetches a random list and "exam"
     * posts the user's parameters; after a successful load only the last two start the clock.
     */
    public void loadByType(String type) {
        if ("online".equals(type)) {
            loadOnline();
        } else if ("imitate".equals(type)) {
            loadRandomSubjects();
        } else if ("exam".equals(type)) {
            loadExam();
        }
    }

    /**
     * Returns the live list rather than a copy.
     */
    public List<SubjectInfoListBean> readActivityParams() {
        return subjectList;
    }

    /**
     * On a reply with code 200 and data, keeps the whole data block in examData for upload and
     * review, refills subjectList, opens subject 0 and starts the clock. A 200 reply with an empty
     * list only shows a toast, other codes are ignored, and a request error goes to showError,
     * which finishes the activity from its callback.
     */
    private void loadExam() {
        CompetitionApi.post("https://quiz.example/quiz-api/game_info/getGameSubject",
                UserParams.userHashParams(),
                new ResultCallback(EXAMBean.class, this, "正在加载......") {
                    @Override
                    public void onSuccess(Response response, BaseReply obj) {
                        handleSuccess(response, (EXAMBean) obj);
                    }

                    public void handleSuccess(Response response, EXAMBean examBean) {
                        if (examBean.getCode() == 200 && examBean.getData() != null) {
                            examData = examBean.getData();
                            List<EXAMBean.DataBean.SubjectInfoListBean> mSubjectInfoList = examData.getSubjectInfoList();
                            totalSubject=examData.getTotalSubject();
                            subjectList.clear();
                            subjectList.addAll(mSubjectInfoList);
                            if (subjectList.size() > 0) {
                                AnswerActivity.this.getSupportFragmentManager().beginTransaction().replace(R.id.container,
                                        AnswerItemFragment.newInstance(0,totalSubject,type)).commit();
                                bindZClickMethods();
                            } else {
                                ToastUtils.show("暂无数据！");
                            }
                        }
                    }

                    @Override
                    public void onError(int errCode, String errMsg) {
                        super.onError(errCode, errMsg);
                        showError(errMsg);
                    }
                });
    }

    // 随迹抽题
    private void loadRandomSubjects() {
        // Same flow as loadExam over a GET, except examData stays unset and this is the only
        // loader that stores subjectScore for local scoring.
        CompetitionApi.get("https://quiz.example/quiz-api/subject_info/randomList",
                new ResultCallback(EXAMBean.class, this, "正在加载......") {
                    @Override
                    public void onSuccess(Response response, BaseReply obj) {
                        handleSuccess(response, (EXAMBean) obj);
                    }

                    public void handleSuccess(Response response, EXAMBean examBean) {
                        if (examBean.getCode() == 200 && examBean.getData() != null) {
                            List<EXAMBean.DataBean.SubjectInfoListBean> mSubjectInfoList = examBean.getData().getSubjectInfoList();
                            totalSubject=examBean.getData().getTotalSubject();
                            subjectScore=examBean.getData().getSubjectScore();
                            subjectList.clear();
                            subjectList.addAll(mSubjectInfoList);
                            if (subjectList.size() > 0) {
                                AnswerActivity.this.getSupportFragmentManager().beginTransaction().replace(R.id.container,
                                        AnswerItemFragment.newInstance(0,totalSubject,type)).commit();
                                bindZClickMethods();
                            } else {
                                ToastUtils.show("暂无数据！");
                            }
                        }
                    }

                    @Override
                    public void onError(int errCode, String errMsg) {
                        super.onError(errCode, errMsg);
                        showError(errMsg);
                    }
                });
    }

    /**
     * The chapter id is appended to the query; unlike the other loaders this never calls
     * bindZClickMethods, so online mode runs without the clock.
     */
    private void loadOnline() {
        CompetitionApi.get("https://quiz.example/quiz-api/subject_info/list?chapterId=" + chapterId,
                new ResultCallback(EXAMBean.class, this, "正在加载......") {
                    @Override
                    public void onSuccess(Response response, BaseReply obj) {
                        handleSuccess(response, (EXAMBean) obj);
                    }

                    public void handleSuccess(Response response, EXAMBean examBean) {
                        if (examBean.getCode() == 200 && examBean.getData() != null) {
                            List<EXAMBean.DataBean.SubjectInfoListBean> mSubjectInfoList = examBean.getData().getSubjectInfoList();
                            totalSubject=examBean.getData().getTotalSubject();
                            subjectList.clear();
                            subjectList.addAll(mSubjectInfoList);
                            if (subjectList.size() > 0) {
                                AnswerActivity.this.getSupportFragmentManager().beginTransaction().replace(R.id.container,
                                        AnswerItemFragment.newInstance(0,totalSubject,type)).commit();
                            } else {
                                ToastUtils.show("暂无数据！");
                            }
                        }
                    }

                    @Override
                    public void onError(int errCode, String errMsg) {
                        super.onError(errCode, errMsg);
                        showError(errMsg);
                    }
                });
    }

    // 启动答题计时（未运行时）
    public void bindZClickMethods() {
        // The guard keeps a second successful load from restarting a clock that is already
        // running.
        if (!timer.isRunning()) {
            timer.start();
        }
    }


    /**
     * Walks from the last subject back to the first and fails at the first one with no selected
     * option; an empty list also fails, so nothing can be submitted before data arrives. E.g. with
     * three subjects where only the middle lacks a selection, it checks the third, then the
     * second, and returns false.
     */
    public boolean allAnswered() {
        if (subjectList.size() < 1) {
            return false;
        }

        for (int index = subjectList.size() - 1; index >= 0; index--) {
            SubjectInfoListBean subjectInfoListBean = subjectList.get(index);

            List<OptionInfoListBean> optionInfoListBeans = subjectInfoListBean.getOptionInfoList();

            boolean hasSelected = false;
            for (OptionInfoListBean optionInfoListBean : optionInfoListBeans) {
                if (optionInfoListBean.isSelect()) {
                    hasSelected = true;
                    break;
                }
            }
            if (!hasSelected) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void onPrev(int pos) {
        // The clamp only matters for a negative pos: pos -1 gives index 0 and opens subject 0,
        // while pos 0 just shows the toast.
        int index = pos - 1;
        if (index < 0) {
            index = 0;
        }

        if (pos == 0) {
            ToastUtils.show("已经是第一题");
        } else {
            getSupportFragmentManager().beginTransaction().replace(R.id.container, AnswerItemFragment.newInstance(index,totalSubject,type)).commit();
        }
    }



    @Override
    public void onNext(int pos) {
        // Clamped to the last position. E.g. with 10 subjects, pos 8 opens 9, pos 9 only shows the
        // toast, and pos 12 is clamped and reopens 9.
        int index = pos + 1;
        if (index >= subjectList.size()) {
            index = subjectList.size() - 1;
        }

        if (pos == subjectList.size() - 1) {
            ToastUtils.show("已经是最后一题");
        } else {
            getSupportFragmentManager().beginTransaction().replace(R.id.container, AnswerItemFragment.newInstance(index,totalSubject,type)).commit();
        }
    }

    /**
     * Returns null for any position outside the list.
     */
    public SubjectInfoListBean getSubject(int pos) {
        if (pos >= 0 && pos < subjectList.size()) {
            return subjectList.get(pos);
        }
        return null;
    }

    /**
     * Unlike onPrev and onNext, passes pos through unchanged with no clamp or toast.
     */
    public void gotoSubject(int pos) {
        getSupportFragmentManager().beginTransaction().replace(R.id.container, AnswerItemFragment.newInstance(pos,totalSubject,type)).commit();
    }


    /**
     * Scores on the device from the isRight flags in subjectList, then defers showing the result
     * to the callback below.
     */
    public void submitExam() {
        if (!allAnswered()) {
            ToastUtils.show("您需完成全部题目才可交卷");
            return;
        }

        int right = 0;  // 做对的题数

        int score = 0;  // 做对的题加分

        for (SubjectInfoListBean subject : subjectList) {
            List<OptionInfoListBean> ites = subject.getOptionInfoList();
            boolean isRight = true;

            // A subject is right only when the selection matches the key exactly: a selected "0"
            // or an unselected "1" fails it, and other values are ignored. E.g. with key A=1, B=1,
            // C=0, selecting A and B is right, but selecting only A fails on B.
            for (OptionInfoListBean item : ites) {
                if (item.isSelect() && "0".equals(item.getIsRight())) {
                    isRight = false;
                } else if (!item.isSelect() && "1".equals(item.getIsRight())){
                    isRight = false;
                }
            }

            if (isRight) {
                right++;
                score+=subjectScore;
            }
        }

        // 弹出确定框， 跳转结果

        final int right2 = right;
        // Final copies let the anonymous callback capture the totals.
        final int score2=score;
        // The callback stops the clock and shows the local result with an empty percent, isWin "0"
        // and an empty id.
        com.zcolin.gui.b.a(this).b("您是否交卷？").c("确定").a(new com.zcolin.gui.c.c_2() {
            @Override
            public boolean a() {
                stopTimer();
                showResult(right2,score2,timeText,"","0","");
                return true;
            }
        }).show();
    }

    /**
     * Same completeness check as submitExam, but scoring is left to the server: the callback stops
     * the clock and uploads.
     */
    public void submitToServer() {
        if (!allAnswered()) {
            ToastUtils.show("您需完成全部题目才可交卷");
            return;
        }
        com.zcolin.gui.b.a(this).b("您是否交卷？").c("确定").a(new com.zcolin.gui.c.c_2() {
            @Override
            public boolean a() {
                stopTimer();
                uploadAnswers();
                return true;
            }
        }).show();
    }

    /**
     * Builds an ExamResultBean from examData's ids and, per subject, the selected option types,
     * then posts it; the reply's totals, not local counts, go to showResult.
     */
    private void uploadAnswers() {
        if (examData == null) {
            Logger.error(TAG," expect examData not null, when save Answer to server.");
            return;
        }
        ExamResultBean postData = new ExamResultBean();
        try {

            postData.setRoundOnlyId(examData.getRoundOnlyId());
            postData.setRecordId(examData.getRecordId());
            // The order id is sent as text via ""+.
            postData.setOrderId(""+examData.getOrderId());
            List<EXAMBean.DataBean.SubjectInfoListBean> datas = examData.getSubjectInfoList();
            List<ExamResultBean.SubjectInfoListBean> subjectDataList = new ArrayList<>(datas.size());
            for (EXAMBean.DataBean.SubjectInfoListBean data : datas) {
                List<EXAMBean.DataBean.SubjectInfoListBean.OptionInfoListBean> optionInfoList = data.getOptionInfoList();
                // Each selected type is followed by a comma that the substring below drops, e.g. A
                // and C selected gives "A,C," and then "A,C".
                StringBuilder optionType = new StringBuilder();
                for (OptionInfoListBean optionInfoListBean : optionInfoList) {
                    if (optionInfoListBean.isSelect()) {
                        optionType.append(optionInfoListBean.getOptionType()).append(",");
                    }
                }
                ExamResultBean.SubjectInfoListBean item = new ExamResultBean.SubjectInfoListBean();
                item.setId(data.getId());
                item.setAnswer(optionType.substring(0, optionType.length() - 1));
                subjectDataList.add(item);
            }
            postData.setSubjectInfoList(subjectDataList);
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.show("data error:"+e.getMessage());
        }

        CompetitionApi.postWithBody("https://quiz.example/quiz-api/chapter_info/countScore",
                postData,
                new ResultCallback(ExamResultReply.class, this, "正在加载......") {
            @Override
            public void onSuccess(Response response, BaseReply obj) {
                handleSuccess(response, (ExamResultReply) obj);
            }

            public void handleSuccess(Response response, ExamResultReply reply) {
                try {
                    // Code 200 shows the server's right count, score, time, percent, full-score
                    // flag and record id; any other code shows the reply's message.
                    if (reply.getCode() == 200) {
                        ExamResultReply.DataBean data = reply.getData();
                        showResult(data.getTotalRight(),
                                data.getTotalScore(),
                                data.getUseTime(),
                                data.getOverPercen(),
                                data.getIsFullScore(),
                                data.getRecordId());
                    } else {
                        ToastUtils.show(reply.getMsg());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtils.show("server return error:"+e.getMessage());
                }
            }

            @Override
            public void onError(int errCode, String errMsg) {
                super.onError(errCode, errMsg);
                ToastUtils.show(errMsg);
            }
        });
    }

    /**
     * type is "2" for exam mode and "1" otherwise, and total is subjectList.size(), not
     * totalSubject.
     */
    protected void showResult(int right, int score,String time,String percent,String isWin,String id) {
        resultBundle.clear();
        resultBundle.putInt("right", right);
        resultBundle.putInt("total", subjectList.size());
        resultBundle.putInt("score", score);
        resultBundle.putString("type","exam".equals(type)?"2":"1");
        // ""+ turns a null time, percent or id into the text "null".
        resultBundle.putString("time",""+time);
        resultBundle.putString("percent",""+percent);
        // isWin must be a numeric string: the local result passes "0", and the server reply passes
        // its full-score flag (none counts as "0").
        resultBundle.putInt("isWin",Integer.valueOf(isWin == null ? "0" : isWin));
        resultBundle.putString("id",""+id);

        startResultPage();
    }

    /**
     * In review mode isWin is forced to 0 just before launch; 6767 is the request code that
     * onActivityResult matches.
     */
    private void startResultPage() {
        Intent intent = new Intent(this, ExamResultsActivity.class);
        if(isReview) resultBundle.putInt("isWin", 0);
        intent.putExtra("data", resultBundle);
        startActivityForResult(intent, 6767);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result for request 6767 is handled: exit finishes, otherwise the returned
        // review flag decides. In exam mode the correct answers are fetched once, and later
        // returns leave the current fragment; imitate mode reopens subject 0 with the keys already
        // in the list; online mode does nothing.
        if (resultCode == RESULT_OK && requestCode == 6767) {
            isReview = data.getBooleanExtra("isReview", false);
            boolean exit = data.getBooleanExtra("exit", false);
            if(exit) finish();
            else if (isReview) {
                if ("exam".equals(type)) {
                    if (!answersLoaded) {
                        loadReviewAnswers();
                    }
                } else if ("imitate".equals(type)) {
                    getSupportFragmentManager().beginTransaction().replace(R.id.container, AnswerItemFragment.newInstance(0,totalSubject,type)).commit();
                }
            }
        }
    }

    /**
     * Posts examData's round id and writes each option's isRight as "1" when that subject's answer
     * text contains the option type, else "0". E.g. answer "A,C" marks A and C as "1" and B as
     * "0". Answers pair with subjects by index.
     */
    private void loadReviewAnswers() {
        CompetitionApi.post("https://quiz.example/quiz-api/game_info/lookBackSubject", new HashMap<String, String>() {
            {
                put("roundOnlyId", examData.getRoundOnlyId());
            }
        }, new ResultCallback(ExamAnswerBean.class, this, "正在加载......") {
            @Override
            public void onSuccess(Response response, BaseReply obj) {
                handleSuccess(response, (ExamAnswerBean) obj);
            }

            public void handleSuccess(Response response, ExamAnswerBean examBean) {
                if (examBean.getCode() == 200 && examBean.getData() != null) {
                    List<DateListBean> dateList = examBean.getData().getDateList();

                    // Index pairing needs equal sizes, so a mismatch ends review and finishes the
                    // activity.
                    if (dateList.size() != subjectList.size()) {
                        ToastUtils.show("无效的答案，结束回看");
                        finish();
                        return;
                    }

                    for (int i = 0, ii = subjectList.size(); i < ii; i++) {
                        SubjectInfoListBean subjectInfoListBean = subjectList.get(i);
                        DateListBean answerBean = dateList.get(i);
                        List<OptionInfoListBean> optionInfoListBeenList = subjectInfoListBean.getOptionInfoList();

                        for (OptionInfoListBean item : optionInfoListBeenList) {
                            String isRight = answerBean.getAnswer().contains(item.getOptionType()) ? "1" : "0";
                            item.setIsRight(isRight);
                        }
                    }
                    // Makes later review returns in exam mode reuse the keys already written.
                    answersLoaded = true;

                    AnswerActivity.this.getSupportFragmentManager().beginTransaction().replace(R.id.container, AnswerItemFragment.newInstance(0,totalSubject,type)).commit();

                } else {
                    ToastUtils.show("无效的答案，结束回看");
                    finish();
                }
            }

            @Override
            public void onError(int errCode, String errMsg) {
                super.onError(errCode, errMsg);
                ToastUtils.show(errMsg);
            }
        });
    }

    private boolean answersLoaded = false;
    /**
     * Set from the launch bundle and replaced on every result-page return; when true, handleExit
     * reopens the result page instead of leaving.
     */
    private boolean isReview = false;

    public boolean isReview() {
        return isReview;
    }

    @Override
    public void onBackPressed() {
        // Back press and the left toolbar button share handleExit.
        handleExit();
    }

    private void confirmExit(){
        // In exam mode finishing waits for the callback passed to com.zcolin.gui.b; other modes
        // finish at once.
        if("exam".equals(type)){
            new com.zcolin.gui.b(activity).b("您是否退出答题?").c("确定").a(new com.zcolin.gui.c.c_2() {
                @Override
                public boolean a() {
                    finish();
                    return true;
                }
            }).show();
        }else{
            finish();
        }
    }

    @Override
    protected void onLeftButtonClick() {
        handleExit();
    }

    public void handleExit() {
        if (isReview) {
            // During review, leaving returns to the result page, with isWin forced to 0.
            startResultPage();
        } else {
            confirmExit();
        }
    }

    private void showError(String e){
        // ""+ keeps a null message from reaching the call; the callback finishes the activity, so
        // a load failure leaves the screen.
        com.zcolin.gui.a_2.a(activity).a("" + e).a(new com.zcolin.gui.c.c_2() {
            @Override
            public boolean a() {
                finish();
                return true;
            }
        }).b("确定").show();
    }

    /**
     * Called from both submit callbacks before the result is shown, and from onDestroy when the
     * clock is running.
     */
    public void stopTimer() {
        timer.stop();
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Only the view with id exitReview reacts, routing to handleExit; other ids are
            // ignored.
            switch (v.getId()) {
                case R.id.exitReview:
                    handleExit();
                    break;
                default:
                    break;
            }
        }
    };
}
