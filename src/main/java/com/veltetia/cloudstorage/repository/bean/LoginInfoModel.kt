/*
 * Holds one user's login and membership data as nullable fields; profile fields such as nickname,
 * mobile and point are var, so they can change after construction.
 */
package com.veltetia.cloudstorage.repository.bean

import androidx.annotation.Keep

@Keep
data class LoginInfoModel(
    val valid: String?,
    val id: String?,
    var nickname: String?,
    var headImgUrl: String?,
    val token: String?,
    var mobile:String?,
    var point:String?,
    var money:String?,
    var openid:String?,
    var isBindWechat:Boolean?,
    var isTourist:Boolean?,
    var userId:Int?,
    val vipStartTime: String?,
    val vipExpireTime: String?,
    val isForeverVip: Boolean?,
    val isVip: Boolean?,
    val inviteCode:String?,
)
