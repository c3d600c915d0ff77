package unnamed

import android.content.Context
import android.view.View
import com.mobile.auth.gatewayauth.AuthRegisterViewConfig
import com.mobile.auth.gatewayauth.AuthUIConfig
import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper
import com.mobile.auth.gatewayauth.ResultCode
import com.mobile.auth.gatewayauth.TokenResultListener
import com.mobile.auth.gatewayauth.model.TokenRet

/**
 * Aliyun's one-click login: the login token of this phone's number goes to onToken; "switch
 * account" goes to onSwitchAccount, and when no token can be had the other login ways are offered
 * (onOtherLogin). A cancel does nothing.
 */
object OneClickLoginHelper {
    private var authHelper: PhoneNumberAuthHelper? = null

    fun startLogin(
        context: Context,
        key: String,
        onToken: (String) -> Unit,
        onOtherLogin: () -> Unit,
        onSwitchAccount: () -> Unit
    ) {
        val helper = PhoneNumberAuthHelper.getInstance(context, object : TokenResultListener {
            override fun onTokenSuccess(ret: String) {
                val result = TokenRet.fromJson(ret) ?: return
                if (result.code == ResultCode.CODE_SUCCESS) {
                    authHelper?.quitLoginPage()
                    onToken(result.token)
                }
            }

            override fun onTokenFailed(ret: String) {
                val result = TokenRet.fromJson(ret)
                authHelper?.quitLoginPage()
                when (result?.code) {
                    ResultCode.CODE_ERROR_USER_CANCEL -> {}
                    ResultCode.CODE_ERROR_USER_SWITCH -> onSwitchAccount()
                    else -> onOtherLogin()
                }
            }
        })
        authHelper = helper
        helper.setAuthSDKInfo(key)
        helper.getLoginToken(context, 5000)
    }

    fun setUIConfig(config: AuthUIConfig) {
        authHelper?.setAuthUIConfig(config)
    }

    /** Adds a view to the login page; a tap on clickView leaves the page and runs onClick. */
    fun addCustomView(config: AuthRegisterViewConfig, clickView: View, onClick: () -> Unit) {
        clickView.setOnClickListener {
            authHelper?.quitLoginPage()
            onClick()
        }
        authHelper?.addAuthRegistViewConfig("other_login", config)
    }
}
