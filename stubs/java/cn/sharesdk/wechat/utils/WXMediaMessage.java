// Stand-in for ShareSDK's WeChat media message: the payload it carries.
package cn.sharesdk.wechat.utils;

public class WXMediaMessage {
    public Object mediaObject;
}
