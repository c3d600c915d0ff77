@file:OptIn(InternalCoroutinesApi::class)

package unnamed

import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.internal.isMissing

private val useMainDelay = systemProp("kotlinx.coroutines.main.delay", false)

internal val DefaultDelay: Delay = initializeDefaultDelay()

// Uses the main dispatcher as delay source when enabled and available
private fun initializeDefaultDelay(): Delay {
    // Main is used only when enabled, present and a Delay. Otherwise DefaultExecutor is used.
    if (!useMainDelay) return DefaultExecutor
    val main = Dispatchers.Main
    return if (!main.isMissing() && main is Delay) main else DefaultExecutor
}
