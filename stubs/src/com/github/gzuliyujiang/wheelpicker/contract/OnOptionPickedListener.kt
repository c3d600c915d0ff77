// Stand-in for AndroidPicker's OnOptionPickedListener (WheelPicker, not served): told which option was picked.
package com.github.gzuliyujiang.wheelpicker.contract

fun interface OnOptionPickedListener {
    fun onOptionPicked(position: Int, item: Any?)
}
