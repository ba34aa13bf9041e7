// Stand-in for the WeChat media message handed to WechatHandlerActivity; no WeChat work.
package cn.sharesdk.wechat.utils;

/**
 * Has no fields here, unlike the WeChat SDK class, which carries a title, a description and a
 * media object.
 */
public class WXMediaMessage {
}
