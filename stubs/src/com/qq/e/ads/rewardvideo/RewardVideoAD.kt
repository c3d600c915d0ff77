// Stand-in for GDT's reward-video ad (not served): a type the gatherer looks for.
package com.qq.e.ads.rewardvideo

open class RewardVideoAD
