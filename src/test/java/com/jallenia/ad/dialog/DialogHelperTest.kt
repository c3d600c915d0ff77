package com.jallenia.ad.dialog

import android.app.Activity
import android.view.View
import android.widget.TextView
import com.jallenia.ad.R
import com.jallenia.ad.util.MMKVUtil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DialogHelperTest {

    @Test
    fun businessIdNoticeGoesOverTheTopActivity() {
        MMKVUtil.save("businessId", "B-42")
        val caller = Robolectric.buildActivity(Activity::class.java).setup().pause().stop().get()
        val top = Robolectric.buildActivity(Activity::class.java).setup().get()

        DialogHelper.showBusinessId(caller, true)

        val tip = top.window.decorView.findViewById<TextView>(R.id.tv_tip)
        assertEquals("奖励申请中(B-42)...请勿退出", tip.text.toString())
        assertSame(top, tip.context)
        assertNull(caller.window.decorView.findViewById<View>(R.id.tv_tip))
    }
}
