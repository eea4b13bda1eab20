/*
 * Defines the catalog of app tiles, remembers which of them the user has chosen and in what order,
 * and opens a tapped tile. createDefaultApps builds every supported entry. filterAndOrderApps
 * marks each entry with isAdded and returns the chosen ones in saved order, and saveMartApps
 * writes a new choice back as one comma-separated ID string. openApp dispatches on appId to a
 * native screen, an external app or a web view. Many targets first pass through LoginHelper, which
 * runs an AfterLoginAction once the user is confirmed as logged in.
 */
package com.pelvolin.lighthouse.master.account;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.pelvolin.frame.http.callback.ResultCallback;
import com.pelvolin.frame.util.ActivityStack;
import com.pelvolin.frame.util.AppUtil;
import com.pelvolin.frame.util.SpUtil;
import com.pelvolin.frame.util.ToastUtils;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.common.activity.AppsCommonToolBarWebActivity;
import com.pelvolin.lighthouse.master.amodule.main.activity.NewsDetailQRCodeWebActivity;
import com.pelvolin.lighthouse.common.activity.ComingSoonActivity;
import com.pelvolin.lighthouse.common.activity.DownLoadWebActivity;
import com.pelvolin.lighthouse.common.http.entity.CommonReplyState85;
import com.pelvolin.lighthouse.competition.activity.CompetitionActivity;
import com.pelvolin.lighthouse.dyjy.activity.DYJYMainActivity;
import com.pelvolin.lighthouse.dyjy.api.DyjyRequests;
import com.pelvolin.lighthouse.dyjy.http.entity.DYJYNewUserReply;
import com.pelvolin.lighthouse.ebranch.api.BranchApi;
import com.pelvolin.lighthouse.gbxx.amodule.activity.GBXXMainActivity;
import com.pelvolin.lighthouse.gbxx.api.GbxxApi;
import com.pelvolin.lighthouse.gbxx.http.entity.GBXXNewUserReply;
import com.pelvolin.lighthouse.master.amodule.partfeedback.PartyFeedBackActivity;
import com.pelvolin.lighthouse.master.amodule.rqgs.RQGSActivity;
import com.pelvolin.lighthouse.master.amodule.survey.SurveyActivity;
import com.pelvolin.lighthouse.master.amodule.zcfgk.activity.ZCFGKActivity;
import com.pelvolin.lighthouse.master.entity.AppsItemEntity;
import com.pelvolin.lighthouse.newebranch.amodule.activity.NewEBranchMainActivity;
import com.pelvolin.lighthouse.reader.amodule.activity.ReaderMain2Activity;
import com.pelvolin.lighthouse.tadyjy.activity.TALoginActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.Response;

public class AppsCatalog {

    // 登录后执行的后续动作
    public interface AfterLoginAction {void run();}

    /**
     * Extra "all" tile outside createDefaultApps. It is never among the entries filterAndOrderApps
     * returns.
     */
    public static AppsItemEntity createAllEntry() {
        AppsItemEntity all = new AppsItemEntity();
        all.appId = "QD";
        all.title = "全部";
        all.iconDrawable = R.drawable.icon_app_all;
        return all;
    }

    /**
     * 载入用户自定义的应用列表
     */
    public static ArrayList<AppsItemEntity> loadMartApps() {
        // A fresh catalog is built on every call, so the isAdded flags are set on new objects each
        // time.
        ArrayList<AppsItemEntity> catalog = createDefaultApps();
        return filterAndOrderApps(catalog);
    }

    public static ArrayList<AppsItemEntity> filterAndOrderApps(ArrayList<AppsItemEntity> supportApps) {
        String[] idsSet;
        // The check uses contains rather than an empty default. A saved empty string (every app
        // removed) splits to [""] and matches nothing, while a missing key falls back to the
        // defaults.
        if (SpUtil.contains("apps_mart_setting")) {
            idsSet = SpUtil.getString("apps_mart_setting", "").split(",");
        } else {
            // Default selection and order for a user who has never saved a choice.
            idsSet = new String[]{"TAFZDYJY", "DYJY", "GBJY", "SDEZB", "ZXDC", "ZCFG", "SZTSG"};
        }

        final List<String> matchedApps = Arrays.asList(idsSet);

        // Mutates the passed entities so the caller can show every supported app with its added or
        // not-added state.
        for (AppsItemEntity cat : supportApps) {
            cat.isAdded = matchedApps.contains(cat.appId);
        }

        // 按设置中的顺序取出已添加的应用
        ArrayList<AppsItemEntity> matchedCats = new ArrayList<>();
        // Result order follows the saved IDs, not the catalog. Example: a saved "ZXDC,DYJY"
        // returns [ZXDC, DYJY]. IDs no longer in the catalog are skipped, and an ID saved twice
        // adds the same entity twice.
        for (String matchedApp : matchedApps) {
            for (AppsItemEntity supportApp : supportApps) {
                if (supportApp.appId.equals(matchedApp)) {
                    matchedCats.add(supportApp);
                    break;
                }
            }
        }

        return matchedCats;
    }

