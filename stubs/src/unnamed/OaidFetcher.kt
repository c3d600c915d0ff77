// Stand-in for the OAID fetcher (MSA device-id SDK, not served): this device has no OAID provider, so it reports no OAID.
package unnamed

import android.app.Application

interface OaidCallback {
    fun onResult(oaid: String?, code: Int)

    fun onError(e: Exception)
}

object OaidFetcher {
    /** No provider answers: the result is no OAID, code -1. */
    fun fetch(app: Application, callback: OaidCallback) {
        callback.onResult(null, -1)
    }
}
