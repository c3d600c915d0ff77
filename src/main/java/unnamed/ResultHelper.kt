package unnamed

import com.jallenia.base.util.ToastUtil

/** Shows a failed request's message as a toast and passes the result on. */
fun <T> Result<T>.handleError(): Result<T> = onFailure { ToastUtil.showShort(it.message) }
