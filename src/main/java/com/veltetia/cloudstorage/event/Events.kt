package com.veltetia.cloudstorage.event

/** A WeChat answer: type 1 is a login with its code, type 3 a payment (errCode 0 means paid). */
class WeChatAuthEvent(val type: Int, val code: String, val errCode: Int)

/** The outcome of a WeChat login. */
class WXLoginEvent(val success: Boolean)

/** An Alipay payment came back. */
class ZFBResultEvent

/** Login info was saved. */
class LoginSuccessEvent(val type: Int)

/** The start feed ad is to be shown again. */
class AddAdStartFeed

/** The start feed ad is to be removed. */
class RemoveAdStartFeed

/** The free upload count changed. */
class FreeUploadCount
