// Stand-in for Aliyun's number-auth SDK (not served): shows no login page; getLoginToken answers, on the main thread, with the login token set for this machine's number (machineToken, which a run registers with the server replacement), or fails as without a SIM card when none is set.
package com.mobile.auth.gatewayauth;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.mobile.auth.gatewayauth.model.TokenRet;

public class PhoneNumberAuthHelper {
    /** The login token the carrier gives for this machine's number; null: no SIM card. */
    public static volatile String machineToken;

    private static PhoneNumberAuthHelper instance;
    private TokenResultListener listener;

    public static synchronized PhoneNumberAuthHelper getInstance(Context context, TokenResultListener listener) {
        if (instance == null) instance = new PhoneNumberAuthHelper();
        instance.listener = listener;
        return instance;
    }

    /** The app's key: nobody checks it here. */
    public void setAuthSDKInfo(String info) {
    }

    /** No login page is shown, so its look and added views go unused. */
    public void setAuthUIConfig(AuthUIConfig config) {
    }

    public void addAuthRegistViewConfig(String id, AuthRegisterViewConfig config) {
    }

    public void getLoginToken(Context context, int timeoutMs) {
        final TokenResultListener l = listener;
        final String token = machineToken;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (l == null) return;
            if (token != null) {
                l.onTokenSuccess(new TokenRet(ResultCode.CODE_SUCCESS, "获取token成功", token).toJsonString());
            } else {
                l.onTokenFailed(new TokenRet(ResultCode.CODE_ERROR_NO_SIM_FAIL, "未检测到sim卡", "").toJsonString());
            }
        });
    }

    public void quitLoginPage() {
    }
}
