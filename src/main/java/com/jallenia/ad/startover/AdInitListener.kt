package com.jallenia.ad.startover

/** What the ad layer tells the screen that starts it (AdHelper calls these). */
interface AdInitListener {
    /** The privacy agreement has to be shown before the ad SDKs may start. */
    fun showYinSi()

    /** The server reported the channel the install is ascribed to. */
    fun updateChannel(channel: String)

    /** The ad SDKs are started: the cold-start splash may show, then the main screen. */
    fun coldLaunchSplashAfterToMain()

    fun adInitCallBack()

    fun uMengInitCallBack()
}
