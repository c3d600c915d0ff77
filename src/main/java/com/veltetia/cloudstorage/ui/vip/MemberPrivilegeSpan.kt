/*
 * Picks the privilege prompt by account state and appends it as one 12sp span. If any account is
 * bound, the text offers renewing (续费) or opening (开通) membership, depending on ProjectConfig's
 * member flag; otherwise it prompts WeChat login and opening.
 */
package com.veltetia.cloudstorage.ui.vip

import com.jallenia.base.config.ProjectConfig

import unnamed.DisplayMetricsUtil
import unnamed.SpanBuilder
import unnamed.SpanScope
import unnamed.UserInfoManager

object MemberPrivilegeSpan : (SpanBuilder) -> Unit {

    override fun invoke(builder: SpanBuilder) {
        applyPrivilegeText(builder)
    }

    private fun applyPrivilegeText(builder: SpanBuilder) {
 if (UserInfoManager.instance.isAnyAccountBound()) {
     builder.span(buildString {
         append(if (ProjectConfig.config.isMember()) "续费" else "开通")
         append("会员即享特权 ")
     }, SpacingSpanFirst)
 } else {
        builder.span("微信登录并开通 ", SpacingSpanSecond)
 }
    }

    /**
     * Both spacing objects apply the same 12sp size; each branch of applyPrivilegeText passes its
     * own one.
     */
    private object SpacingSpanFirst : (SpanScope) -> Unit {
        override fun invoke(builder: SpanScope) = applySpacing(builder)
        private fun applySpacing(builder: SpanScope) {
            builder.setTextSize(DisplayMetricsUtil.spToPx(12))
        }
    }

    private object SpacingSpanSecond : (SpanScope) -> Unit {
        override fun invoke(builder: SpanScope) = applySpacing(builder)
        private fun applySpacing(builder: SpanScope) {
            builder.setTextSize(DisplayMetricsUtil.spToPx(12))
        }
    }
}
