/*
 * Shows the result of a finished quiz and lets the user leave, retry, review answers, share, or
 * claim a prize. onCreate copies the "data" bundle from the launching intent into fields.
 * readActivityParams then looks up the views, and bindZClickMethods fills them from those fields,
 * so the fields must be set first. Each exit path sets RESULT_OK with boolean extras ("exit", plus
 * "isReview" when reviewing) for the caller to read. The submitState field drives the prize panel:
 * a first click asks the server for a random draw, and the reply either lets the panel be
 * dismissed or collects a phone number to save.
 */
package com.pelvolin.lighthouse.competition.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import cn.sharesdk.util.ShareSocialMgr;

import com.pelvolin.frame.util.ActivityStack;
import com.pelvolin.frame.util.FileUtil;
import com.pelvolin.frame.util.ToastUtils;
import com.pelvolin.frame.http.HttpRequestUtils;
import com.pelvolin.frame.http.callback.ResultCallback;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.common.base.ToolbarActivity;
import com.pelvolin.lighthouse.common.base.ZClick;
import com.pelvolin.lighthouse.common.storage.StoragePaths;
import com.pelvolin.lighthouse.competition.display.RankingTextHelper;
import com.pelvolin.lighthouse.competition.http.CompetitionApi;
import com.pelvolin.lighthouse.competition.http.entity.BaseReplyBeanCompetitionService;
import com.pelvolin.lighthouse.competition.http.entity.CheckUserInfoBean;
import com.pelvolin.lighthouse.competition.http.entity.LuckReply;
import com.pelvolin.lighthouse.master.account.UserSession;
import com.zcolin.gui.ConfirmDialogBuilder;
import com.zcolin.gui.callback.CancelCallback;
import com.zcolin.gui.callback.ConfirmCallback;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Response;

