package com.jallenia.ad.gether

import com.bytedance.pangle.Zeus
import com.bytedance.pangle.plugin.Plugin
import com.bytedance.sdk.openadsdk.CSJSplashAd
import com.jallenia.ad.gether.ads.base.BaseAdParser
import com.jallenia.ad.gether.ads.pangle.gather.TTClientBiddingAdsGather
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class GatherRulesTest {

    open class Base {
        private val items = arrayOf(listOf("x", "y"))
        private val score = 2.5
    }

    class Child : Base() {
        val name = "child"
    }

    @Test
    fun objectPathsReachSuperclassFieldsAndIndexes() {
        val obj = Child()
        assertEquals("y", BaseAdParser.getObject(obj, ".items[0][1]"))
        assertEquals(2.5, BaseAdParser.getObject(obj, "score", Double::class.javaPrimitiveType)!!, 0.0)
        assertNull(BaseAdParser.getObject(obj, "name", Int::class.javaObjectType))
        assertNull(BaseAdParser.getObject(obj, "items[0][2]"))
        assertNull(BaseAdParser.getObject(obj, "missing.name"))
    }

    @Test
    fun legacyGatherReadsTheAdItselfWhenNoBidIsCached() {
        Zeus.installPlugin(Plugin("com.byted.pangle", 6811, 6811))
        val ad = object : CSJSplashAd { val ab = object { val t = object { val title = "Own" } } }
        assertEquals(mapOf("title" to "Own"), TTClientBiddingAdsGather.gather(ad))
    }
}
