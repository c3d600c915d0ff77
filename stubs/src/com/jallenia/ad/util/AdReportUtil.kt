// Stand-in for the ad server behind the ad library's API (adservice.example, not served): answers in-process, with no device on the black list and nothing ascribed.
package com.jallenia.ad.util

import com.jallenia.ad.net.AdConfigBean
import com.jallenia.ad.net.BaseResponse
import com.jallenia.ad.net.BlackBean

object AdReportUtil {
    private val api = AdApi()

    fun getApi(): AdApi = api

    class AdApi {
        /** The ad switch config: keeps the business id asked with, not black, ads compliant, pay open. */
        suspend fun getAdSwitchV4(url: String, params: Map<String, Any?>): BaseResponse<AdConfigBean> =
            BaseResponse(
                200, "ok",
                AdConfigBean(
                    businessId = params["businessId"]?.toString() ?: "", blackType = "0", isBlack = "0",
                    compliantAdInit = "1", isCompliant = "1", isAscribeUser = "0", isGetOaid = "0",
                    ascribeChannel = "", isOpenPay = "1", isShowAdGuide = "0", isShowShortcut = "0",
                    showAdGuideInsertNum = "-1",
                ),
            )

        /** The black-list check of an OAID: not black, not ascribed. */
        suspend fun getBlackId(url: String, params: Map<String, Any?>): BaseResponse<BlackBean> =
            BaseResponse(200, "ok", BlackBean(isBlack = "0", isAscribeUser = "0", ascribeChannel = ""))
    }
}
