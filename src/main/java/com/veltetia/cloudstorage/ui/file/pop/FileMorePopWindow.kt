/*
 * Shows a popup with a transparent background and two text buttons. A tap notifies the listener,
 * if one is set, and then dismisses the popup. The tv_delete view calls onDelete and the tv_move
 * view calls onRename.
 */
package com.veltetia.cloudstorage.ui.file.pop

import android.content.Context
import android.graphics.Color
import android.view.View
import android.widget.TextView

import com.veltetia.cloudstorage.R

import razerdp.basepopup.BasePopupWindow

import unnamed.FileMoreListener

/**
 * Popup offering delete and rename for a file; each action notifies the listener, then closes the
 * popup.
 */
class FileMorePopWindow(context: Context) : BasePopupWindow(context) {
    init {
        setContentView(createPopupById(R.layout.pop_file_more))
        setBackgroundColor(Color.TRANSPARENT)

        contentView?.apply {
            findViewById<TextView>(R.id.tv_delete).setOnClickListener {
                onDeleteClick(it)
            }
            findViewById<TextView>(R.id.tv_move).setOnClickListener {
                onRenameClick(it)
            }
        }
    }

    /**
     * If this is null, a tap still dismisses the popup and nothing is notified.
     */
    var listener: FileMoreListener? = null

    private fun onDeleteClick(view: View) {
        listener?.onDelete()
        this.dismiss()
    }

    private fun onRenameClick(view: View) {
        listener?.onRename()
        this.dismiss()
    }
}