public class ExamResultsActivity extends ToolbarActivity {
    private TextView       surpassView, testNumView, timeView, totalScoreView;
    /**
     * Copied from the launch bundle: type "1" is a mock exam and "2" a formal one, percent is
     * shown and shared as given, and id is the record id sent to both prize endpoints.
     */
    String type, time, percent, id;
    /**
     * isWin 0 hides the prize panel and 1 shows it; total minus right gives the wrong-answer
     * count.
     */
    int    right, total, score, isWin;
    private Button         shareButton, submitButton;
    private EditText       phoneInput;
    private FrameLayout    winLayout;
    private ImageView      resultImage;
    /**
     * 0 means no draw requested yet, 1 a lost draw, 2 a won draw waiting for a phone number; only
     * requestRandomRed's success handler moves it past 0.
     */
    private int submitState = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exam_results);

        // Throws NullPointerException if the intent carries no "data" bundle; missing int keys
        // read as 0 and missing strings as null, and a null time later fails in formatTime.
        Bundle resultInfo = getIntent().getBundleExtra("data");
        right = resultInfo.getInt("right");
        total = resultInfo.getInt("total");
        score = resultInfo.getInt("score");
        isWin = resultInfo.getInt("isWin");
        type = resultInfo.getString("type");
        time = resultInfo.getString("time");
        percent = resultInfo.getString("percent");
        id = resultInfo.getString("id");

        setToolbarTitle("考试成绩");
        // The toolbar back button reports exit=true to the caller, the same as onBackPressed and
        // the exit button.
        getLeftButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent resultIntent = new Intent();
                resultIntent.putExtra("exit", true);
                setResult(RESULT_OK, resultIntent);
                finish();
            }
        });

        // Order matters: the views must be looked up before bindZClickMethods writes to them.
        readActivityParams();
        bindZClickMethods();
    }

    private void readActivityParams() {
        surpassView = findView(R.id.tv_surpass);
        testNumView = findView(R.id.tv_test_num);
        timeView = findView(R.id.tv_time);
        shareButton = findView(R.id.bt_share);
        totalScoreView = findView(R.id.tv_all_score);
        submitButton = findView(R.id.bt_submit);
        phoneInput = findView(R.id.call_phone);
        winLayout = findView(R.id.fl_Winning);
        resultImage = findView(R.id.imageView3);
    }

    private void bindZClickMethods() {
        //是否中奖
        if (isWin == 0) {
            winLayout.setVisibility(View.GONE);
        } else if (isWin == 1) {
            winLayout.setVisibility(View.VISIBLE);
            shareButton.setClickable(false);
        }

        // A type matching neither value leaves the share button, surpass text and ranking button
        // at their layout defaults.
        if (TextUtils.equals(type, "1")) {//模拟考试
            shareButton.setVisibility(View.GONE);//去掉分享
            surpassView.setVisibility(View.INVISIBLE);
        } else if (TextUtils.equals(type, "2")) {//正式考试
            shareButton.setVisibility(View.VISIBLE);
            surpassView.setVisibility(View.VISIBLE);
            RankingTextHelper.showCongrats(surpassView, percent);
            setRightText("排名");
            getRightButton().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //跳转至排名
                    ActivityStack.startActivity(activity, RankingActivity.class);
                }
            });
        }
        // Example: total 20 and right 17 pass "20", "17" and "3".
        RankingTextHelper.showCorrectAndWrong(testNumView, total + "", right + "", (total - right) + "");

        timeView.setText("用时 : " + formatTime());
        totalScoreView.setText(score + "分");
    }

    /**
     * One handler for four buttons, dispatched by view id; a new result intent is built on each
     * click.
     */
    @ZClick({R.id.exitExam, R.id.reExam, R.id.reviewExam, R.id.bt_share})
    public void onBtShareClick(View v) {

        Intent resultIntent = new Intent();
        switch (v.getId()) {
            case R.id.exitExam://退出考试
                resultIntent.putExtra("exit", true);
                setResult(RESULT_OK, resultIntent);
                finish();
                break;
            case R.id.reExam://再次考试
                // A mock retry opens a new AnswerActivity and finishes at once, while a formal
                // retry goes through beginExam, which checks with the server and asks for
                // confirmation first.
                if (TextUtils.equals(type, "1")) {
                    Bundle imitateData = new Bundle();//模拟考试
                    imitateData.putString("title", "模拟答题");
                    imitateData.putString("type", "imitate");
                    ActivityStack.startActivityWithBundle(activity, AnswerActivity.class, "data", imitateData);
                    resultIntent.putExtra("exit", true);
                    setResult(RESULT_OK, resultIntent);
                    finish();
                } else if (TextUtils.equals(type, "2")) {//正式考试
                    beginExam();
                }
                break;
            case R.id.reviewExam://答案回顾
                // Review is the only path that returns exit=false, together with isReview=true.
                resultIntent.putExtra("isReview", true);
                resultIntent.putExtra("exit", false);
                setResult(RESULT_OK, resultIntent);
                finish();
                break;

            //分享
            case R.id.bt_share:
                // The share icon is copied from the app assets into the files directory on the
                // first share only and reused afterwards.
                File iconFile = new File(StoragePaths.filesDir + "icon_share.png");
                if (!iconFile.exists()) {
                    FileUtil.copyAsset(activity, "ic_launcher.png", iconFile.getAbsolutePath());
                }
                String title = "\u706f\u5854-\u515a\u5efa\u5728\u7ebf";
                // score and percent are inserted into the shared text exactly as they are, with no
                // formatting applied here.
                String desc = "\u201c\u6211\u5728\u201c\u706f\u5854-\u515a\u5efa\u5728\u7ebf\u201d\u515a\u7684\u5341\u4e5d\u5927\u7cbe\u795e\u5b66\u4e60\u7ade\u8d5b\u4e2d\u83b7\u5f97" + score + "\u5206\uff0c\u8d85\u8d8a\u4e86\u5168\u7701" + percent + "\u7684\u53c2\u8d5b\u8005\uff01";
                String targetUrl = "http://www.share.example/app/";
                String iconPath = iconFile.getAbsolutePath();
                ShareSocialMgr.showShare(activity, title, desc, targetUrl, iconPath);
                break;
            default:
                break;
        }
    }

    @ZClick(R.id.bt_submit)
    public void onBtSubmitClick(View v) {
        // If the draw request fails, state stays 0 but the panel is hidden, so no second draw is
        // offered on this screen.
        if (submitState == 0) {
            requestRandomRed();
        } else if (submitState == 1) {
            winLayout.setVisibility(View.GONE);
            shareButton.setClickable(true);
        } else if (submitState == 2) {
            // Leading and trailing spaces are trimmed before the phone number is validated.
            String phone = phoneInput.getText().toString().trim();
            if (isValidPhone(phone)) {//如果符合电话规则
                submitPrize(phone);
            } else {
                ToastUtils.show("请检查所输入的手机号");
            }
        }
    }

    /**
     * 以下为考试结果的中奖逻辑代码
     */
    private void requestRandomRed() {
        String url = "https://quiz.example/quiz-api/game_record/randomRed";
        Map<String, String> params = new HashMap<>();
        params.put("recordId", id);
        // The reply arrives asynchronously. A data value other than 0 or 1 changes nothing and
        // leaves state 0, so the next click asks again.
        HttpRequestUtils.post(url, params, new ResultCallback<LuckReply>(LuckReply.class) {
            @Override
            public void onSuccess(Response response, LuckReply reply) {
                if (reply.data == 1) {//1 代表没有中奖
                    resultImage.setImageDrawable(getResources().getDrawable(R.drawable.icon_red_error));
                    submitButton.setText(" 再 接 再 厉 ");
                    submitState = 1;
                } else if (reply.data == 0) {//0 代表中奖，需要提交用户联系方式
                    resultImage.setImageDrawable(getResources().getDrawable(R.drawable.icon_red_yes));
                    phoneInput.setVisibility(View.VISIBLE);
                    submitButton.setText(" 领 取 奖 品 ");
                    submitState = 2;
                }
            }

            @Override
            public void onError(int httpCode, String errMsg) {
                // On failure the panel closes and sharing comes back, the same as after dismissing
                // a lost draw.
                super.onError(httpCode, errMsg);
                winLayout.setVisibility(View.GONE);
                shareButton.setClickable(true);
            }
        });
    }

    private void submitPrize(String phone) {
        String url = "https://quiz.example/quiz-api/game_record/save";
        Map<String, String> params = new HashMap<>();
        // Sends the record id and the phone number under the key isAccept as a GET. Success and
        // failure both close the panel and restore sharing; only success shows a toast.
        params.put("id", id);
        params.put("isAccept", phone);
        HttpRequestUtils.get(url, params, new ResultCallback<BaseReplyBeanCompetitionService>(BaseReplyBeanCompetitionService.class) {
            @Override
            public void onSuccess(Response response, BaseReplyBeanCompetitionService reply) {
                ToastUtils.show("领取成功，本轮竞赛结束后统一发送");
                winLayout.setVisibility(View.GONE);
                shareButton.setClickable(true);
            }

            @Override
            public void onError(int httpCode, String errMsg) {
                super.onError(httpCode, errMsg);
                winLayout.setVisibility(View.GONE);
                shareButton.setClickable(true);
            }
        });
    }

    private boolean isValidPhone(String phone) {
        // Anchored pattern: a three-character prefix followed by exactly eight digits, eleven
        // characters in all. Input with spaces, dashes or a country prefix never matches.
        String phoneRegex = "^((13[0-9])|(14[5,7,9])|(15[^4])|(18[0-9])|(17[0,1,3,5,6,7,8]))\\d{8}$";
        Pattern pattern = Pattern.compile(phoneRegex);
        Matcher matcher = pattern.matcher(phone);
        return matcher.matches();
    }

    /**
     * 考试耗时
     */
    private String formatTime() {
        String hh, mm, ss;
        // Expects "HH:MM:SS", with hours in characters 0–1, minutes in 3–4 and seconds from 6 on.
        // A shorter string throws StringIndexOutOfBoundsException. Zero parts are dropped:
        // "00:03:25" gives "03分25秒", and "00:00:00" gives an empty string.
        hh = time.substring(0, 2);
        mm = time.substring(3, 5);
        ss = time.substring(6);
        if ("00".equals(hh)) {
            hh = "";
        } else {
            hh = hh + "时";
        }

        if ("00".equals(mm)) {
            mm = "";
        } else {
            mm = mm + "分";
        }

        if ("00".equals(ss)) {
            ss = "";
        } else {
            ss = ss + "秒";
        }

        return hh + mm + ss;
    }

    /**
     * 开始考试
     */
    private void beginExam() {
        // Double-brace initialisation creates an anonymous HashMap subclass; the values are read
        // from the session each time beginExam runs.
        Map<String, String> params = new HashMap<String, String>() {
            {
                put("user_hash", UserSession.getHash());
                put("areaCode", UserSession.getAreaCode());
                put("userType", UserSession.getUser().isdomain + "");
            }
        };

        String beginExam = "https://quiz.example/quiz-api/game_info/beginGame";
        // Only a successful reply leads to the confirm dialog; an error just shows the server
        // message as a toast.
        CompetitionApi.post(beginExam, params, new ResultCallback<CheckUserInfoBean>(CheckUserInfoBean.class, activity, "正在加载......") {
            @Override
            public void onSuccess(Response response, CheckUserInfoBean reply) {
                ConfirmDialogBuilder.with(ExamResultsActivity.this.activity).setMessage("确定开始答题?").setCancelCallback(new CancelCallback() {
                    @Override
                    public boolean onCancel() {
                        return true;
                    }
                }).setOkCallback(new ConfirmCallback() {
                    @Override
                    public boolean onConfirm() {
                        Intent resultIntent = new Intent();
                        Bundle data = new Bundle();
                        data.putString("title", "正式答题");
                        data.putString("role", UserSession.getUser().isdomain + "");
                        data.putString("type", "exam");
                        // The formal exam starts with id set to a single space and role taken from
                        // the session. This screen then finishes with exit=true.
                        data.putString("id", " ");

                        //跳转至答题
                        ActivityStack.startActivityWithBundle(ExamResultsActivity.this.activity, AnswerActivity.class, "data", data);
                        resultIntent.putExtra("exit", true);
                        setResult(RESULT_OK, resultIntent);
                        finish();
                        return true;
                    }
                }).show();
            }

            @Override
            public void onError(int httpCode, String errMsg) {
                super.onError(httpCode, errMsg);
                ToastUtils.show(errMsg);
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Same result as the exit button: exit=true with RESULT_OK.
        Intent resultIntent = new Intent();
        resultIntent.putExtra("exit", true);
        setResult(RESULT_OK, resultIntent);
        finish();
    }
}
