package unnamed

import android.app.Activity
import android.content.Intent
import com.jallenia.ad.SQAdManager
import com.jallenia.ad.startover.AdInit

/** Hooks that LifecycleHandler calls as activities come and go and the app changes state. */
open class LifecycleCallback {
    open fun onActivityCreated(activity: Activity) {}

    open fun onActivityDestroyed(activity: Activity) {}

    /**
     * The app came back from the background; activity is the one in front. Once the ad SDKs are
     * started, the hot-start splash screen of the ad config shows over it (not over a splash).
     */
    open fun onAppForeground(activity: Activity) {
        if (!AdInit.adInitialized) return
        val config = SQAdManager.getAdConfig()
        if (activity.javaClass != config.splashCls && activity.javaClass != config.frontCls) {
            activity.startActivity(Intent(activity, config.frontCls))
        }
    }

    /** The app went to the background; activity is the last one stopped. */
    open fun onAppBackground(activity: Activity) {}
}
