/*
 * Collects ad SDK version values: fixed minimum name and numeric code pairs for two SDKs, plus
 * values read from the GDT and Baidu SDK status calls when the object is first initialized.
 */
package com.jallenia.ad.gether.finder

import com.baidu.mobads.sdk.api.AdSettings
import com.qq.e.comm.managers.status.SDKStatus

object AdVersion {

    /**
     * 聚合最低穿山甲版本
     */
    val csjVersionName = "6.8.1.1"

    val csjVersionCode = 6811

    /**
     * 聚合最低快手版本 3.3.75
     */
    val ksVersionName = "3.3.75"

    val ksVersionCode = 3037500

    /**
     * 广点通SDK版本
     */
    val gdtVersionName = SDKStatus.getIntegrationSDKVersion()
    val gdtVersionCode = SDKStatus.getBuildInPluginVersion()

    /**
     * 百度SDK版本
     */
    val baiduVersionName = AdSettings.getSDKVersion()
}
