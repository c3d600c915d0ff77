package com.jallenia.ad.util

/** The ad units and limits from the ad config, kept for the ad SDKs' next start. */
object AdConfigUtil {
    fun saveOceanAppId(id: String) = MMKVUtil.save("oceanAppId", id)
    fun savePangleAppId(id: String) = MMKVUtil.save("pangleAppId", id)
    fun saveSigmobAppId(id: String) = MMKVUtil.save("sigmobAppId", id)
    fun saveColdSplashCount(count: Int) = MMKVUtil.save("coldSplashCount", count)
    fun saveHotSplashTime(time: Long) = MMKVUtil.save("hotSplashTime", time)
    fun savePreloadTime(time: Int) = MMKVUtil.save("preloadTime", time)
    fun saveSplashId(id: String) = MMKVUtil.save("splashId", id)
    fun saveVideoId(id: String) = MMKVUtil.save("videoId", id)
    fun saveVideoReqMax(max: Int) = MMKVUtil.save("videoReqMax", max)
    fun saveVideoPoolMax(max: Int) = MMKVUtil.save("videoPoolMax", max)
    fun saveInsertId(id: String) = MMKVUtil.save("insertId", id)
    fun saveInsertReqMax(max: Int) = MMKVUtil.save("insertReqMax", max)
    fun saveInsertPoolMax(max: Int) = MMKVUtil.save("insertPoolMax", max)
    fun saveFeedId(id: String) = MMKVUtil.save("feedId", id)
    fun saveFeedReqMax(max: Int) = MMKVUtil.save("feedReqMax", max)
    fun saveFeedPoolMax(max: Int) = MMKVUtil.save("feedPoolMax", max)
    fun saveBannerId(id: String) = MMKVUtil.save("bannerId", id)
    fun saveBannerReqMax(max: Int) = MMKVUtil.save("bannerReqMax", max)
    fun saveBannerPoolMax(max: Int) = MMKVUtil.save("bannerPoolMax", max)
    fun saveFullId(id: String) = MMKVUtil.save("fullId", id)
    fun saveFullInsertReqMax(max: Int) = MMKVUtil.save("fullInsertReqMax", max)
    fun saveFullInsertPoolMax(max: Int) = MMKVUtil.save("fullInsertPoolMax", max)
}
