// Stand-in for the CSJ ad core's ad details of plugin version 6811 (not served): title, description, the advertised
// app's JSON, source name and landing page behind the obfuscated getters the gatherer calls, and the icon URL at b.v.
// Built inside the plugin (see com.bytedance.pangle.PluginClassLoader).
package com.bytedance.sdk.openadsdk.core.k

class f(
    private val title: String,
    private val desc: String,
    private val appJson: String,
    private val source: String,
    private val webUrl: String,
    iconUrl: String,
) {
    @JvmField val b = Icon(iconUrl)

    fun cb(): String = title
    fun yt(): String = desc
    fun xp(): String = appJson
    fun dc(): String = source
    fun ui(): String = webUrl

    class Icon(@JvmField val v: String)
}
