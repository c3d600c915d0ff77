package unnamed

import com.jallenia.base.config.AppInfo

/** The channel the server is told at login. */
object ChannelHelper {
    fun getRealChannel(): String = AppInfo.realChannel.value
}
