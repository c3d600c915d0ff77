package unnamed

import android.content.Context
import android.net.ConnectivityManager

/** Whether the device is online now. */
class NetworkChecker private constructor() {
    @Suppress("DEPRECATION")
    fun check(context: Context): Boolean {
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        return manager.activeNetworkInfo?.isConnected == true
    }

    companion object {
        val instance: NetworkChecker by lazy { NetworkChecker() }
    }
}
