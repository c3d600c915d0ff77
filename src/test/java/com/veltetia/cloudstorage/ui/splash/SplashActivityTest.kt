package com.veltetia.cloudstorage.ui.splash

import android.view.View
import com.jallenia.base.util.MMKVUtil
import com.veltetia.cloudstorage.R
import com.veltetia.cloudstorage.TestSupport.waitUntil
import com.veltetia.cloudstorage.ui.main.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class SplashActivityTest {
    private val app get() = shadowOf(RuntimeEnvironment.getApplication())

    @Test
    fun firstRunAsksForTheAgreementThenOpensMain_secondRunDoesNot() {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        assertTrue(waitUntil { ShadowDialog.getLatestDialog()?.isShowing == true })
        val dialog = ShadowDialog.getLatestDialog()
        assertEquals(null, app.peekNextStartedActivity())

        dialog.findViewById<View>(R.id.m).performClick()  // the agree area
        dialog.findViewById<View>(R.id.m).performClick()  // tapped twice, it agrees once
        assertTrue(waitUntil { app.peekNextStartedActivity() != null })
        assertEquals(MainActivity::class.java.name, app.nextStartedActivity.component!!.className)
        assertEquals(null, app.peekNextStartedActivity())
        assertTrue(MMKVUtil.get("has_show_agreement", false))
        assertTrue(splash.isFinishing)

        val second = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        assertTrue(waitUntil { app.peekNextStartedActivity() != null })
        assertEquals(MainActivity::class.java.name, app.nextStartedActivity.component!!.className)
        assertTrue(second.isFinishing)
        assertFalse(ShadowDialog.getShownDialogs().size > 1)
    }
}
