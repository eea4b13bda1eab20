/*
 * Holds the last successful login reply in a static field shared by the whole process, so
 * RequestBuilder can stamp organisation and user fields on each request. Every getter returns an
 * empty string while no reply is stored, rather than failing.
 */
package com.pelvolin.lighthouse.tadyjy.api;

import com.pelvolin.lighthouse.master.http.entity.TALoginInfoReply;

public class LoginSession
{
    private static TALoginInfoReply loginInfo;

    public static void setLoginInfo(TALoginInfoReply info)
    {
        // Replaces any earlier reply. Passing null sends every getter back to returning empty
        // strings.
        loginInfo = info;
    }

    public static String getOrgId()
    {
        return loginInfo == null ? "" : loginInfo.orgId;
    }

    public static String getOrgCode()
    {
        return loginInfo == null ? "" : loginInfo.orgCode;
    }

    public static String getOrgName()
    {
        return loginInfo == null ? "" : loginInfo.orgName;
    }

    public static String getHash()
    {
        return loginInfo == null ? "" : loginInfo.hash;
    }

    public static String getUsername()
    {
        return loginInfo == null ? "" : loginInfo.username;
    }


    public static String getUserId()
    {
        return loginInfo == null ? "" : loginInfo.userId;
    }
}
