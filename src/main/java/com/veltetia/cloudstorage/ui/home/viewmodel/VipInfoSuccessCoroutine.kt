/*
 * Saves the member info from a CenterInfoBean through UserInfoManager.
 */
package com.veltetia.cloudstorage.ui.home.viewmodel

import com.veltetia.cloudstorage.repository.bean.CenterInfoBean
import unnamed.UserInfoManager

suspend fun VipInfoSuccessCoroutine(bean: CenterInfoBean) {
    UserInfoManager.saveMemberInfo(bean)
}
