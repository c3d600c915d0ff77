// Stand-in for Pangle's plugin class loader (not served): defines the plugin's own classes (GroMore's
// com.bytedance.msdk and the ad core com.bytedance.sdk.openadsdk.core) itself, from the class files its parent sees.
package com.bytedance.pangle

class PluginClassLoader(parent: ClassLoader) : ClassLoader(parent) {
    private val pluginPackages = listOf("com.bytedance.msdk.t.", "com.bytedance.msdk.ci.", "com.bytedance.sdk.openadsdk.core.")

    override fun loadClass(name: String, resolve: Boolean): Class<*> = synchronized(getClassLoadingLock(name)) {
        findLoadedClass(name) ?: if (pluginPackages.any { name.startsWith(it) }) {
            val bytes = parent.getResourceAsStream(name.replace('.', '/') + ".class")?.use { it.readBytes() }
                ?: throw ClassNotFoundException(name)
            defineClass(name, bytes, 0, bytes.size)
        } else {
            super.loadClass(name, resolve)
        }
    }
}
