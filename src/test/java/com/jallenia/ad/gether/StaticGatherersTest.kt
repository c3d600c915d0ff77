package com.jallenia.ad.gether

import com.baidu.mobads.sdk.api.RewardVideoAd
import com.jallenia.ad.gether.ads.baidu.gather.BaiduGather
import com.jallenia.ad.gether.ads.gdt.gather.GDTGather
import com.jallenia.ad.gether.ads.ks.gather.KSGather
import com.jallenia.ad.gether.ads.pangle.gather.CsjPluginAdGather
import com.kwad.sdk.api.KsInterstitialAd
import com.qq.e.ads.splash.SplashAD
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class StaticGatherersTest {

    @Test
    fun eachGathererMapsItsNetworksAd() {
        val baidu = object : RewardVideoAd() {
            val mAdProd = object { val m = object { val adProdTemplate = object { val f = object {
                val o = JSONObject("""{"tit":"Sea Kingdom","publisher":"Wave Ltd"}""")
            } } } }
        }
        assertEquals(mapOf("tit" to "Sea Kingdom", "publisher" to "Wave Ltd"), BaiduGather.gather(baidu))

        // mAdInfo is declared but empty: the first of mAdTemplate.adInfoList is taken
        val ks = object : KsInterstitialAd {
            val mAdInfo: Any? = null
            val mAdTemplate = object { val adInfoList = arrayListOf(object { val adDescription = "Run far" }) }
        }
        assertEquals("Run far", KSGather.gather(ks)["adDescription"])

        val csj6804 = object { val ng = object { val mf = object { val cg = """{"app_name":"Hop"}""" } } }
        assertEquals("""{"app_name":"Hop"}""", CsjPluginAdGather.gather(csj6804, 6804)["cg"])
        // 6720: v.a is empty, so the creative at j.j.ah.j.a is mapped
        val csj6720 = object {
            val v: Any? = null
            val j = object { val j = object { val ah = object { val j = object { val a = object { val ra = "creative" } } } } }
        }
        assertEquals(mapOf("ra" to "creative"), CsjPluginAdGather.gather(csj6720, 6720))

        val gdt = object : SplashAD() {
            val holder = object { val deep = object { val json = JSONObject("""{"txt":"deep"}""") } }
            val json = JSONObject("""{"txt":"Fly Away"}""")
        }
        assertEquals(mapOf("txt" to "Fly Away"), GDTGather.gather(gdt))
    }
}
