/*
 * Translates integer error codes into Chinese messages meant for display; a fixed set of codes
 * covering timeouts, login, registration, phone numbers and SMS codes each get a specific
 * sentence, and anything else gets a generic fallback.
 */
package com.solvolin.goodbaba.app.presentation.bean;

public class LeanCloud {
    /**
     * Stateless and static; a new known code needs only another case with its own message and
     * break.
     */
    public static String parseErrorCode(int code) {
        String message;
        switch (code) {
            case 124:
                message = "请求超时,通常是因为网络故障或者该操作太耗时引起的";
                break;
            case 126:
                message = "当前用户不存在";
                break;
            case 127:
                message = "手机号码无效";
                break;
            case 200:
                message = "用户名为空";
                break;
            case 201:
                message = "密码为空";
                break;
            case 202:
                message = "用户名已经存在";
                break;
            case 210:
                message = "用户名和密码不匹配";
                break;
            case 211:
                message = "用户名不存在";
                break;
            case 213:
                message = "手机号码对应的用户不存在";
                break;
            case 214:
                message = "手机号码已经被注册";
                break;
            case 215:
                message = "未验证的手机号码";
                break;
            case 217:
                message = "无效用户名";
                break;
            case 218:
                message = "无效密码";
                break;
            // The retry wait of 15 minutes is part of the message text only; nothing here enforces
            // it.
            case 601:
                message = "发送的短信过于频繁,请15分钟之后再试";
                break;
            case 603:
                message = "无效的短信验证码，通常是不匹配或者过期";
                break;
            // Any unlisted code, e.g. 999, yields "999" followed by the generic contact-support
            // text, so the raw code still reaches the user.
            default:
                message = code + "未知异常请稍后再试,请联系客服微信获取帮助";
                break;
        }
        return message;
    }
}
