package com.jallenia.base.util

import android.app.Dialog
import android.content.Context
import android.view.LayoutInflater
import android.widget.TextView
import com.jallenia.base.R

/** One loading dialog at a time: a progress circle with a line of text. */
object LoadingUtils {
    private var dialog: Dialog? = null

    fun showLoadingDialog(context: Context, text: String) {
        closeDialog()
        val view = LayoutInflater.from(context).inflate(R.layout.layout_loading_dialog, null)
        view.findViewById<TextView>(R.id.base_loading_text).text = text
        dialog = Dialog(context).apply {
            setContentView(view)
            setCancelable(false)
            show()
        }
    }

    fun closeDialog() {
        dialog?.dismiss()
        dialog = null
    }
}