    /**
     * Stores the chosen apps' IDs in list order, which is the order filterAndOrderApps later
     * restores. IDs must not contain commas.
     */
    public static void saveMartApps(ArrayList<AppsItemEntity> choose) {
        StringBuilder sb = new StringBuilder();
        for (AppsItemEntity c : choose) {
            sb.append(c.appId).append(",");
        }
        // Drops the trailing comma. An empty list stores "", which later reads back as "nothing
        // chosen", not as the defaults.
        if (sb.length() > 0) {
            sb.delete(sb.length() - 1, sb.length());
        }

        SpUtil.putString("apps_mart_setting", sb.toString());
    }

    /**
     * Matching is on the exact appId string. Anything without its own branch, such as SWGK, falls
     * through to openWebApp and uses the entry's url and flags.
     */
    public static void openApp(Activity activity, AppsItemEntity app) {
        if ("JNDF".equals(app.appId)) {
            ActivityStack.startActivity(activity, ComingSoonActivity.class);
        } else if ("ZZDYBD".equals(app.appId)) {
            ToastUtils.show("本系统正在试点");
        } else if ("TAFZDYJY".equals(app.appId)) {
            openTaLogin(activity);
        } else if ("DYSJ".equals(app.appId)) {
            openDysj(activity, app);
        } else if ("ZCFG".equals(app.appId)) {
            openZcfgk(activity);
        } else if ("RQGS".equals(app.appId)) {
            openRqgs(activity);
        } else if ("SZTSG".equals(app.appId)) {
            openReader(activity);
        } else if ("DYYJFK".equals(app.appId)) {
            openPartyFeedback(activity);
        } else if ("ZXDC".equals(app.appId)) {
            openSurvey(activity);
        } else if ("SDEZB".equals(app.appId)) {
            openEBranch(activity);
        } else if ("JNDF".equals(app.appId)) {
            openToolBarWeb(activity, app);
        } else if ("DYJY".equals(app.appId)) {
            openDyjyMain(activity);
        } else if ("GBJY".equals(app.appId)) {
            openGbxxMain(activity);
        } else if ("XXJS".equals(app.appId)) {
            openCompetition(activity);
        } else {
            openWebApp(activity, app);
        }
    }

    /**
     * The intent is built before any login so it carries the entry's current title, url, id and
     * flags. For a login-gated entry the user info is first synced with the server, and the sync
     * result becomes ensureLogin's checkOnly. A failed sync therefore opens the login screen
     * directly, while a successful one continues only if UserSession accepts the user.
     */
    private static void openWebApp(final Activity activity, final AppsItemEntity entity) {
        final Intent intent = new Intent(activity, NewsDetailQRCodeWebActivity.class);
        intent.putExtra("title", entity.title);
        intent.putExtra("url", entity.url);
        intent.putExtra("id", entity.appId);
        intent.putExtra("isneedlogin", entity.isNeedLogin);
        intent.putExtra("iskeyboardlistener", entity.isKeyboardListener);
        if (entity.isNeedLogin) {
            LoginHelper.syncUserInfo(activity, new LoginHelper.LoginResultCallback() {
                @Override
                public void onLoginResult(boolean success, boolean loginDataInval, String error) {
                    LoginHelper.ensureLogin(success, activity, new AfterLoginAction() {
                        @Override
                        public void run() {
                            // Only is_cadre "1" passes; any other value, including null, gets the
                            // permission toast.
                            if ("GBJY".equals(entity.appId) && !"1".equals(UserSession.getUser().is_cadre)) {
                                ToastUtils.show("您的访问权限不足，请联系管理员进行干部认证。");
                            } else {
                                activity.startActivity(intent);
                            }
                        }
                    });
                }
            });
        } else {
            activity.startActivity(intent);
        }
    }

    private static void openTaLogin(Activity activity) {
        ActivityStack.startActivity(activity, TALoginActivity.class);
    }

