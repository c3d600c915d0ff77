/*
 * Ad networks a gathered ad can come from; UNKNOWN stops gathering.
 */
package com.jallenia.ad.gether.beans

enum class AdnType {
    UNKNOWN,
    PANGLE,
    KS,
    BAIDU,
    GDT
}
