package com.jallenia.ad.net

/** The ad switch config (getAdSwitch): flags are "0"/"1" strings as the server sends them. */
data class AdConfigBean(
    val businessId: String? = null,
    val blackType: String? = null,
    val isBlack: String? = null,
    val compliantAdInit: String? = null,
    val isCompliant: String? = null,
    val isAscribeUser: String? = null,
    val isGetOaid: String? = null,
    val ascribeChannel: String? = null,
    val isOpenPay: String? = null,
    val isShowAdGuide: String? = null,
    val isShowShortcut: String? = null,
    val showAdGuideInsertNum: String? = null,
    val adParam: AdParam? = null,
) {
    /** The ad units and their request/pool limits. */
    data class AdParam(
        val oceanAppId: String? = null,
        val pangleAppId: String? = null,
        val sigmobAppId: String? = null,
        val coldSplashCount: Int? = null,
        val hotSplashTime: Long? = null,
        val preloadTime: Int? = null,
        val adSplashId: String? = null,
        val adVideoId: String? = null,
        val videoReqMax: Int? = null,
        val videoPoolMax: Int? = null,
        val adInsertId: String? = null,
        val insertReqMax: Int? = null,
        val insertPoolMax: Int? = null,
        val adFeedId: String? = null,
        val feedReqMax: Int? = null,
        val feedPoolMax: Int? = null,
        val adBannerId: String? = null,
        val bannerReqMax: Int? = null,
        val bannerPoolMax: Int? = null,
        val adFullInsertId: String? = null,
        val fullInsertReqMax: Int? = null,
        val fullInsertPoolMax: Int? = null,
        val pangleCorrectionSwitch: Int? = null,
    )
}
