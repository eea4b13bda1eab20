// Stand-in for ShareSDK's WeChat app-extend payload: the extra info it carries.
package cn.sharesdk.wechat.utils;

public class WXAppExtendObject {
    public String extInfo;
}
