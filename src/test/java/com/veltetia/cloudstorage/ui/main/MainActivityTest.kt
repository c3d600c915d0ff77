package com.veltetia.cloudstorage.ui.main

import android.os.Looper
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.jallenia.base.util.MMKVUtil
import com.veltetia.cloudstorage.R
import com.veltetia.cloudstorage.TestSupport
import com.veltetia.cloudstorage.TestSupport.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    @Test
    fun firstRunTabsTaskChainAndBackTwice() {
        TestSupport.server
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val tabs = main.findViewById<TabLayout>(R.id.tab_layout)
        fun tab(i: Int): View = tabs.getTabAt(i)!!.customView!!
        assertEquals(listOf("首页", "文件", "我的"), (0..2).map { tab(it).findViewById<TextView>(R.id.tab_text).text.toString() })
        assertFalse(main.findViewById<ViewPager2>(R.id.view_pager).isUserInputEnabled)

        // the chain: an interstitial, then the guide dialog; taking it (a reward video) hands on to
        // an interstitial, then the privacy dialog, whose Agree stores the agreement
        assertTrue(waitUntil { ShadowDialog.getLatestDialog()?.isShowing == true })
        val guide = ShadowDialog.getLatestDialog()
        guide.findViewById<View>(R.id.shape_content).performClick()
        assertTrue(MMKVUtil.get("IS_TOUCH_GUIDE_DIALOG", false))
        assertTrue(waitUntil { ShadowDialog.getLatestDialog() !== guide && ShadowDialog.getLatestDialog().isShowing })
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.m).performClick()
        assertTrue(waitUntil { MMKVUtil.get("has_show_agreement", false) })

        tabs.getTabAt(2)!!.select()
        assertTrue(tab(2).findViewById<TextView>(R.id.tab_text).isSelected)
        assertFalse(tab(0).findViewById<TextView>(R.id.tab_text).isSelected)
        assertEquals(R.drawable.ic_tab_mine_selected, shadowOf(tab(2).findViewById<ImageView>(R.id.tab_icon).drawable).createdFromResId)
        assertEquals(2, main.findViewById<ViewPager2>(R.id.view_pager).currentItem)

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))  // the clock is past its first 2 s
        main.onBackPressed()
        assertTrue(ShadowToast.showedToast("再按一次退出应用"))
        assertFalse(main.isFinishing)
        main.onBackPressed()
        assertTrue(main.isFinishing)
    }
}
