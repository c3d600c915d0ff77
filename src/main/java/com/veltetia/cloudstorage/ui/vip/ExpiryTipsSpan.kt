/*
 * Writes the membership-expiry and inactivity notes into a SpanBuilder as plain text runs, with
 * each day count (30, 30, 365) appended as its own span so a separate style object formats it.
 */
package com.veltetia.cloudstorage.ui.vip

import unnamed.SpanBuilder
import unnamed.text

object ExpiryTipsSpan : (SpanBuilder) -> Unit {
    override fun invoke(builder: SpanBuilder) {
        appendExpiryTips(builder)
    }
    private fun appendExpiryTips(builder: SpanBuilder) {
        builder.text("会员到期了，超出容量的文件会怎么样?\n会员到期后，如果已存文件大于存储容量，我们会为您保留")
        builder.span("30天", AgreementBlueSpan)
        builder.text("，在此期间无法继续上传文件。")
        builder.span("30天", ProtocolBlueSpan)
        builder.text("后我们会根据文件上传顺序清空超出容量的文件.\n\n长时间不活跃，云盘中的文件会怎么样?\n如果长时间未登录活跃超过")
        builder.span("365天", PayHintBlueSpan)
        builder.text("，我们会清空云盘中的所有文件，所以长时间不活跃可提前下载文件保存至本地。")

    }

}
