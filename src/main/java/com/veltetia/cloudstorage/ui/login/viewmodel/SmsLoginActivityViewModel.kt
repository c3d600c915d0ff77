/*
 * Drives SMS login: sendMsg asks the repository to send a code to a phone number, and login
 * exchanges that number and code for login info, each inside viewModelScope. Success sets the
 * matching LiveData to true, and nothing here resets it to false; failures go to handleError and
 * leave both flags unchanged.
 */
package com.veltetia.cloudstorage.ui.login.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.jallenia.base.base.BaseViewModel
import kotlinx.coroutines.launch
import unnamed.NetRepository
import unnamed.UserInfoManager
import unnamed.handleError

class SmsLoginActivityViewModel: BaseViewModel<NetRepository>() {

    // 验证码发送状态
    private val codeSent = MutableLiveData<Boolean>()

    // 登录状态
    private val loginSuccess = MutableLiveData<Boolean>()

    fun getLoginSuccess(): MutableLiveData<Boolean> {
        return loginSuccess
    }

    fun getCodeSent(): MutableLiveData<Boolean> {
        return codeSent
    }
    fun login(phone: String, verifyCode: String){
        viewModelScope.launch {
            val map = HashMap<String, Any>()
            map["mobile"] = phone
            map["code"] = verifyCode
            val loginInfoResult = repository.doRegisterByMobile(map)
            loginInfoResult.onSuccess{
                // The entered phone is written onto the result before saving, so the stored login
                // info carries this number.
                it.mobile = phone
                UserInfoManager.saveLoginInfo(it)
                loginSuccess.value = true
            }.handleError()
        }
    }

    /**
     * 发送短信验证码
     */
    fun sendMsg(phone: String){
        viewModelScope.launch {
            val map = HashMap<String, Any>()
            map["mobile"] = phone
            repository.sendVerifyCode(map).onSuccess{
                codeSent.value = true
            }.handleError()
        }
    }
}
