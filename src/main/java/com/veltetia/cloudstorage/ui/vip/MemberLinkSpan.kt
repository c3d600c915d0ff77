/*
 * Styles a run of text as a clickable member link: 12sp size, a fixed blue colour, and a click
 * handler that opens the configured member link URL in WebViewActivity from the owning
 * VipActivity.
 */
package com.veltetia.cloudstorage.ui.vip

import com.jallenia.base.config.ProjectConfig
import com.veltetia.cloudstorage.ui.web.WebViewActivity

import unnamed.DisplayMetricsUtil
import unnamed.SpanScope
import unnamed.toColor

class MemberLinkSpan(private val activity: VipActivity) : (SpanScope) -> Unit {

    override fun invoke(builder: SpanScope) {
        applyMemberLinkStyle(builder)
    }

    private fun applyMemberLinkStyle(builder: SpanScope) {
        builder.setTextSize(DisplayMetricsUtil.spToPx(12))
        builder.foregroundColor("#28B3FF".toColor())
        builder.onClick(OpenMemberLinkAction(activity))
    }

    /**
     * Keeps the activity so the click can start the web page from it later.
     */
    private class OpenMemberLinkAction(
        private val activity: VipActivity
    ) : () -> Unit {
        override fun invoke() {
            WebViewActivity.start(activity, ProjectConfig.config.memberLink())
        }
    }
}
