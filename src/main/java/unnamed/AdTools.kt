package unnamed

import android.app.Application
import com.jallenia.ad.net.AdConfigBean
import com.jallenia.ad.net.BaseResponse
import com.jallenia.ad.startover.AdInitListener
import com.jallenia.ad.startover.InfoUtil
import com.jallenia.ad.util.AdReportUtil
import kotlinx.coroutines.flow.MutableStateFlow

/** Where loading the ad config (AdHelper.initApp) stands. */
sealed class FetchConfigState {
    object FetchConfigFailed : FetchConfigState()
    data class FetchConfigSuccess(val config: AdConfigBean) : FetchConfigState()
}

/** Loads the ad config for AdHelper.initApp and keeps where that stands. */
class AdTools(private val app: Application) {
    val fetchConfigState = MutableStateFlow<FetchConfigState?>(null)

    suspend fun loadAdConfig(): BaseResponse<AdConfigBean> =
        AdReportUtil.getApi().getAdSwitchV4("https://adservice.example/ad/getAdSwitch", InfoUtil.putParams(HashMap(), app))
}

private var tools: AdTools? = null

fun Application.getTools(): AdTools = tools ?: AdTools(this).also { tools = it }

// What AdHelper.initApp reports to its listener. They are not members of AdInitListener, whose
// implementers are activities (an onStart member would clash with Activity.onStart): nothing
// listens to them.
fun AdInitListener.onStart() {}

fun AdInitListener.onAdInitFail() {}

fun AdInitListener.onAdInitSuccess(config: AdConfigBean) {}
