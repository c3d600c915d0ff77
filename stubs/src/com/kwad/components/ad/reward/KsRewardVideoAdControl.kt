// Stand-in for the Kuaishou SDK's reward-video control (not served): a type the gatherer looks for.
package com.kwad.components.ad.reward

open class KsRewardVideoAdControl
