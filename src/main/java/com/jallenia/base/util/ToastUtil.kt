package com.jallenia.base.util

import android.os.Handler
import android.os.Looper
import android.widget.Toast

/** Toasts over the Application context; a call from another thread (an upload callback) shows on the main thread. */
object ToastUtil {
    private val main = Handler(Looper.getMainLooper())

    fun showShort(msg: String?) {
        show(msg, Toast.LENGTH_SHORT)
    }

    fun showLong(msg: String?) {
        show(msg, Toast.LENGTH_LONG)
    }

    private fun show(msg: String?, duration: Int) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(Utils.getApp(), msg, duration).show()
        } else {
            main.post { Toast.makeText(Utils.getApp(), msg, duration).show() }
        }
    }
}
