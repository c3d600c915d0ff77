/*
 * Builds a ThreadHandler bound to whichever thread calls the factory method.
 */
package unnamed

/**
 * 当前线程处理程序工厂类。
 */
object CurrentThreadHandlerFactory {

    /**
     * 创建当前线程处理程序。
     *
     * @return 当前线程处理程序。
     */
    fun createCurrentThreadHandler(): ThreadHandler {
        return CurrentThreadHandler(Thread.currentThread())
    }
}
