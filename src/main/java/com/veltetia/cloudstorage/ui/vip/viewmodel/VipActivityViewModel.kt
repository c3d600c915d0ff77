package com.veltetia.cloudstorage.ui.vip.viewmodel

import android.app.Activity
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.alipay.sdk.app.PayTask
import com.jallenia.base.base.BaseViewModel
import com.jallenia.base.config.ProjectConfig
import com.veltetia.cloudstorage.repository.bean.VipComboModel
import com.veltetia.cloudstorage.repository.bean.VipPayWechatBean
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import unnamed.AuthHelper
import unnamed.NetRepository
import unnamed.UserInfoManager
import unnamed.handleError

/**
 * The member page: the three plans of vip/configList, the chosen plan and renewal mode, and the
 * orders of vip/wechatPay (handed to WeChat by the page) and vip/alipay (paid here through Alipay).
 */
class VipActivityViewModel : BaseViewModel<NetRepository>() {

    val plan1 = MutableLiveData<VipComboModel>()
    val plan2 = MutableLiveData<VipComboModel>()
    val plan3 = MutableLiveData<VipComboModel>()

    /** The WeChat order to send to WeChat. */
    val wechatPayResult = MutableLiveData<VipPayWechatBean>()

    /** True when Alipay reports the order paid. */
    val alipayResult = MutableLiveData<Boolean>()

    var currentCombo: VipComboModel? = null
        private set

    private var autoRenew = false

    fun selectCombo(combo: VipComboModel) {
        currentCombo = combo
    }

    fun setAutoRenew(autoRenew: Boolean) {
        this.autoRenew = autoRenew
    }

    fun isLoggedIn() = UserInfoManager.isLoggedIn()

    fun loadPlans() {
        viewModelScope.launch {
            repository.getVipCombo(HashMap()).onSuccess {
                val list = it.list ?: return@onSuccess
                list.getOrNull(0)?.let { plan -> plan1.value = plan }
                list.getOrNull(1)?.let { plan -> plan2.value = plan }
                list.getOrNull(2)?.let { plan -> plan3.value = plan }
            }.handleError()
        }
    }

    /** Orders [combo]: through Alipay when [isAlipay], else through WeChat. */
    fun pay(combo: VipComboModel?, isAlipay: Boolean) {
        viewModelScope.launch {
            val map = HashMap<String, Any>()
            map["id"] = combo?.id ?: ""
            map["auto_renew"] = if (autoRenew) 1 else 0
            if (isAlipay) {
                repository.buyVipAli(map).onSuccess {
                    val activity = ProjectConfig.activityList.last()
                    val answer = withContext(Dispatchers.IO) { PayTask(activity).payV2(it.orderString, true) }
                    // "9000": paid
                    alipayResult.value = answer["resultStatus"] == "9000"
                }.handleError()
            } else {
                repository.buyVipWechat(map).onSuccess {
                    wechatPayResult.value = it
                }.handleError()
            }
        }
    }

    /** Without a login, WeChat login comes first; the page pays once it reports the login. */
    fun payWithLogin(activity: Activity, combo: VipComboModel?, isAlipay: Boolean) {
        AuthHelper(activity).startLogin("login")
    }
}