    /**
     * After login, the user is created on the remote service and its bindFlag is saved before the
     * screen opens. The screen is started only from onSuccess.
     */
    private static void openGbxxMain(final Activity activity) {
        LoginHelper.requireLogin(activity, new AfterLoginAction() {
            @Override
            public void run() {
                GbxxApi.createNewUser(new ResultCallback<GBXXNewUserReply>(GBXXNewUserReply.class, activity) {
                    @Override
                    public void onSuccess(Response response, GBXXNewUserReply data) {
                        SpUtil.putString("gbxx_bindflag", data.bindFlag);
                        ActivityStack.startActivity(activity, GBXXMainActivity.class);
                    }
                });
            }
        });
    }

    /**
     * Requires login and party membership. The main screen is started from onFinished and does not
     * depend on the registration reply's success field.
     */
    private static void openDyjyMain(final Activity activity) {
        LoginHelper.requireLogin(activity, new AfterLoginAction() {
            @Override
            public void run() {
                if (!UserSession.isPartyMember()) {
                    ToastUtils.show("您的访问权限不足，请联系管理员进行党员信息补录。");
                    return;
                }

                DyjyRequests.registerNewUser(new ResultCallback<DYJYNewUserReply>(DYJYNewUserReply.class, activity) {
                    @Override
                    public void onSuccess(Response response, DYJYNewUserReply data) {
                        if (data != null && "true".equals(data.success)) {
                        }
                    }

                    @Override
                    public void onFinished() {
                        Intent intent = new Intent(activity, DYJYMainActivity.class);
                        activity.startActivity(intent);
                    }
                });
            }
        });
    }

    /**
     * Same login flow as openWebApp, but for the toolbar web screen and without the id or keyboard
     * extras.
     */
    private static void openToolBarWeb(Activity activity, AppsItemEntity entity) {
        final Intent intent = new Intent(activity, AppsCommonToolBarWebActivity.class);
        intent.putExtra("title", entity.title);
        intent.putExtra("url", entity.url);
        intent.putExtra("isneedlogin", entity.isNeedLogin);
        if (entity.isNeedLogin) {
            LoginHelper.syncUserInfo(activity, new LoginHelper.LoginResultCallback() {
                @Override
                public void onLoginResult(boolean success, boolean loginDataInval, String error) {
                    LoginHelper.ensureLogin(success, activity, new AfterLoginAction() {
                        @Override
                        public void run() {
                            activity.startActivity(intent);
                        }
                    });
                }
            });
        } else {
            activity.startActivity(intent);
        }
    }

