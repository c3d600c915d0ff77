// Stand-in for GroMore's ad record of plugin versions 6709-6810 (not served): eCPM, network, slot, title and
// description behind the obfuscated getters the gatherer calls; what the network gave (the CSJ ad's details, or the
// network's own ad object) sits at ab.t and zq.ab. Built inside the plugin (see PluginClassLoader).
package com.bytedance.msdk.t

class h(
    private val ecpm: Double,
    private val adnName: String,
    private val slotId: String,
    private val title: String,
    private val desc: String,
    content: Any?,
) {
    @JvmField val ab = Slot(content, null)
    @JvmField val zq = Slot(null, content)

    fun ya(): Double = ecpm
    fun xv(): String = slotId
    fun st(): String = adnName
    fun fa(): String = title
    fun jw(): String = desc

    class Slot(@JvmField val t: Any?, @JvmField val ab: Any?)
}
