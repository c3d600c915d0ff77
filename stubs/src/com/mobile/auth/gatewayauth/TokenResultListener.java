// Stand-in for Aliyun's number-auth SDK (not served): the listener of PhoneNumberAuthHelper.
package com.mobile.auth.gatewayauth;

/** Each answer is a TokenRet as JSON. */
public interface TokenResultListener {
    void onTokenSuccess(String ret);

    void onTokenFailed(String ret);
}
