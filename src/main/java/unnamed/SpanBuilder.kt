package unnamed

import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.style.AbsoluteSizeSpan
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.View

/**
 * Text built piece by piece; it is itself the styled text a TextView takes. Clickable pieces need
 * the TextView's movementMethod set to LinkMovementMethod.
 */
class SpanBuilder : SpannableStringBuilder() {
    /** Appends [content] with the styles that [style] sets. */
    fun span(content: CharSequence, style: SpanScope.() -> Unit): SpanBuilder {
        val start = length
        append(content)
        SpanScope().apply(style).spans.forEach { setSpan(it, start, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE) }
        return this
    }

    fun build(): SpanBuilder = this
}

/** The styles of one piece of a [SpanBuilder]. */
class SpanScope {
    internal val spans = ArrayList<Any>()

    fun foregroundColor(color: Int) {
        spans.add(ForegroundColorSpan(color))
    }

    fun setTextSize(px: Int) {
        spans.add(AbsoluteSizeSpan(px))
    }

    /** Makes the piece tappable; it keeps its colour and gets no underline. */
    fun onClick(action: () -> Unit) {
        spans.add(object : ClickableSpan() {
            override fun onClick(widget: View) = action()
            override fun updateDrawState(ds: TextPaint) {}
        })
    }

    /** Any span object, e.g. a ClickableSpan that draws itself. */
    fun applySpan(span: Any) {
        spans.add(span)
    }
}

fun span(block: SpanBuilder.() -> Unit): SpanBuilder = SpanBuilder().apply(block)

/** Appends plain text. */
fun SpanBuilder.text(content: CharSequence): SpanBuilder {
    append(content)
    return this
}

object HighlightUtils {
    /** [content] with every occurrence of [keyword] in [color]. */
    fun highlight(color: Int, content: String, keyword: String): CharSequence {
        if (keyword.isEmpty()) return content
        return span {
            content.split(keyword).forEachIndexed { index, part ->
                if (index > 0) span(keyword) { foregroundColor(color) }
                text(part)
            }
        }
    }
}
