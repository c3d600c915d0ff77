package com.jallenia.base.config

import android.app.Application
import com.jallenia.base.R
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * The app's channel (the app_channel setting), its version name (from the package info), and the
 * real channel, which starts as the channel and follows what updateChannel reports later.
 */
object AppInfo {
    @get:JvmName("channel")
    var channel: String = ""
        private set
    var versionName: String = ""
        private set
    val realChannel = MutableStateFlow("")

    fun getChannel(): String = channel

    fun init(app: Application) {
        channel = app.getString(R.string.app_channel)
        versionName = app.packageManager.getPackageInfo(app.packageName, 0).versionName ?: ""
        realChannel.value = channel
    }

    fun updateChannel(channel: String) {
        realChannel.value = channel
    }
}
