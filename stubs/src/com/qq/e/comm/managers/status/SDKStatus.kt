// Stand-in for GDT's SDK status (not served): the integrated SDK and plugin versions (none here).
package com.qq.e.comm.managers.status

object SDKStatus {
    @JvmStatic
    fun getIntegrationSDKVersion(): String = ""

    @JvmStatic
    fun getBuildInPluginVersion(): Int = 0
}
