package unnamed

import android.app.Application
import android.os.Handler
import android.os.Looper
import com.jallenia.ad.startover.AdInitListener
import com.didichuxing.doraemonkit.util.NetworkUtils
import kotlinx.coroutines.runBlocking
import java.util.Timer
import java.util.TimerTask

object AdHelper {
    private val handler by lazy { Handler(Looper.getMainLooper()) }
    private var networkTimer: Timer? = null

    fun initApp(app: Application, adListener: AdInitListener?) {
        // Without a listener, the config loads at once and blocks the calling thread.
        if (adListener == null) {
            runFetchConfigAndWait(app, null)
            return
        }
        val timer = Timer()
        var connected = false
        // poll until the network is up, then load the ad config on the main thread
        timer.schedule(object : TimerTask() {
            override fun run() {
                connected = NetworkUtils.isConnected()
                if (connected) {
                    // Stops both this task and the whole timer, so the config loads only once
                    // after connecting.
                    cancel()
                    networkTimer?.cancel()
                    // Runs on the main looper, where runBlocking holds the main thread until
                    // loading ends.
                    handler.postDelayed({
                        runFetchConfigAndWait(app, adListener)
                    }, 0)
                }
            }
        }, 1000, 1000)
        networkTimer = timer
    }

    /**
     * Only the callback and state updates are guarded; an exception from loadAdConfig propagates
     * to the caller.
     */
    private fun runFetchConfigAndWait(app: Application, adListener: AdInitListener?): Ads? = runBlocking {
        adListener?.onStart()
        val config = app.getTools().loadAdConfig().data
        runCatching {
            if (config == null) {
                adListener?.onAdInitFail()
                app.getTools().fetchConfigState.value = FetchConfigState.FetchConfigFailed
            } else {
                adListener?.onAdInitSuccess(config)
                app.getTools().fetchConfigState.value = FetchConfigState.FetchConfigSuccess(config = config)
            }
        }.onFailure {
            // If onAdInitSuccess throws, onAdInitFail also fires and the state ends as failed.
            it.printStackTrace()
            adListener?.onAdInitFail()
            app.getTools().fetchConfigState.value = FetchConfigState.FetchConfigFailed
        }
        config
    }

}
