// Stand-in for Pangle's plugin framework Zeus (not served): the plugins installed, by package name.
package com.bytedance.pangle

import com.bytedance.pangle.plugin.Plugin

object Zeus {
    private val plugins = HashMap<String, Plugin>()

    @JvmStatic
    fun installPlugin(plugin: Plugin) {
        plugins[plugin.pkgName] = plugin
    }

    @JvmStatic
    fun getPlugin(pkgName: String): Plugin? = plugins[pkgName]

    @JvmStatic
    fun isPluginInstalled(pkgName: String): Boolean = plugins.containsKey(pkgName)
}
