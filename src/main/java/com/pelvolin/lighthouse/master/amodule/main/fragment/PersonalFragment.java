/*
 * Runs the personal tab. It shows the user's avatar, name, branch, unread-message count and honour
 * badges, or a login prompt for guests, plus a weather line for the device's located city.
 * createView pads the header and binds the badge views, and lazyLoad binds the remaining views,
 * wires clicks, fills user info, starts location and finally sets initialized. After that,
 * setUserVisibleHint and onResume refill user info and reload or hide the badges. Weather runs
 * requestLocation then loadWeather, with showWeatherRetry on each failure path. The weatherText
 * tag records whether a tap should retry, and onClick routes taps to other screens, most of them
 * gated on login.
 */
package com.pelvolin.lighthouse.master.amodule.main.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.util.ShareSocialMgr;

import com.amap.api.location.AMapLocation;
import com.pelvolin.frame.app.ActivityResultHelper.ActivityResultCallback;
import com.pelvolin.frame.http.BaseReply;
import com.pelvolin.frame.http.HttpRequestUtils;
import com.pelvolin.frame.http.callback.ResultCallback;
import com.pelvolin.frame.http.callback.StringCallback;
import com.pelvolin.frame.imageloader.ImageLoader;
import com.pelvolin.frame.permission.PermissionCallback;
import com.pelvolin.frame.permission.Permissions;
import com.pelvolin.frame.util.ActivityStack;
import com.pelvolin.frame.util.FileUtil;
import com.pelvolin.frame.util.GsonUtil;
import com.pelvolin.frame.util.ScreenUtil;
import com.pelvolin.frame.util.ToastUtils;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.common.base.ZClickFragment;
import com.pelvolin.lighthouse.common.base.ZClick;
import com.pelvolin.lighthouse.common.http.HttpHeaderUtil;
import com.pelvolin.lighthouse.common.storage.Flags;
import com.pelvolin.lighthouse.common.storage.StoragePaths;
import com.pelvolin.lighthouse.competition.http.CompetitionApi;
import com.pelvolin.lighthouse.competition.http.entity.HonorReply;
import com.pelvolin.lighthouse.master.account.UserSession;
import com.pelvolin.lighthouse.master.account.WeatherIcons;
import com.pelvolin.lighthouse.master.amodule.login.LoginActivity;
import com.pelvolin.lighthouse.master.amodule.personal.collect.activity.CollectActivity;
import com.pelvolin.lighthouse.master.amodule.personal.feedback.FeedBackActivity;
import com.pelvolin.lighthouse.master.amodule.personal.history.activity.HistoryActivity;
import com.pelvolin.lighthouse.master.amodule.personal.message.activity.MessageMainActivity;
import com.pelvolin.lighthouse.master.amodule.personal.personalinfo.PersonalInfoActivity;
import com.pelvolin.lighthouse.master.amodule.personal.setting.AboutUsActivity;
import com.pelvolin.lighthouse.master.amodule.personal.setting.SettingActivity;
import com.pelvolin.lighthouse.master.entity.UserInfo;
import com.pelvolin.lighthouse.master.entity.WeatherInfo;
import com.pelvolin.lighthouse.master.http.entity.MessageCountReply;
import com.zcolin.gui.ZKeyValueView;
import com.zcolin.libamaplocation.LocationHelper;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

public class PersonalFragment extends ZClickFragment implements View.OnClickListener {

    private ImageView headerIcon;
    private TextView  weatherText;
    private ImageView weatherIcon;
    private TextView  areaText;
    private TextView  usernameText;
    private TextView  branchNameText;
    private ZKeyValueView messageItem;
    private ZKeyValueView dataItem;
    private ZKeyValueView feedbackItem;
    private ZKeyValueView recommendItem;
    private ZKeyValueView aboutItem;
    /**
     * Holds the four row texts; index 0..3 maps to tv_item_1..tv_item_4 as bound in lazyLoad.
     */
    private TextView[]    itemTexts     = new TextView[4];
    /**
     * Set only as the last step of lazyLoad, so setUserVisibleHint and onResume touch user views
     * only once every field is bound.
     */
    private boolean       initialized   = false;
    /**
     * Mirrors the last visibility hint; onResume reloads badges only while this is true.
     */
    private boolean       visibleToUser = false;
    private ImageView modelIcon;
    private ImageView pioneerIcon;
    private ImageView arrowIcon;

