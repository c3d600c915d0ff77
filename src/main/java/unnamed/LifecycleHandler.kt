package unnamed

import android.app.Activity
import android.app.Application
import android.os.Bundle
import com.jallenia.base.config.ProjectConfig
import com.jallenia.base.util.Utils
import com.veltetia.cloudstorage.base.BusinessBaseActivity

/**
 * Keeps ProjectConfig.activityList, and tells the callback when activities are made or destroyed
 * and when the app goes to the background and comes back (then also the screen in front, through
 * fromBack()).
 */
object LifecycleHandler {
    private var startedCount = 0
    private var inBackground = false

    fun init(callback: LifecycleCallback) {
        Utils.getApp().registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
                ProjectConfig.activityList.add(activity)
                callback.onActivityCreated(activity)
            }

            override fun onActivityStarted(activity: Activity) {
                startedCount++
                if (startedCount == 1 && inBackground) {
                    inBackground = false
                    (activity as? BusinessBaseActivity<*, *>)?.fromBack()
                    callback.onAppForeground(activity)
                }
            }

            override fun onActivityResumed(activity: Activity) {}

            override fun onActivityPaused(activity: Activity) {}

            override fun onActivityStopped(activity: Activity) {
                startedCount--
                if (startedCount == 0 && !activity.isChangingConfigurations) {
                    inBackground = true
                    callback.onAppBackground(activity)
                }
            }

            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

            override fun onActivityDestroyed(activity: Activity) {
                ProjectConfig.activityList.remove(activity)
                callback.onActivityDestroyed(activity)
            }
        })
    }
}
