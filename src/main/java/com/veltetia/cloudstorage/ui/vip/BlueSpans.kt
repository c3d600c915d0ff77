package com.veltetia.cloudstorage.ui.vip

import unnamed.SpanScope
import unnamed.toColor

/** The day counts of ExpiryTipsSpan, in the page's blue. */
object AgreementBlueSpan : (SpanScope) -> Unit {
    override fun invoke(scope: SpanScope) = scope.foregroundColor("#28B3FF".toColor())
}

object ProtocolBlueSpan : (SpanScope) -> Unit {
    override fun invoke(scope: SpanScope) = scope.foregroundColor("#28B3FF".toColor())
}

object PayHintBlueSpan : (SpanScope) -> Unit {
    override fun invoke(scope: SpanScope) = scope.foregroundColor("#28B3FF".toColor())
}
