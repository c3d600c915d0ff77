package com.jallenia.base.util

import android.util.Log

/** Logcat with a default tag. */
object LogUtil {
    private const val TAG = "LogUtil"

    fun d(msg: Any?) = d(TAG, msg)

    fun d(tag: String, msg: Any?) {
        Log.d(tag, msg.toString())
    }

    fun e(msg: Any?) = e(TAG, msg)

    fun e(tag: String, msg: Any?) {
        Log.e(tag, msg.toString())
    }
}
