package com.jallenia.ad.gether

import com.bytedance.msdk.adapter.baidu.BaiduNativeAd
import com.bytedance.pangle.PluginClassLoader
import com.bytedance.pangle.Zeus
import com.bytedance.pangle.plugin.Plugin
import com.bytedance.sdk.openadsdk.CSJSplashAd
import com.bytedance.sdk.openadsdk.TTFeedAd
import com.bytedance.sdk.openadsdk.TTRewardVideoAd
import com.jallenia.ad.SQAdManager
import com.jallenia.ad.gether.ads.pangle.gather.TTClientBiddingAdsGather
import com.jallenia.ad.gether.ads.pangle.gather.TTClientBiddingAdsGather2
import com.jallenia.ad.gether.beans.AdContent
import com.jallenia.ad.gether.beans.AdType
import com.jallenia.ad.gether.beans.AdnType
import com.kwad.sdk.api.KsFeedAd
import com.kwad.sdk.api.KsRewardVideoAd
import com.qq.e.ads.rewardvideo.RewardVideoAD
import java.io.File
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AdsGatherTest {
    private val plugin = PluginClassLoader(javaClass.classLoader!!)

    private fun inPlugin(name: String, vararg args: Any?) = plugin.loadClass(name).constructors.single().newInstance(*args)

    private fun pangle(version: Int) = Zeus.installPlugin(Plugin("com.byted.pangle", version, version))

    @Test
    fun feedWonByKuaishou() {
        pangle(6811)
        val ks = object : KsFeedAd {
            val mAdInfo = object {
                val adBaseInfo = object {
                    val realAppName = "Mole Run"
                    val corporationName = "Mole Co"
                    val adDescription = "Dig faster"
                }
                val adMaterialInfo = object { val materialFeatureList = listOf(object { val coverUrl = "https://cdn.test/cover.jpg" }) }
                val advertiserInfo = object { val portraitUrl = "https://cdn.test/logo.png" }
                val adConversionInfo = object { val h5Url = "https://mole.test/land" }
            }
        }
        val ad = object : TTFeedAd {
            val bids = listOf(
                inPlugin("com.bytedance.msdk.ci.b", 48.5, "pangle", "p-1", "Other", "Other ad", null),
                inPlugin("com.bytedance.msdk.ci.b", 80.0, "ks", "ks-9", "", "", ks),
            )
        }
        assertEquals(
            AdContent(AdType.FEED, AdnType.KS, "", "", "80.0", "ks-9", "Mole Co", "Mole Run",
                listOf("https://cdn.test/cover.jpg", "https://cdn.test/logo.png"), listOf(), listOf("https://mole.test/land"),
                "", "Dig faster"),
            TTClientBiddingAdsGather2.gather(ad)
        )
    }

    @Test
    fun splashWonByCsjOnOlderPluginIsAlsoWrittenToTheCache() {
        pangle(6800)
        val details = inPlugin("com.bytedance.sdk.openadsdk.core.e.d", "raw", "cs",
            """{"reg_number":"ICP-1","developer_name":"Sun Co","app_name":"Sunny"}""", "Sun", "https://track.test/show")
        val ad = object : CSJSplashAd { val bids = listOf(inPlugin("com.bytedance.msdk.t.h", 66.0, "pangle", "s-3", "Bright", "Warm", details)) }

        val content = TTClientBiddingAdsGather2.gatherTest(ad)

        val extra = mapOf("showReportUrls" to listOf("https://track.test/show"), "clickReportUrls" to listOf<String>(),
            "winReportUrls" to listOf<String>(), "raw" to "raw", "cs" to "cs", "features" to "")
        assertEquals(AdContent(AdType.SPLASH, AdnType.PANGLE, "ICP-1", "", "66.0", "s-3", "Sun Co", "Sunny", extra = extra), content)
        val written = File(SQAdManager.app.externalCacheDir, "ads").listFiles()!!.single().readText()
        assertEquals(TTClientBiddingAdsGather2.gsonStd.toJson(content), written)
    }

    @Test
    fun rewardWonByGdt() {
        pangle(6811)
        val gdt = object : RewardVideoAD() {
            val data = JSONObject("""{"txt":"Fly","desc":"Up high","img":"https://cdn.test/sky.png","rl":"https://sky.test","corporation_name":"Sky Co"}""")
        }
        val ad = object : TTRewardVideoAd { val bid = inPlugin("com.bytedance.msdk.ci.b", 12.0, "gdt", "g-2", "", "", gdt) }
        assertEquals(
            AdContent(AdType.REWARD, AdnType.GDT, "", "", "12.0", "g-2", "Sky Co", "", listOf("https://cdn.test/sky.png"),
                listOf(), listOf("https://sky.test"), "Fly", "Up high"),
            TTClientBiddingAdsGather2.gather(ad)
        )
    }

    @Test
    fun feedWonByBaidu() {
        pangle(6811)
        val baidu = object : BaiduNativeAd() {
            val a = object {
                val h = object {
                    val ai = JSONObject("""{"tit":"Tea","desc":"Fresh tea","appname":"TeaTime","publisher":"Leaf Co",
                        "w_picurl":"https://cdn.test/tea.jpg","vurl":"https://cdn.test/tea.mp4","privacy_link":"https://leaf.test/p"}""")
                    val l = "https://cdn.test/icon.png"
                    val m = "no link"
                }
            }
        }
        val ad = object : TTFeedAd { val bid = inPlugin("com.bytedance.msdk.ci.b", 30.0, "baidu", "b-1", "", "", baidu) }
        assertEquals(
            AdContent(AdType.FEED, AdnType.BAIDU, "", "leaf.test", "30.0", "b-1", "Leaf Co", "TeaTime",
                listOf("https://cdn.test/tea.jpg", "https://cdn.test/icon.png"), listOf("https://cdn.test/tea.mp4"), listOf(),
                "Tea", "Fresh tea"),
            TTClientBiddingAdsGather2.gather(ad)
        )
    }

    @Test
    fun legacyGatherMapsTheBestPricedAd() {
        pangle(6811)
        val ks = object : KsRewardVideoAd { val mAdInfo = object { val adDescription = "Collect coins" } }
        val ksWins = object : TTRewardVideoAd {
            val loader = object {
                val cache = object {
                    val ads = listOf(
                        object { val name = "pangle"; val price = 20.0 },
                        object { val name = "ks"; val price = 52.0; val fh = "ad-7"; val real: KsRewardVideoAd = ks },
                    )
                }
            }
        }
        assertEquals(mapOf("adDescription" to "Collect coins", "ecpm" to 52.0, "networkId" to 7, "adid" to "ad-7"),
            TTClientBiddingAdsGather.gather(ksWins))

        val pangleWins = object : CSJSplashAd {
            val loader = object {
                val cache = object {
                    val ads = listOf(object { val name = "pangle"; val price = 30.0; val ab = object { val t = object { val title = "Sunny" } } })
                }
            }
        }
        assertEquals(mapOf("title" to "Sunny", "adn_name" to "pangle"), TTClientBiddingAdsGather.gather(pangleWins))
    }

    @Test
    fun readmeExample() {
        // the Pangle plugin 6811 is installed, and the mediation kept one CSJ bid inside it
        Zeus.installPlugin(Plugin("com.byted.pangle", 6811, 6811))
        val plugin = PluginClassLoader(Plugin::class.java.classLoader!!)
        fun inPlugin(name: String, vararg args: Any?) = plugin.loadClass(name).constructors.single().newInstance(*args)
        val details = inPlugin("com.bytedance.sdk.openadsdk.core.k.f", "Sunny Farm", "Grow your farm",
            """{"reg_number":"ICP 12345","developer_name":"Sun Co","app_name":"Sunny Farm"}""", "Sun",
            "https://sun.example/farm", "https://cdn.example/icon.png")
        val ad = object : CSJSplashAd {
            val bids = listOf(inPlugin("com.bytedance.msdk.ci.b", 66.0, "pangle", "887001", "Sunny Farm", "Grow your farm", details))
        }
        val content = TTClientBiddingAdsGather2.gather(ad)
        println(content)
        assertEquals(
            "AdContent(adTYpe=SPLASH, adnTYpe=PANGLE, icpNo=ICP 12345, domain=, ecpm=66.0, adSlot=887001, corp=Sun Co, " +
                "appName=Sunny Farm, imgUrls=[https://cdn.example/icon.png], videoUrl=[], webUrls=[https://sun.example/farm], " +
                "title=Sunny Farm, desc=Grow your farm, extra={})",
            content.toString()
        )
    }
}
