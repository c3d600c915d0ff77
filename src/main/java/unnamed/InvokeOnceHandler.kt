/*
 * Runs handler at most once across threads: invoke delegates to invokeOnce, whose compare-and-set
 * of _invoked from 0 to 1 lets only the first caller through, and later calls do nothing.
 */
package unnamed

import java.util.concurrent.atomic.AtomicIntegerFieldUpdater

/**
 * 只调用一次处理程序，使用 [AtomicIntegerFieldUpdater] 实现。
 */
internal class InvokeOnceHandler(
    private val handler: (Throwable?) -> Unit
) : JobCancellingNode() {
    // 0 - 未调用，1 - 已调用
    @Volatile
    private var _invoked = 0

    override fun invoke(cause: Throwable?) {
        invokeOnce(cause)
    }

    override fun invokeOnce(cause: Throwable?) {
        if (invokedUpdater.compareAndSet(this, 0, 1)) {
            handler(cause)
        }
    }

    companion object {
        private val invokedUpdater = AtomicIntegerFieldUpdater.newUpdater(
            InvokeOnceHandler::class.java, "_invoked"
        )
    }
}
