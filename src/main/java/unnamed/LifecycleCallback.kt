package unnamed

import android.app.Activity

/** Hooks that LifecycleHandler calls as activities come and go and the app changes state. */
open class LifecycleCallback {
    open fun onActivityCreated(activity: Activity) {}

    open fun onActivityDestroyed(activity: Activity) {}

    /** The app came back from the background; activity is the one in front. */
    open fun onAppForeground(activity: Activity) {}

    /** The app went to the background; activity is the last one stopped. */
    open fun onAppBackground(activity: Activity) {}
}
