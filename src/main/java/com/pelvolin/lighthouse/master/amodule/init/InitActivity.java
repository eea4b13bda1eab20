/*
 * Splash screen that opens the main screen only after three separate things finish: a user-info
 * sync, a background init task and a two-second delay. Each of them sets its own flag and calls
 * tryEnterMain. Whichever ends last starts MainActivity, passing along any type and id taken from
 * a link that launched the app. On a rooted device the app exits before any of the three starts.
 */
package com.pelvolin.lighthouse.master.amodule.init;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Message;
import android.widget.ImageView;

import com.pelvolin.frame.http.HttpRequestUtils;
import com.pelvolin.frame.util.AppUtil;
import com.pelvolin.frame.util.ToastUtils;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.common.base.ActivityParam;
import com.pelvolin.lighthouse.common.base.ToolbarActivity;
import com.pelvolin.lighthouse.common.stats.RootChecker;
import com.pelvolin.lighthouse.master.account.LoginHelper;
import com.pelvolin.lighthouse.master.account.UserSession;
import com.pelvolin.lighthouse.master.amodule.main.activity.MainActivity;
import com.pelvolin.lighthouse.master.entity.ViewIntentInfo;

/**
 * 初始化Activity
 * 同步用户信息、执行初始化任务并等待两秒后，进入主界面。
 */
@ActivityParam(isFullScreen = true)
public class InitActivity extends ToolbarActivity {
    /**
     * Set by the sync callback whatever isSuccess is, so a failed sync still lets startup
     * continue.
     */
    public boolean isUserReady;
    public boolean isTaskDone;
    public boolean isDelayDone;//是否等待时间完成
    public ImageView imageView;
    //  销毁时取消的请求标记
    private String[] requestTags = new String[1];
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_init);
        bindViews();
        // Returning here means no flag is ever set, so the screen never moves on by itself.
        if (RootChecker.isRooted()) {
            ToastUtils.show("注意：出于信息安全考虑，禁止在Root设备上运行此App");
            AppUtil.exitApp();
            return;
        }
        // The stored user is cleared before the sync, so the session is built only from its
        // result.
        UserSession.clearUser();
        //同步用户信息
        LoginHelper.syncUserInfo(new LoginHelper.LoginResultCallback() {

            @Override
            public void onLoginResult(final boolean isSuccess, boolean syncImei, String userInfoJson) {
                isUserReady = true;
                tryEnterMain();
            }
        });
        //开启加载数据的异步任务
        new InitTask().execute(this);

        //延时两秒
        new android.os.Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // This runs on the main thread's looper, where the Handler was created in
                // onCreate, two seconds after it was posted.
                isDelayDone = true;
                tryEnterMain();
            }
        }, 2000);

    }

    private void bindViews() {
        imageView = (ImageView) findView(R.id.imageView);

    }

    @Override
    protected void onDestroy() {
        // Cancels the HTTP requests registered under these tags when the screen goes away.
        HttpRequestUtils.cancelRequests(requestTags);
        super.onDestroy();

    }

    /**
     * 解析以链接方式打开时附带的type和id参数
     */
    private ViewIntentInfo parseViewIntent() {
        // Any exception while reading the intent falls through to null, so the main screen just
        // opens without extra data.
        try {
            Intent intent = getIntent();
            if (Intent.ACTION_VIEW.equals(intent.getAction())) {
                Uri data = intent.getData();
                if (data != null) {
                    String type = data.getQueryParameter("type");
                    String id = data.getQueryParameter("id");
                    // Fallback for links where "id" is not a separate parameter: takes everything
                    // after "&id=", so "type=2&id=15" gives "15".
                    if (id == null) {
                        String query = data.getQuery();
                        if (query != null) {
                            int nIndex = query.indexOf("&id=");
                            if (nIndex >= 0) {
                                id = query.substring(nIndex + 4, query.length());
                            }
                        }
                    }
                    return new ViewIntentInfo(id, type);
                }
            }
        } catch (Exception e) {
        }
        return null;
    }

    private void tryEnterMain() {
        // All three flags must be true; earlier callers return without doing anything.
        if (isUserReady && isTaskDone && isDelayDone) {
            ViewIntentInfo intentInfo = parseViewIntent();
            Intent intent = new Intent();
            intent.setClass(this, MainActivity.class);
            if (intentInfo != null) {
                intent.putExtra("view_intent", intentInfo);
            }
            startActivity(intent);
            // Finishing removes the splash from the back stack, and since back presses are ignored
            // here, this and the root exit are the only ways out.
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        //在启动页点击返回不退出
    }

    /**
     * 初始化的异步任务
     * doInBackground根据加载结果返回一个消息对象，
     * onPostExecute在界面线程中处理该结果。
     */
    private class InitTask extends AsyncTask<Context, Void, Message> {
        @Override
        protected Message doInBackground(Context... context) {
            return runInitTasks(context);
        }

        @Override
        protected void onPostExecute(Message initResult) {
            handleResult(initResult);
        }


        /**
         * Always reports what = 0, so this task finishes at once and startup never waits on it.
         */
        protected Message runInitTasks(Context... context) {
            Message msg = new Message();
            msg.what = 0;
            return msg;
        }

        protected void handleResult(Message initResult) {
            // Codes 0 and 1 both continue; any other value leaves isTaskDone false, and
            // tryEnterMain would then never pass.
            switch (initResult.what) {
                case 0:
                case 1://加载数据成功或出错时都进入主界面
                    isTaskDone = true;
                    tryEnterMain();
                    break;
            }
        }


    }
}
