/*
 * Overlays a status tip showing AdInit.businessId on the current top activity when enabled.
 */
package com.jallenia.ad.dialog

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.jallenia.ad.R
import com.jallenia.ad.startover.AdInit
import com.jallenia.ad.util.Utils

internal object DialogHelper {

    /**
     * 显示渠道id
     */
    fun showBusinessId(activity:Activity,enable: Boolean) {
        if(!enable){
            return
        }
        // The tip goes on whatever Utils reports as the top context; if that is not an Activity,
        // or its decor view is not a ViewGroup, nothing is shown.
        val ctx = Utils.getTopActivityOrApp()
        if(ctx is Activity){
            val decorView = ctx.window.decorView
            if(decorView is ViewGroup){
                // Inflated with no parent, so the layout root's own params are dropped and addView
                // applies the decor view's defaults.
                val tipView = ctx.layoutInflater.inflate(R.layout.dialog_ip_layout, null)
                val tvTip = tipView.findViewById<TextView>(R.id.tv_tip)
                tvTip.setText("奖励申请中(${AdInit.businessId})...请勿退出")
                decorView.addView(
                    tipView
                )
            }
        }
    }
}
