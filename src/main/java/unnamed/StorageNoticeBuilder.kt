/*
 * Fills a SpanBuilder with a storage-retention notice and highlights key phrases in one blue
 * colour. When payment is enabled it writes three numbered rules: files are cleared after 365 days
 * without login, files over 100MB cannot be moved after membership expiry, and files are cleared
 * 30 days after expiry. Otherwise it writes only the inactive-account rule.
 */
package unnamed

import com.jallenia.base.config.ProjectConfig

object StorageNoticeBuilder : (SpanBuilder) -> Unit {
    override fun invoke(spanBuilder: SpanBuilder) {
        // The flag is read on every invoke, so the text follows the current config.
        if (ProjectConfig.config.isOpenPay) {
            spanBuilder.text("1.若您的账号")
            spanBuilder.span("超过365天未登录") {
                foregroundColor("#28B3FF".toColor())
            }
            spanBuilder.text("使用，系统将自动清空文件。\n\n")
            spanBuilder.text("2.若您的会员")
            spanBuilder.span("到期") {
                foregroundColor("#28B3FF".toColor())
            }
            spanBuilder.text("以后，超出100MB的文件将无法被上传或下载。\n\n")
            spanBuilder.text("3.会员到期")
            spanBuilder.span("30天") {
                foregroundColor("#28B3FF".toColor())
            }
            spanBuilder.text("后，系统自动")
            spanBuilder.span("清空文件") {
                foregroundColor("#28B3FF".toColor())
            }
            spanBuilder.text("，在此之前请及时把文件保存到本地。")
        } else {
            spanBuilder.text("若您的账号")
            spanBuilder.span("超过365天未登录") {
                foregroundColor("#28B3FF".toColor())
            }
            spanBuilder.text("使用，系统将自动清空文件。")
        }
    }
}
