package com.jallenia.ad.util

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context

object Utils {

    /**
     * 当前前台 (已恢复且未结束) 的 Activity, 没有时返回 Application
     */
    @SuppressLint("PrivateApi", "DiscouragedPrivateApi")
    fun getTopActivityOrApp(): Context {
        val threadClz = Class.forName("android.app.ActivityThread")
        val thread = threadClz.getMethod("currentActivityThread").invoke(null)
        val records = threadClz.getDeclaredField("mActivities").apply { isAccessible = true }.get(thread) as Map<*, *>
        val resumed = Activity::class.java.getDeclaredField("mResumed").apply { isAccessible = true }
        for (record in records.values) {
            if (record == null) continue
            val paused = record.javaClass.getDeclaredField("paused").apply { isAccessible = true }.getBoolean(record)
            val activity = record.javaClass.getDeclaredField("activity").apply { isAccessible = true }.get(record) as Activity?
            if (!paused && activity != null && resumed.getBoolean(activity) && !activity.isFinishing) return activity
        }
        return threadClz.getMethod("currentApplication").invoke(null) as Context
    }
}
