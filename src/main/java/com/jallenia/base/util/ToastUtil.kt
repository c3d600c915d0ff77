package com.jallenia.base.util

import android.widget.Toast

/** Toasts over the Application context. */
object ToastUtil {
    fun showShort(msg: String?) {
        Toast.makeText(Utils.getApp(), msg, Toast.LENGTH_SHORT).show()
    }

    fun showLong(msg: String?) {
        Toast.makeText(Utils.getApp(), msg, Toast.LENGTH_LONG).show()
    }
}
