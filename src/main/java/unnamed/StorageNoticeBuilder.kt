package unnamed

import com.jallenia.base.config.ProjectConfig

/**
 * Builds the storage notice. When isOpenPay is true it writes three numbered rules; otherwise only
 * the inactivity sentence, without a number.
 */
object StorageNoticeBuilder : (SpanBuilder) -> Unit {
    override fun invoke(spanBuilder: SpanBuilder) {
        if (ProjectConfig.config.isOpenPay) {
            SpanUtils.append(spanBuilder, "1.若您的账号")
            // Every highlighted phrase in both branches uses the same color, #28B3FF.
            SpanUtils.appendStyled(spanBuilder, "超过365天未登录") {
                applySpan(ColorSpan.create("#28B3FF"))
            }
            SpanUtils.append(spanBuilder, "使用，系统将自动清空文件。\n\n")
            SpanUtils.append(spanBuilder, "2.若您的会员")
            SpanUtils.appendStyled(spanBuilder, "到期") {
                applySpan(ColorSpan.create("#28B3FF"))
            }
            SpanUtils.append(spanBuilder, "以后，超出100MB的文件将无法被上传或下载。\n\n")
            SpanUtils.append(spanBuilder, "3.会员到期")
            SpanUtils.appendStyled(spanBuilder, "30天") {
                applySpan(ColorSpan.create("#28B3FF"))
            }
            SpanUtils.append(spanBuilder, "后，系统自动")
            SpanUtils.appendStyled(spanBuilder, "清空文件") {
                applySpan(ColorSpan.create("#28B3FF"))
            }
            SpanUtils.append(spanBuilder, "，在此之前请及时把文件保存到本地。")
        } else {
            SpanUtils.append(spanBuilder, "若您的账号")
            SpanUtils.appendStyled(spanBuilder, "超过365天未登录") {
                applySpan(ColorSpan.create("#28B3FF"))
            }
            SpanUtils.append(spanBuilder, "使用，系统将自动清空文件。")
        }
    }
}
