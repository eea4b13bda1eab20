/*
 * Keeps the signed-in user for the process: a static UserInfo cached in memory and mirrored as
 * JSON in the user_session preferences. Tokens, the login name and the cities are stored beside it
 * under their own keys. getUser loads the JSON on first use, so every getter still works after a
 * restart. setUser writes both memory and preferences, clearUser drops only the user, and logout
 * also drops the tokens and the login city.
 */
package com.pelvolin.lighthouse.master.account;

import com.pelvolin.frame.util.GsonUtil;
import com.pelvolin.frame.util.SpUtil;
import com.pelvolin.lighthouse.common.storage.Flags;
import com.pelvolin.lighthouse.master.entity.UserInfo;

/**
 * 当前用户：登录后的用户信息、令牌、登录名与城市，存在SharedPreferences中
 */
public class UserSession {

    private static final String PREFS = "user_session";

    /**
     * Memory copy of the stored user; it is null until getUser finds stored JSON or setUser runs.
     */
    private static UserInfo user;

    public static UserInfo getUser() {
        if (user == null) {
            // When nothing is stored, the cache stays null and the preferences are read again on
            // the next call.
            String json = SpUtil.getString(PREFS, "user", null);
            if (json != null) {
                user = GsonUtil.fromJson(json, UserInfo.class);
            }
        }
        return user;
    }

    /**
     * 保存登录（或同步）得到的用户及其令牌
     */
    public static void setUser(UserInfo info) {
        user = info;
        SpUtil.putString(PREFS, "user", GsonUtil.toJson(info));
        // Tokens are kept under their own keys as well as inside the JSON. So after clearUser,
        // getStoredLoginToken and getStoredTokenSsoAccess still return them.
        SpUtil.putString(PREFS, "login_token", info.token);
        SpUtil.putString(PREFS, "token_sso_access", info.token_sso_access);
    }

    /**
     * 清除用户信息，保留令牌以便重新同步
     */
    public static void clearUser() {
        user = null;
        SpUtil.putString(PREFS, "user", null);
    }

    /**
     * 退出登录：清除用户、令牌和登录城市，首页再显示时重建频道
     */
    public static void logout() {
        // login_name and location_city are left in place; only clearLoginName removes the name.
        Flags.enabled = true;
        clearUser();
        SpUtil.putString(PREFS, "login_token", null);
        SpUtil.putString(PREFS, "token_sso_access", null);
        SpUtil.putString(PREFS, "login_city", null);
    }

    /**
     * 已登录（登录与同步都把isdomain置为"0"）
     */
    public static boolean isNotDomainUser() {
        // getUser() runs first, so the cache is loaded before user is read directly; without it,
        // user could still be null after a restart.
        return getUser() != null && "0".equals(user.isdomain);
    }

    public static boolean isDomainUser() {
        return getUser() != null && "1".equals(user.isdomain);
    }

    /**
     * 预备党员
     */
    public static boolean isDomainTypeTwo() {
        return getUser() != null && "2".equals(user.domain_type);
    }

    /**
     * 正式党员或预备党员
     */
    public static boolean isPartyMember() {
        // True for domain_type "1" or "2"; any other value, or no stored user, gives false.
        return getUser() != null && ("1".equals(user.domain_type) || "2".equals(user.domain_type));
    }

    public static String getUserId() {
        return getUser() == null ? null : user.user_id;
    }

    public static String getUsername() {
        return getUser() == null ? null : user.username;
    }

    public static String getName() {
        return getUser() == null ? null : user.name;
    }

    public static String getOrgId() {
        return getUser() == null ? null : user.org_id;
    }

    public static String getOrgCode() {
        return getUser() == null ? null : user.org_code;
    }

    public static String getOrgName() {
        return getUser() == null ? null : user.org_name;
    }

    /**
     * 所在地区按组织编码区分
     */
    public static String getAreaCode() {
        // Returns the organisation code itself, so the two getters always agree.
        return getOrgCode();
    }

    public static String getBranch() {
        return getUser() == null ? null : user.branch;
    }

    public static String getPhone() {
        return getUser() == null ? null : user.phone;
    }

    public static String getHash() {
        return getUser() == null ? null : user.hash;
    }

    public static String getUserImg() {
        return getUser() == null ? null : user.user_img;
    }

    /**
     * 干部学习的用户id
     */
    public static String getLeaderUserId() {
        return getUser() == null ? null : user.gbxx_userid;
    }

    public static String getStoredLoginToken() {
        return SpUtil.getString(PREFS, "login_token", null);
    }

    public static String getStoredTokenSsoAccess() {
        return SpUtil.getString(PREFS, "token_sso_access", null);
    }

    public static String getStoredLoginName() {
        return SpUtil.getString(PREFS, "login_name", null);
    }

    public static void setLoginName(String name) {
        SpUtil.putString(PREFS, "login_name", name);
    }

    public static void clearLoginName() {
        SpUtil.putString(PREFS, "login_name", null);
    }

    public static String getLoginCity() {
        return SpUtil.getString(PREFS, "login_city", null);
    }

    public static void setLoginCity(String city) {
        SpUtil.putString(PREFS, "login_city", city);
    }

    public static String getLocationCity() {
        return SpUtil.getString(PREFS, "location_city", null);
    }

    public static void setLocationCity(String city) {
        SpUtil.putString(PREFS, "location_city", city);
    }
}
