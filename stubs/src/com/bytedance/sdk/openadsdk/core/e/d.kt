// Stand-in for the CSJ ad core's ad details of plugin versions 6709-6810 (not served): the fields the gatherer reads,
// ra (raw material), cs, cg (the advertised app's JSON: reg_number, developer_name, app_name), ga (source name) and
// v (show-report URL). Built inside the plugin (see com.bytedance.pangle.PluginClassLoader).
package com.bytedance.sdk.openadsdk.core.e

class d(
    @JvmField val ra: String,
    @JvmField val cs: String,
    @JvmField val cg: String,
    @JvmField val ga: String,
    @JvmField val v: String,
)
