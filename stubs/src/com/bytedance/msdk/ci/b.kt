// Stand-in for GroMore's ad record of plugin version 6811 (not served): eCPM, slot, network, title and description
// behind the obfuscated getters the gatherer calls; what the network gave (the CSJ ad's details, or the network's own
// ad object) sits at ab.t and zq.ab. Built inside the plugin (see PluginClassLoader).
package com.bytedance.msdk.ci

class b(
    private val ecpm: Double,
    private val adnName: String,
    private val slotId: String,
    private val title: String,
    private val desc: String,
    content: Any?,
) {
    @JvmField val ab = Slot(content, null)
    @JvmField val zq = Slot(null, content)

    fun nj(): Double = ecpm
    fun n(): String = slotId
    fun o(): String = adnName
    fun cf(): String = title
    fun cb(): String = desc

    class Slot(@JvmField val t: Any?, @JvmField val ab: Any?)
}
