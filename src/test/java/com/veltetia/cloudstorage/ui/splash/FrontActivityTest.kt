package com.veltetia.cloudstorage.ui.splash

import android.view.View
import com.veltetia.cloudstorage.R
import com.veltetia.cloudstorage.TestSupport
import com.veltetia.cloudstorage.TestSupport.waitUntil
import com.veltetia.cloudstorage.ui.main.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class FrontActivityTest {
    @Test
    fun returningFromTheBackgroundShowsTheHotSplash() {
        TestSupport.server
        val app = shadowOf(RuntimeEnvironment.getApplication())
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup()
        assertTrue(waitUntil { ShadowDialog.getLatestDialog()?.isShowing == true })
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.m).performClick()
        assertTrue(waitUntil { app.peekNextStartedActivity() != null })
        val main = Robolectric.buildActivity(MainActivity::class.java, app.nextStartedActivity).setup()
        splash.pause().stop().destroy()

        main.pause().stop()  // the app goes to the background
        main.restart()  // and comes back
        assertTrue(waitUntil { app.peekNextStartedActivity() != null })
        assertEquals(FrontActivity::class.java.name, app.peekNextStartedActivity().component!!.className)
        val front = TestSupport.startNext()!!
        assertTrue(front.isFinishing)
    }
}