    /**
     * Needs a non-empty organisation ID first. The screen then opens only from the onSuccess of
     * the branch check.
     */
    private static void openEBranch(final Activity activity) {
        final Intent intent = new Intent(activity, NewEBranchMainActivity.class);
        LoginHelper.requireLogin(activity, new AppsCatalog.AfterLoginAction() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(UserSession.getOrgId())) {
                    ToastUtils.show("当前党支部未开通，请联系支部管理员！");
                    return;
                }

                BranchApi.checkBranchOpened(new ResultCallback<CommonReplyState85>(CommonReplyState85.class, activity, "正在加载……") {

                    @Override
                    public void onSuccess(Response response, CommonReplyState85 data) {
                        activity.startActivity(intent);
                    }
                });
            }
        });
    }

    /**
     * No login gate, unlike the feedback and reader screens below.
     */
    private static void openSurvey(Activity activity) {
        activity.startActivity(new Intent(activity, SurveyActivity.class));
    }

    private static void openPartyFeedback(final Activity activity) {
        final Intent intent = new Intent(activity, PartyFeedBackActivity.class);
        LoginHelper.requireLogin(activity, new AfterLoginAction() {
            @Override
            public void run() {
                activity.startActivity(intent);
            }
        });
    }

    private static void openReader(final Activity activity) {
        final Intent intent = new Intent(activity, ReaderMain2Activity.class);
        LoginHelper.requireLogin(activity, new AfterLoginAction() {
            @Override
            public void run() {
                activity.startActivity(intent);
            }
        });
    }

    private static void openRqgs(Activity activity) {
        ActivityStack.startActivity(activity, RQGSActivity.class);
    }

    private static void openZcfgk(Activity activity) {
        ActivityStack.startActivity(activity, ZCFGKActivity.class);
    }

    /**
     * Tries to launch the separately installed app by package name. If launchApp throws, the user
     * is sent to the download page with an explanatory toast.
     */
    public static void openDysj(Activity activity, AppsItemEntity entity) {
        try {
            AppUtil.launchApp(activity, "com.mec.province.dysj.platform");
        } catch (Exception e) {
            Intent inten_web = new Intent(activity, DownLoadWebActivity.class);
            inten_web.putExtra("title", "下载");
            inten_web.putExtra("url", "http://dysj.partyportal.example/static/page/downapp.html");
            activity.startActivity(inten_web);
            ToastUtils.show("\"第一书记\"没有安装，请先下载安装");
        }
    }

    public static void openCompetition(Activity activity) {
        ActivityStack.startActivity(activity, CompetitionActivity.class);
    }

    /**
     * List order here is the order of the full catalog. Fields not set on an entry keep
     * AppsItemEntity's defaults.
     */
    public static ArrayList<AppsItemEntity> createDefaultApps() {
        ArrayList<AppsItemEntity> list = new ArrayList<>();


        AppsItemEntity tafzdyjy = new AppsItemEntity();
        tafzdyjy.appId = "TAFZDYJY";
        tafzdyjy.title = "党员发展对象教育";
        tafzdyjy.url = "https://dyjy.partyportal.example/app";
        tafzdyjy.iconDrawable = R.drawable.icon_app_tafzdxy;
        list.add(tafzdyjy);


        AppsItemEntity dyjy = new AppsItemEntity();
        dyjy.appId = "DYJY";
        dyjy.title = "党员教育";
        dyjy.url = "https://dyjy.partyportal.example/app";
        dyjy.iconDrawable = R.drawable.icon_app_item_dyxx_selector;
        list.add(dyjy);

        AppsItemEntity gbjy = new AppsItemEntity();
        gbjy.appId = "GBJY";
        gbjy.title = "干部学习";
        gbjy.url = "https://gbxx.partyportal.example/app";
        gbjy.iconDrawable = R.drawable.icon_app_item_gbxx_selector;
        list.add(gbjy);

        AppsItemEntity ezb = new AppsItemEntity();
        ezb.appId = "SDEZB";
        ezb.title = "山东e支部";
        ezb.url = "https://ezb.partyportal.example/app";
        // Only this entry sets isKeyboardListener. That flag reaches a screen only through
        // openWebApp's extras.
        ezb.isKeyboardListener = true;
        ezb.iconDrawable = R.drawable.icon_app_item_ezb_selector;
        list.add(ezb);


        AppsItemEntity dysj = new AppsItemEntity();
        dysj.appId = "DYSJ";
        dysj.title = "第一书记";
        dysj.url = "http://dysj.partyportal.example/static/page/downapp.html";
        dysj.iconDrawable = R.drawable.icon_app_item_dysj_selector;
        list.add(dysj);


        AppsItemEntity tsg = new AppsItemEntity();
        tsg.appId = "SZTSG";
        tsg.title = "数字图书馆";
        // SZTSG, DYYJFK and ZXDC are routed to their own screens by openApp, so their empty urls
        // are never used.
        tsg.url = "";
        tsg.iconDrawable = R.drawable.icon_app_item_sztsg_selector;
        list.add(tsg);

        AppsItemEntity dyfk = new AppsItemEntity();
        dyfk.appId = "DYYJFK";
        dyfk.title = "意见反馈";
        dyfk.url = "";
        dyfk.iconDrawable = R.drawable.icon_app_item_yjfk_selector;
        list.add(dyfk);


        AppsItemEntity zxdc = new AppsItemEntity();
        zxdc.title = "在线调查";
        zxdc.url = "";
        zxdc.appId = "ZXDC";
        zxdc.iconDrawable = R.drawable.icon_app_item_zxdc_selector;
        list.add(zxdc);

        AppsItemEntity zcfgk = new AppsItemEntity();
        zcfgk.appId = "ZCFG";
        zcfgk.title = "政策法规库";
        // Set explicitly false, although openApp sends ZCFG to its own screen without any login
        // check.
        zcfgk.isNeedLogin = false;
        zcfgk.iconDrawable = R.drawable.icon_app_faguiku;
        list.add(zcfgk);


        AppsItemEntity swgk = new AppsItemEntity();
        swgk.appId = "SWGK";
        swgk.title = "三务公开";
        swgk.url = "http://swgk.partyportal.example/sanwu_phone/mobile.jsp";
        swgk.iconDrawable = R.drawable.icon_app_swgk;
        // Explicitly false, so openWebApp opens this page with no sync or login step.
        swgk.isNeedLogin = false;
        list.add(swgk);

        AppsItemEntity zzdybd = new AppsItemEntity();
        zzdybd.appId = "ZZDYBD";
        zzdybd.title = "在职党员到社区报到服务";
        zzdybd.url = "https://zzbd.partyportal.example/zaizhi_phone";
        zzdybd.iconDrawable = R.drawable.icon_app_item_zzdybd_selector;
        list.add(zzdybd);

        AppsItemEntity xxjs = new AppsItemEntity();
        xxjs.appId = "XXJS";
        xxjs.title = "学习答题";
        xxjs.iconDrawable = R.drawable.icon_comtition;
        list.add(xxjs);

        return list;
    }
}
