package unnamed

import android.content.Context
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.veltetia.cloudstorage.R

/**
 * WeChat through its OpenSDK, under the app id of the wechat_app_id setting. WeChat answers in
 * the app's wxapi.WXEntryActivity (login) and wxapi.WXPayEntryActivity (payment).
 */
class AuthHelper(context: Context) {
    private val appId = context.getString(R.string.wechat_app_id)
    private val api: IWXAPI = WXAPIFactory.createWXAPI(context, appId, true)

    /** Asks WeChat for a login code; [state] comes back with its answer. */
    fun startLogin(state: String) {
        api.registerApp(appId)
        val req = SendAuth.Req()
        req.scope = "snsapi_userinfo"
        req.state = state
        api.sendReq(req)
    }

    /** Hands a payment order to WeChat. */
    fun sendWechatPay(req: PayReq) {
        api.registerApp(appId)
        api.sendReq(req)
    }
}
