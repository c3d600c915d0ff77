package com.veltetia.cloudstorage.ui.mine.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.jallenia.base.base.BaseViewModel
import com.jallenia.base.util.MMKVUtil
import com.jallenia.base.util.ToastUtil
import com.veltetia.cloudstorage.common.CommonManager
import unnamed.CloudRepository
import unnamed.DownloadRepository
import unnamed.UploadRepository
import unnamed.UserInfoManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class MineFragmentViewModel : BaseViewModel<CloudRepository>() {

    private val vipStatus = MutableLiveData<Boolean>()


    fun getVipStatus() = vipStatus


    /**
     * Only a successful response sets a value, and it is always true. On failure, vipStatus keeps
     * its previous value.
     */
    fun getVipInfo() {
        viewModelScope.launch {
            repository.getCenterInfo(HashMap())
                .processResult {
                    UserInfoManager.saveCenterInfo(it)
                    vipStatus.value = true
                }
                .handleResult()

        }
    }



    fun logout() {
        viewModelScope.launch {

            repository.logout()
                .processResult {
                    // Member info is overwritten before the new login info is saved.
                    MMKVUtil.save("MemberInfo", CommonManager.GSON.toJson("{}"))

                    UserInfoManager.saveLoginInfo(it)
                }
                .handleResult()
        }
    }

    /**
     * Two chained requests. logout runs only after sendVerifyCode succeeds, and a failure at
     * either step shows the same toast.
     */
    fun unregister() {
        viewModelScope.launch {
            repository.sendVerifyCode(HashMap())
                .processResult {
                    repository.logout()
                        .processResult {
                            // clear local transfer records before switching the login state
                            withContext(Dispatchers.IO) {
                                UploadRepository.clearAll()
                                DownloadRepository.clearAll()
                            }
                            // Login info is saved only after both transfer stores have been
                            // cleared on the IO dispatcher.
                            UserInfoManager.saveLoginInfo(it)
                            ToastUtil.showShort("注销成功")
                        }
                        .handleResultWithFailure { ToastUtil.showShort(
                            "注销失败"
                        )}
                }
                .handleResultWithFailure { ToastUtil.showShort("注销失败") }

        }
    }
}
