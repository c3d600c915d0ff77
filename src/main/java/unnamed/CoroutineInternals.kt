@file:OptIn(InternalCoroutinesApi::class)

package unnamed

import java.io.Closeable
import java.util.ServiceLoader
import java.util.concurrent.Executors
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainCoroutineDispatcher
import kotlinx.coroutines.internal.MainDispatcherFactory
import kotlinx.coroutines.internal.MissingMainCoroutineDispatcherFactory
import kotlinx.coroutines.internal.tryCreateDispatcher

// The kotlinx.coroutines internals (no public counterpart) that the core fragments of this
// package call, with only the members they call.

/** A named marker value; prints as <name>. */
class Symbol(@JvmField val symbol: String) {
    override fun toString(): String = "<$symbol>"
}

internal fun systemProp(name: String, default: Boolean): Boolean =
    System.getProperty(name)?.toBoolean() ?: default

internal fun systemProp(name: String, default: Int, min: Int = 1, max: Int = Int.MAX_VALUE): Int =
    (System.getProperty(name)?.toInt() ?: default).also {
        require(it in min..max) { "System property '$name' should be in range $min..$max, but is '$it'" }
    }

/** The JVM library copies the stack trace of the caller into [e]; it is kept as it is here. */
internal fun <E : Throwable> recoverStackTrace(e: E): E = e

internal abstract class DispatchedContinuation<T> : kotlin.coroutines.Continuation<T> {
    abstract fun resumeCancellableWith(result: Result<T>, onCancellation: ((cause: Throwable) -> Unit)?)
}

/** kotlinx's JobCancellingNode: a handler called once the job is cancelling. */
internal abstract class JobCancellingNode {
    abstract fun invoke(cause: Throwable?)
    abstract fun invokeOnce(cause: Throwable?)
}

/** A job that its children report their failure to. */
internal interface ParentJob : Job {
    fun childCancelled(cause: Throwable): Boolean
}

internal abstract class JobNode {
    lateinit var job: ParentJob
    abstract fun invoke(cause: Throwable?)
}

internal interface ChildHandle {
    val parent: Job
    fun childCancelled(cause: Throwable): Boolean
}

/** kotlinx's ChildJob: a child job cancelled by its parent. */
internal interface ChildJob {
    fun parentCancelled(parentJob: ParentJob)
}

// Dispatchers

interface TaskContext

internal val NonBlocking = object : TaskContext {}

internal object DefaultScheduler : CoroutineDispatcher() {
    override fun dispatch(context: CoroutineContext, block: Runnable) =
        kotlinx.coroutines.Dispatchers.Default.dispatch(context, block)

    fun dispatchWithContext(block: Runnable, context: TaskContext, tailDispatch: Boolean) =
        dispatch(kotlin.coroutines.EmptyCoroutineContext, block)
}

internal val DefaultIoScheduler: CoroutineDispatcher = kotlinx.coroutines.Dispatchers.IO

internal val UnconfinedDispatcher: CoroutineDispatcher = kotlinx.coroutines.Dispatchers.Unconfined

/** A pool of [corePoolSize] to [maxPoolSize] threads named [schedulerName]. */
internal class CoroutineScheduler(corePoolSize: Int, maxPoolSize: Int, idleTimeNanos: Long, schedulerName: String) : Closeable {
    private val executor = ThreadPoolExecutor(corePoolSize, maxPoolSize, idleTimeNanos, TimeUnit.NANOSECONDS, LinkedBlockingQueue()) {
        Thread(it, schedulerName)
    }

    fun dispatch(block: Runnable, taskContext: TaskContext = NonBlocking, tailDispatch: Boolean = false) = executor.execute(block)

    override fun close() = executor.shutdown()
}

internal open class SchedulerDispatcher

internal open class MainDispatcherBase

internal object FastServiceLoader {
    fun loadMainDispatcherFactory(): List<MainDispatcherFactory> =
        ServiceLoader.load(MainDispatcherFactory::class.java, MainDispatcherFactory::class.java.classLoader).toList()
}

/** A Main dispatcher that fails when used, telling of [cause]. */
internal fun createMissingDispatcher(cause: Throwable? = null): MainCoroutineDispatcher =
    object : MainDispatcherFactory by MissingMainCoroutineDispatcherFactory {
        override fun createDispatcher(allFactories: List<MainDispatcherFactory>) =
            if (cause == null) MissingMainCoroutineDispatcherFactory.createDispatcher(allFactories) else throw cause
    }.tryCreateDispatcher(emptyList())

/** Resumes delayed continuations from one daemon thread. */
internal object DefaultExecutor : Delay {
    private val executor = Executors.newSingleThreadScheduledExecutor {
        Thread(it, "kotlinx.coroutines.DefaultExecutor").apply { isDaemon = true }
    }

    override fun scheduleResumeAfterDelay(timeMillis: Long, continuation: CancellableContinuation<Unit>) {
        executor.schedule({ continuation.resume(Unit, null) }, timeMillis, TimeUnit.MILLISECONDS)
    }
}

/** kotlinx's EventLoop: runs the events of one thread. */
interface ThreadHandler

internal class CurrentThreadHandler(val thread: Thread) : ThreadHandler
