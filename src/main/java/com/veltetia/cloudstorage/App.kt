package com.veltetia.cloudstorage

import android.app.Application
import com.jallenia.ad.SQAdManager
import com.jallenia.base.config.Config
import com.jallenia.base.config.ProjectConfig
import com.jallenia.base.util.MMKVUtil
import com.jallenia.base.util.Utils
import com.veltetia.cloudstorage.repository.bean.CenterInfoBean
import unnamed.AppConfig
import unnamed.UserInfoManager

class App : Application() {

    /** The member info the File tab fetched first, kept for the rest of the run. */
    var cachedUserInfo: CenterInfoBean? = null

    /** The member kind the File tab shows ("按月年VIP" or "未开通"). */
    var isVip: String? = null

    override fun onCreate() {
        super.onCreate()
        app = this
        SQAdManager.app = this
        ProjectConfig.config = AppConfig
        AppConfig.init(this)
    }

    companion object {
        private lateinit var app: App

        @get:JvmName("instance")
        val instance: App
            get() = app

        fun getInstance(): App = app

        /** The app's Config: links from the settings, member state from the saved member info,
         *  ad state from what the ad layer saved. */
        val instanceDelegate: Config = object : Config {
            private fun setting(id: Int): String = Utils.getApp().getString(id)

            override fun serviceLink() = setting(R.string.link_service)

            override fun privacyLink() = setting(R.string.link_privacy)

            override fun personalInfoLink() = setting(R.string.link_personal_info)

            override fun sdkLink() = setting(R.string.link_sdk)

            override fun memberLink() = setting(R.string.link_member)

            override fun filingNumber() = setting(R.string.filing_number)

            override fun aliMobileOneClickLoginKey() = setting(R.string.ali_one_click_login_key)

            override fun isMember() = UserInfoManager.isVip()

            // "isOpenPay" is saved by the ad layer from the ad config, "1" when it is not known.
            override fun isOpenPay() = MMKVUtil.get("isOpenPay", "1") == "1"

            override fun isADFree() = isMember()

            // "isShowAdGuide" is saved by the ad layer from the ad config.
            override fun isShowAdIcon() = !isADFree() && MMKVUtil.get("isShowAdGuide", "0") == "1"

            // "isBlack" is saved by the ad layer from the black-list check.
            override fun isBlackAd() = MMKVUtil.get("isBlack", "0") == "1"

            override fun setIsInitialized() {
                MMKVUtil.save("isAdInitialized", true)
            }
        }
    }
}
