package com.veltetia.cloudstorage

import android.app.Activity
import android.content.Intent
import android.os.Looper
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowEnvironment
import stubs.server.CloudServer
import java.io.File
import java.nio.file.Files
import java.time.Duration

/** What the tests share: the server replacement, and running the app's loopers while it works. */
object TestSupport {

    /** The server replacement, started once per JVM on the port the app's setting names. */
    val server: CloudServer get() = CloudServer.shared()

    private val sdcard = Files.createTempDirectory("sdcard")

    /**
     * The device's shared storage, with all-files access: one folder for the whole run, since
     * FileProvider keeps the roots it first saw in a static cache. Call before touching storage.
     */
    fun sharedStorage(): File {
        ShadowEnvironment.setExternalStorageDirectory(sdcard)
        ShadowEnvironment.addExternalDir("sdcard")
        return sdcard.toFile()
    }

    /**
     * Runs the main looper (advancing its clock) and lets the app's background threads work until
     * [done] holds or [timeoutMs] of real time pass; returns whether it holds.
     */
    fun waitUntil(timeoutMs: Long = 10_000, done: () -> Boolean): Boolean {
        val end = System.currentTimeMillis() + timeoutMs
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            if (done()) return true
            Thread.sleep(10)
        }
        return done()
    }

    /** Starts the activity the app asked for last, as Android would; null when it asked for none. */
    fun startNext(): Activity? {
        val next: Intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity ?: return null
        val cls = Class.forName(next.component!!.className).asSubclass(Activity::class.java)
        return Robolectric.buildActivity(cls, next).setup().get()
    }
}
