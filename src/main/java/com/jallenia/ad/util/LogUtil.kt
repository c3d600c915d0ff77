package com.jallenia.ad.util

import android.util.Log

object LogUtil {
    private const val TAG = "LogUtil"

    fun d(tag: String, msg: String) {
        Log.d(tag, msg)
    }

    fun i(tag: String, msg: String) {
        Log.i(tag, msg)
    }

    fun w(tag: String, msg: String) {
        Log.w(tag, msg)
    }

    /** 两个参数为 (tag, msg); 只传一个时它就是消息 */
    fun e(tag: String, msg: String? = null) {
        if (msg == null) Log.e(TAG, tag) else Log.e(tag, msg)
    }
}
