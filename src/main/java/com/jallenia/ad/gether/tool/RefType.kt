/*
 * Kinds of step a PathItem records, choosing how it renders.
 */
package com.jallenia.ad.gether.tool

enum class RefType {
    FIELD,
    MAP_KEY,
    MAP_VAL,
    INDEX,
}
