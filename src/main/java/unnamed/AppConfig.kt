/*
 * App-wide singleton that delegates Config to App.instanceDelegate. init must run first: it sets
 * up MMKV storage, utilities, app info and lifecycle callbacks in that order.
 */
package unnamed

import android.app.Application
import com.jallenia.ad.startover.AdInit
import com.jallenia.base.config.AppInfo
import com.jallenia.base.config.Config
import com.jallenia.base.util.Utils
import com.veltetia.cloudstorage.App
import com.tencent.mmkv.MMKV
import com.tencent.mmkv.MMKVLogLevel

object AppConfig : Config by App.instanceDelegate {
    val instance get() = this

    fun init(app: Application) {
        MMKV.initialize(app, MMKVLogLevel.LevelError)
        Utils.init(app)
        AppInfo.init(app)
        LifecycleHandler.init(InitCallback())
    }

    /**
     *  判断是否是黑名单渠道
     *  003
     */
    fun isBlackAdChannel(): Boolean {
        // True only when the channel is exactly "003" and AdInit also reports black-list ads.
        return AppInfo.getChannel() == "003" && AdInit.isBlackAd()
    }

    class InitCallback : LifecycleCallback()
}
