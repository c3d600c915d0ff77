/*
 * Backs the "mine" screen with three coroutine flows on viewModelScope, each calling the
 * NetRepository supplied by BaseViewModel. getVipInfo fetches member info, stores it through
 * UserInfoManager and sets vipStatus. logout and unregister each request a tourist login and save
 * it as the new login info. unregister first clears upload and download records, and its tourist
 * step runs only after the unregister request succeeds.
 */
package com.veltetia.cloudstorage.ui.mine.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.jallenia.base.base.BaseViewModel
import com.jallenia.base.util.MMKVUtil
import com.jallenia.base.util.ToastUtil
import unnamed.NetRepository
import unnamed.handleError
import unnamed.DownloadRepository
import unnamed.UploadRepository
import unnamed.UserInfoManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class MineFragmentViewModel : BaseViewModel<NetRepository>() {

    /**
     * Only ever set to true, and only after a successful member-info request, so a failure leaves
     * it unchanged.
     */
    private val vipStatus = MutableLiveData<Boolean>()


    fun getVipStatus() = vipStatus


    fun getVipInfo() {
        viewModelScope.launch {
            repository.doCenterInfo(HashMap())
                .onSuccess {
                    UserInfoManager.saveMemberInfo(it)
                    // viewModelScope runs on the main thread, so value can be set directly rather
                    // than posted.
                    vipStatus.value = true
                }
                .handleError()

        }
    }



    fun logout() {
        viewModelScope.launch {

            repository.doRegisterTourist()
                .onSuccess {
                    // Replaces the stored member info with an empty JSON object before the tourist
                    // login is saved.
                    MMKVUtil.save("MemberInfo", "{}")

                    UserInfoManager.saveLoginInfo(it)
                }
                .handleError()
        }
    }

    /**
     * Two chained requests. logout runs only after unregister succeeds, and a failure at
     * either step shows the same toast.
     */
    fun unregister() {
        viewModelScope.launch {
            repository.unregister(HashMap())
                .onSuccess {
                    repository.doRegisterTourist()
                        .onSuccess {
                            // clear local transfer records before switching the login state
                            withContext(Dispatchers.IO) {
                                UploadRepository.clearAll()
                                DownloadRepository.clearAll()
                            }
                            UserInfoManager.saveLoginInfo(it)
                            ToastUtil.showShort("注销成功")
                        }
                        .onFailure { ToastUtil.showShort(
                            "注销失败"
                        )}
                }
                .onFailure { ToastUtil.showShort("注销失败") }

        }
    }
}
