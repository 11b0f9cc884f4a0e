/*
 * Numeric result codes the server reports: 0 means success, and every other value is an error for
 * parameters, app registration, user, signature or a general server failure.
 */
package com.brimemex.fatigue.net;

public class ServerErrorCode {
    // 表示返回正常, 其它表示不正常
    public final static int CODE_SUCC = 0;

    // 参数错误
    public final static int CODE_PARAMS_ERROR = 10001;

    // app未注册
    public final static int CODE_APP_NOTEXIST = 20001;

    // 用户不存在
    public final static int CODE_USER_NOTEXIST = 20002;

    // api签名错误
    public final static int CODE_SIGN_ERROR = 30001;

    // 服务器错误
    public final static int CODE_COMMON_ERROR = 90001;


}
