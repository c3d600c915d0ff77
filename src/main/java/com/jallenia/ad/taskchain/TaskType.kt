package com.jallenia.ad.taskchain

/** The tasks of a chain: interstitial ads the chain shows itself, the others the listener runs. */
enum class TaskType {
    INTERSTITIAL_1,
    INTERSTITIAL_2,
    INTERSTITIAL_3,
    CUSTOM_1,
    PRIVACY,
}
