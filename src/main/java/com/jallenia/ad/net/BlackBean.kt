package com.jallenia.ad.net

/** The black-list answer (oaidOrSerialIdBlack): the flags of AdConfigBean it may change. */
data class BlackBean(
    val isBlack: String? = null,
    val isAscribeUser: String? = null,
    val isShowAdGuide: String? = null,
    val isShowShortcut: String? = null,
    val showAdGuideInsertNum: String? = null,
    val isOpenPay: String? = null,
    val ascribeChannel: String? = null,
)
