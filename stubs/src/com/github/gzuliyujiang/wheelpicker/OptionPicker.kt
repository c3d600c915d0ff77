// Stand-in for AndroidPicker's OptionPicker (WheelPicker, not served): a dialog listing the options; the one picked is reported to the listener.
package com.github.gzuliyujiang.wheelpicker

import android.app.Activity
import android.app.AlertDialog
import com.github.gzuliyujiang.wheelpicker.contract.OnOptionPickedListener

class OptionPicker(private val activity: Activity) {
    private var title: CharSequence? = null
    private var data: List<Any> = emptyList()
    private var defaultPosition = 0
    private var listener: OnOptionPickedListener? = null

    fun setTitle(title: CharSequence?) {
        this.title = title
    }

    fun setData(vararg data: Any) {
        this.data = data.toList()
    }

    fun setDefaultPosition(position: Int) {
        defaultPosition = position
    }

    fun setOnOptionPickedListener(listener: OnOptionPickedListener?) {
        this.listener = listener
    }

    /** Shows the options with the default one checked; 确定 reports the checked one. */
    fun show() {
        var checked = defaultPosition
        AlertDialog.Builder(activity)
            .setTitle(title)
            .setSingleChoiceItems(data.map { it.toString() }.toTypedArray(), defaultPosition) { _, which ->
                checked = which
            }
            .setNegativeButton("取消", null)
            .setPositiveButton("确定") { _, _ ->
                if (checked in data.indices) listener?.onOptionPicked(checked, data[checked])
            }
            .show()
    }
}
