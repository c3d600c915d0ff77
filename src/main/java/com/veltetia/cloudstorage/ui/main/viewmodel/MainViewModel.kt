/*
 * Runs login and membership requests in coroutines tied to the view model's lifetime. Each call
 * builds a string-keyed parameter map, sends it through the repository, and on success stores the
 * returned data with UserInfoManager. Results reach the screen in different ways: a callback for
 * one-click login and an EventBus event for WeChat login.
 */
package com.veltetia.cloudstorage.ui.main.viewmodel

import androidx.lifecycle.viewModelScope
import com.jallenia.base.base.BaseViewModel
import com.jallenia.base.util.ToastUtil
import com.veltetia.cloudstorage.event.WXLoginEvent
import unnamed.NetRepository
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import unnamed.handleError
import unnamed.UserInfoManager
import java.util.HashMap

class MainViewModel : BaseViewModel<NetRepository>() {

    /**
     * The callback runs only after the login info has been saved, so the caller can read it at
     * that point.
     */
    fun doOneClickLogin(accessToken: String, callBack: () -> Unit) {
        viewModelScope.launch {
            val map = HashMap<String, Any>()
            map["accessToken"] = accessToken
            repository.doMobileCodeLogin(map)
                .onSuccess {
                    UserInfoManager.saveLoginInfo(it)
                    ToastUtil.showShort("登录成功")
                    callBack.invoke()
                    
                }.onFailure {
                    
                }

        }
    }

 

    /**
     * Sends an empty parameter map. The flag is only passed on to saveMemberInfo, and errors go to
     * handleError.
     */
    fun getVipInfo(shouldAjustTime:Boolean) {
        viewModelScope.launch {
            val resultMap = HashMap<String, Any>()
            repository.doCenterInfo(resultMap).onSuccess {
               UserInfoManager.saveMemberInfo(it,shouldAjustTime)
            }.handleError()
        }
    }

   

  
    /**
     * Saves the login info and then posts WXLoginEvent(true), or posts WXLoginEvent(false) on
     * failure, so listeners hear the outcome either way.
     */
    fun wechatLogin(code: String) {
        viewModelScope.launch {
            val map = HashMap<String, Any>()
            map["code"] = code
            repository.doRegisterByWechat(map)
                .onSuccess {
                      UserInfoManager.saveLoginInfo(it)
                     EventBus.getDefault().post(WXLoginEvent(true))
                }.onFailure {
                     EventBus.getDefault().post(WXLoginEvent(false))
                }

        }
    }

}
