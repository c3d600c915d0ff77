/*
 * Saves the member details from a fetched center info bean through UserInfoManager.
 */
package com.veltetia.cloudstorage.ui.file.viewmodel

import com.veltetia.cloudstorage.repository.bean.CenterInfoBean
import unnamed.UserInfoManager

class VipInfoContinuation {
    suspend fun invoke(bean: CenterInfoBean) {
        UserInfoManager.saveMemberInfo(bean)
    }
}
