// Stand-in for Pangle's plugin record (not served): a plugin's package name and versions.
package com.bytedance.pangle.plugin

class Plugin(val pkgName: String, val version: Int, val apiVersionCode: Int)
