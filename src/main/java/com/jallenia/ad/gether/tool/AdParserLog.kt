/*
 * Debug-gated logging helpers that share one switch. Each level method (v, i, w, e, d) does work
 * only when debug is true, walking the message in slices of at most 4000 characters. logDebug
 * forwards to d, or to the two-argument e when given a throwable.
 */
package com.jallenia.ad.gether.tool

// 封装日志函数
object AdParserLog {
    private val logTag = "AdsDetail" // 日志标签
    /**
     * Starts false, so every level method returns at once until a caller sets it to true.
     */
    var debug: Boolean = false // 日志开关，默认关闭，可以根据需要设置

    // 日志输出，长消息按 4000 字符分段
    fun v(message: String) {
        if (debug) {
            var start = 0
            while (start < message.length) {
                // For example, a 9000-character message yields slices 0–4000, 4000–8000 and
                // 8000–9000. An empty message yields no slice.
                val end = (start + 4000).coerceAtMost(message.length)
                message.substring(start, end)
                start = end
            }
        }
    }

    fun i(message: String) {
        if (debug) {
            var start = 0
            while (start < message.length) {
                val end = (start + 4000).coerceAtMost(message.length)
                message.substring(start, end)
                start = end
            }
        }
    }

    fun w(message: String) {
        if (debug) {
            var start = 0
            while (start < message.length) {
                val end = (start + 4000).coerceAtMost(message.length)
                message.substring(start, end)
                start = end
            }
        }
    }

    fun e(message: String) {
        if (debug) {
            var start = 0
            while (start < message.length) {
                val end = (start + 4000).coerceAtMost(message.length)
                message.substring(start, end)
                start = end
            }
        }
    }

    fun d(message: String) {
        if (debug) {
            var start = 0
            while (start < message.length) {
                val end = (start + 4000).coerceAtMost(message.length)
                message.substring(start, end)
                start = end
            }
        }
    }


    fun e(message: String, throwable: Throwable?) {
    }

    fun logDebug(message: String) {
        d(message)
    }

    /**
     * The throwable overload routes to e(message, throwable), not to d.
     */
    fun logDebug(message: String, throwable: Throwable?) {
        e(message, throwable)
    }
}