    /**
     * Creates the fragment with an empty arguments bundle.
     */
    public static PersonalFragment newInstance(){
        Bundle          args = new Bundle();
        PersonalFragment fragment = new PersonalFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getRootViewLayId(){
        return R.layout.fragment_personal;
    }

    @Override
    protected void createView(@Nullable Bundle savedInstanceState){
        applyHeaderPadding();
        super.createView(savedInstanceState);
        // The badge views are bound here rather than in lazyLoad, so modelIcon and pioneerIcon are
        // already set when lazyLoad completes.
        bindBadgeViews();
    }

    private void applyHeaderPadding(){
        RelativeLayout rl_header = (RelativeLayout) getView(R.id.rl_header);
        // Pushes the header contents down by the status bar height; for example, a 24 px status
        // bar gives 24 px of top padding.
        rl_header.setPadding(0, ScreenUtil.getStatusBarHeight(mActivity), 0, 0);
    }

    @Override
    protected void lazyLoad(@Nullable Bundle savedInstanceState){
        headerIcon = (ImageView) getView(R.id.iv_headerIcon);

        weatherText = (TextView) getView(R.id.tv_weather);
        weatherIcon = (ImageView) getView(R.id.iv_weather);
        areaText = (TextView) getView(R.id.tv_area);
        aboutItem = (ZKeyValueView) getView(R.id.zkeyvalue_about);

        usernameText = (TextView) getView(R.id.tv_username);
        branchNameText = (TextView) getView(R.id.tv_branchname);
        messageItem = (ZKeyValueView) getView(R.id.zkeyvalue_message);
        dataItem = (ZKeyValueView) getView(R.id.zkeyvalue_data);
        feedbackItem = (ZKeyValueView) getView(R.id.zkeyvalue_feedback);
        // The feedback row is hidden, though it still receives the shared click listener below.
        feedbackItem.setVisibility(View.GONE);
        recommendItem = (ZKeyValueView) getView(R.id.zkeyvalue_recommend);

        weatherText.setOnClickListener(this);
        headerIcon.setOnClickListener(this);
        usernameText.setOnClickListener(this);
        dataItem.setOnClickListener(this);
        feedbackItem.setOnClickListener(this);
        recommendItem.setOnClickListener(this);
        aboutItem.setOnClickListener(this);
        messageItem.setOnClickListener(this);
        // Anchor 0 removes the RIGHT_OF rule from the value text, and the gravity is centred. The
        // count then sits centred on the message badge background that refreshUserInfo sets.
        RelativeLayout.LayoutParams msgParams = (RelativeLayout.LayoutParams) messageItem.getTvValue().getLayoutParams();
        msgParams.addRule(RelativeLayout.RIGHT_OF, 0);
        messageItem.getTvValue().setGravity(Gravity.CENTER);

        itemTexts[0] = (TextView) getView(R.id.tv_item_1);
        itemTexts[1] = (TextView) getView(R.id.tv_item_2);
        itemTexts[2] = (TextView) getView(R.id.tv_item_3);
        itemTexts[3] = (TextView) getView(R.id.tv_item_4);

        // Row 3 is disabled, and the loop below attaches the listener only to enabled rows, so
        // tv_item_3 never reaches onClick, which has no case for it.
        itemTexts[0].setEnabled(true);
        itemTexts[1].setEnabled(true);
        itemTexts[2].setEnabled(false);
        itemTexts[3].setEnabled(true);
        for(TextView tv : itemTexts){
            if(tv.isEnabled()){
                tv.setOnClickListener(this);
            }
        }

        // User info is filled before the weather lookup starts, and initialized flips only after
        // both calls.
        refreshUserInfo();
        requestLocation();
        initialized = true;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser){
        super.setUserVisibleHint(isVisibleToUser);
        visibleToUser = isVisibleToUser;
        // The code treats UserSession.isNotDomainUser() returning true as the signed-in case.
        // Signed-in users fetch their honours, and guests have both badges hidden.
        if(initialized){
            refreshUserInfo();
            if(UserSession.isNotDomainUser()){
                loadHonourStatus();
            }
            else{
                pioneerIcon.setVisibility(View.GONE);
                modelIcon.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onResume(){
        super.onResume();
        // Badge handling here depends on visibleToUser alone, while the user-info refresh below
        // waits for initialized.
        if(visibleToUser){
            if(UserSession.isNotDomainUser()){
                loadHonourStatus();
            }
            else{
                pioneerIcon.setVisibility(View.GONE);
                modelIcon.setVisibility(View.GONE);
            }
        }
        if(initialized){
            refreshUserInfo();
        }
    }

    //刷新用户信息
    public void refreshUserInfo(){
        // For guests, this shows the default avatar and a login prompt, clears the branch, and
        // clears the count along with its badge background. For signed-in users, the count first
        // shows "0" until loadMessageCount replies, and the avatar loads with the default image as
        // placeholder.
        if(!UserSession.isNotDomainUser()){
            messageItem.getTvValue().setBackgroundColor(getResources().getColor(R.color.transparent));
            headerIcon.setImageResource(R.drawable.icon_headview_def);
            usernameText.setText("立即登录");
            branchNameText.setText(null);
            messageItem.setValueText(null);

        }
        else{
            messageItem.getTvValue().setBackgroundResource(R.drawable.icon_personal_message);
            messageItem.setValueText("0");
            UserInfo info = UserSession.getUser();
            ImageLoader.load(this, info.user_img, headerIcon, R.drawable.icon_headview_def);
            usernameText.setText(info.name);
            branchNameText.setText(info.branch);
            loadMessageCount();
        }
    }

    /**
     * Resets the weather line to its loading state, with the area and icon hidden. Tag true makes
     * taps do nothing while the lookup is in flight.
     */
    private void requestLocation(){
        areaText.setVisibility(View.GONE);
        weatherIcon.setVisibility(View.GONE);
        weatherText.setText("正在获取天气信息……");
        weatherText.setTag(true);   // 为false时表示获取失败，点击可重新获取

        // Coarse location permission is required first; a denial shows a toast and switches to the
        // retry state.
        Permissions.requestCoarseLocation(this, new PermissionCallback(){
            @Override
            public void onAllGranted(){
                LocationHelper locationHelper = new LocationHelper(mActivity);
                locationHelper.startLocation(new LocationHelper.OnLocationListener(){
                    @Override
                    public void onLocationSuccess(AMapLocation aMapLocation){
                        // A null location or a null city also falls back to the retry state.
                        if(aMapLocation != null && aMapLocation.getCity() != null){
                            // A new city may add or drop the home screen's 枣庄 tab: the home
                            // rebuilds its tabs when it shows again.
                            if(!aMapLocation.getCity().equals(UserSession.getLocationCity())){
                                Flags.enabled = true;
                            }
                            // The city is stored only after the comparison above, so that check
                            // compares against the previously stored city.
                            UserSession.setLocationCity(aMapLocation.getCity());
                            loadWeather(aMapLocation.getCity());
                        }
                        else{
                            showWeatherRetry();
                        }
                    }

                    @Override
                    public void onLocationFailed(){
                        showWeatherRetry();
                    }
                });
            }

            @Override
            public void onPermissionDenied(String permissions){
                ToastUtils.show("请授予本程序[定位]权限");
                showWeatherRetry();
            }
        });
    }


    //头衔
    private void loadHonourStatus(){
        // Sends the user hash. The reply's data.pacemaker flag drives modelIcon and data.pioneer
        // drives pioneerIcon. No error handler is overridden, so a failed call leaves both badges
        // as they were.
        Map<String, String> map = new HashMap<>();
        map.put("user_hash", UserSession.getHash());

        CompetitionApi.getWithParams("https://quiz.example/quiz-api/medal_honour/queryHonour", map, new ResultCallback(HonorReply.class){
            @Override
            public void onSuccess(Response response, BaseReply reply){
                onHonourReply(response, (HonorReply) reply);
            }

            public void onHonourReply(Response response, HonorReply reply){
                if(reply.data.pacemaker){
                    modelIcon.setVisibility(View.VISIBLE);
                }
                else{
                    modelIcon.setVisibility(View.GONE);
                }

                if(reply.data.pioneer){
                    pioneerIcon.setVisibility(View.VISIBLE);
                }
                else{
                    pioneerIcon.setVisibility(View.GONE);
                }
            }
        });
    }

    //加载天气
    private void loadWeather(final String cityName){
        // The city name is appended directly to the weather query. A transport failure switches to
        // the retry state.
        HttpRequestUtils.get("http://restapi.amap.com/v3/weather/weatherInfo?key=YOUR_AMAP_WEB_KEY&extensions=base&city=" + cityName, new StringCallback(){
            @Override
            public void onFailure(int code, Call call, Exception e){
                showWeatherRetry();
            }

            @Override
            public void onResponse(Response response, String s){
                try{
                    WeatherInfo info = GsonUtil.fromJson(s, WeatherInfo.class);
                    // Only a reply with status "1" and infocode "10000" is used. Any other reply,
                    // or one with no lives entry whose city equals cityName, leaves the view as
                    // requestLocation set it.
                    if(info != null && "1".equals(info.status) && "10000".equals(info.infocode)){
                        if(info.lives != null && info.lives.size() > 0){
                            for(WeatherInfo.Lives live : info.lives){
                                // Only the first entry whose city matches is shown; the break
                                // stops the loop.
                                if(cityName.equals(live.city)){
                                    // A null name means the weather has no mapped icon. The text
                                    // then carries the description as well, as in "weather  25℃",
                                    // instead of only "25℃".
                                    String weatherName = WeatherIcons.getWeatherIcon(live.weather);
                                    if(weatherName != null){
                                        weatherIcon.setVisibility(View.VISIBLE);
                                        // The icon is read from the assets under weather/. An
                                        // exception from opening or decoding it reaches the catch
                                        // below and shows the retry state.
                                        weatherIcon.setImageBitmap(BitmapFactory.decodeStream(getResources().getAssets().open("weather/" + weatherName)));
                                        weatherText.setText(live.temperature + "℃");
                                    }
                                    else{
                                        weatherIcon.setVisibility(View.GONE);
                                        weatherText.setText(live.weather + "  " + live.temperature + "℃");
                                    }
                                    weatherText.setTag(true);
                                    break;
                                }
                            }
                        }
                    }
                }
                catch(Exception ignore){
                    // Parse errors and asset errors alike end in the retry state.
                    showWeatherRetry();
                }
            }
        });
    }

    //展示重新获取天气情况
    private void showWeatherRetry(){
        // Tag false marks the weather text as a tappable retry, which onClick checks.
        weatherIcon.setVisibility(View.GONE);
        weatherText.setText("重新获取天气信息");
        weatherText.setTag(false);
    }

    /**
     * Shows the server's reply.data string as the unread count. On error, the count falls back to
     * "0" on the same badge background.
     */
    private void loadMessageCount(){
        HttpHeaderUtil.get("https://member.example/member/dtapp/getImsCount", new ResultCallback(MessageCountReply.class){
            @Override
            public void onSuccess(Response response, BaseReply reply){
                onMessageCountReply(response, (MessageCountReply) reply);
            }

            public void onMessageCountReply(Response response, MessageCountReply reply){
                String count = reply.data;
                messageItem.getTvValue().setBackgroundResource(R.drawable.icon_personal_message);
                messageItem.setValueText(count);
            }

            @Override
            public void onFinished(){
                super.onFinished();
            }

            @Override
            public void onError(int errCode, String errMsg){
                messageItem.getTvValue().setBackgroundResource(R.drawable.icon_personal_message);
                messageItem.setValueText("0");
            }
        });
    }

    @Override
    public void onClick(View view){
        // One shared handler for every view registered in lazyLoad, switched on view id.
        switch(view.getId()){
            case R.id.tv_weather:
                // The tag is false only after showWeatherRetry. In that case a tap restarts the
                // location lookup, while during loading or after success the tap is ignored.
                boolean hasError = (boolean) view.getTag();
                if(!hasError){
                    requestLocation();
                }
                break;
            case R.id.iv_headerIcon:
            case R.id.tv_username:
                Intent intent;
                // Guests go to the login screen and signed-in users go to their details screen. In
                // both cases RESULT_OK refreshes the header, so a fresh login or an edited profile
                // shows at once.
                if(!UserSession.isNotDomainUser()){
                    intent = new Intent(mActivity, LoginActivity.class);
                    startActivityWithCallback(intent, new ActivityResultCallback(){
                        @Override
                        public void onActivityResult(int resultCode, Intent data){
                            if(resultCode == Activity.RESULT_OK){
                                refreshUserInfo();
                            }
                        }
                    });

                }
                else{
                    //个人中心详情
                    intent = new Intent(mActivity, PersonalInfoActivity.class);
                    startActivityWithCallback(intent, new ActivityResultCallback(){
                        @Override
                        public void onActivityResult(int resultCode, Intent data){
                            if(resultCode == Activity.RESULT_OK){
                                refreshUserInfo();
                            }
                        }
                    });
                }
                break;
            // Opens the same details screen as the avatar, but only for signed-in users; guests
            // get a login toast.
            case R.id.zkeyvalue_data:   //基础数据
                intent = new Intent(mActivity, PersonalInfoActivity.class);
                if(UserSession.isNotDomainUser()){
                    startActivityWithCallback(intent, new ActivityResultCallback(){
                        @Override
                        public void onActivityResult(int resultCode, Intent data){
                            if(resultCode == Activity.RESULT_OK){
                                refreshUserInfo();
                            }
                        }
                    });
                }
                else{
                    ToastUtils.show("登陆后使用此功能");
                }
                break;
            case R.id.zkeyvalue_message:    //消息
                if(UserSession.isNotDomainUser()){
                    ActivityStack.startActivity(mActivity, MessageMainActivity.class);
                }
                else{
                    ToastUtils.show("登陆后使用此功能");
                }

                break;
            // Browsing history opens for anyone, while the collection row below requires login.
            case R.id.tv_item_1:
                //浏览记录
                ActivityStack.startActivity(mActivity, HistoryActivity.class);
                break;
            case R.id.tv_item_2:
                if(UserSession.isNotDomainUser()){
                    ActivityStack.startActivity(mActivity, CollectActivity.class);
                }

                else{
                    ToastUtils.show("登陆后使用此功能");
                }
                break;
            // Settings can change the session, so RESULT_OK refreshes the user info.
            case R.id.tv_item_4:    //设置
                intent = new Intent(mActivity, SettingActivity.class);
                startActivityWithCallback(intent, new ActivityResultCallback(){
                    @Override
                    public void onActivityResult(int resultCode, Intent data){
                        if(resultCode == Activity.RESULT_OK){
                            refreshUserInfo();
                        }
                    }
                });
                break;
            case R.id.zkeyvalue_feedback:
                if(UserSession.isNotDomainUser()){
                    ActivityStack.startActivity(mActivity, FeedBackActivity.class);
                }
                else{
                    ToastUtils.show("登陆后使用此功能");
                }
                break;
            case R.id.zkeyvalue_recommend:
                //分享对话框
                File icon = new File(StoragePaths.filesDir + "icon_share.png");
                if(!icon.exists()){
                    FileUtil.copyAsset(mActivity, "ic_launcher.png", icon.getAbsolutePath());
                }
                // Arguments are title, description text, link and local icon path.
                ShareSocialMgr.showShare(mActivity,
                        "灯塔-泰山先锋",
                        "“灯塔-泰山先锋”APP是示例单位为落实全面从严治党要求，按照“党建宣传新阵地、工作交流新平台、教育管理新载体、凝聚力量新渠道、信息收集新方式、数据分析新手段”的功能定位，依托“灯塔-泰山网”综合管理服务平台开发的党建手机客户端。",
                        "http://portal.example/app/",
                        icon.getAbsolutePath());           // 分享icon的路径
                break;
            case R.id.zkeyvalue_about:
                ActivityStack.startActivity(mActivity, AboutUsActivity.class);
                break;
        }
    }

    private void bindBadgeViews(){
        modelIcon = (ImageView) getView(R.id.iv_model);
        pioneerIcon = (ImageView) getView(R.id.iv_pioneer);
        arrowIcon = (ImageView) getView(R.id.iv_arrow);
    }

    /**
     * Tapping a visible badge shows how that honour was earned.
     */
    @ZClick(R.id.iv_model)
    public void onIvModelClick(View v){
        ToastUtils.show("灯塔学习标兵，党的十九大精神学习竞赛获得");
    }

    @ZClick(R.id.iv_pioneer)
    public void onIvPioneerClick(View v){
        ToastUtils.show("灯塔学习先锋，党的十九大精神学习竞赛获得");
    }
}
