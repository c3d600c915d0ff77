/*
 * Links ChainTask objects into a singly linked chain through next and starts it from the head.
 */
package unnamed

/**
 * 下载任务队列
 *
 * - 提供了一个用于管理下载任务顺序的队列。
 */
class DownloadTaskQueue {

    /**
     * 队列的头部任务。
     */
    private var head: ChainTask? = null

    /**
     * 队列的尾部任务。
     */
    private var tail: ChainTask? = null

    /**
     * 将下载任务添加到队列中。
     *
     * @param task 要添加到队列中的下载任务。
     */
    fun enqueue(task: ChainTask) {
        // The first task becomes head; each later task is attached after the current tail.
        if (head == null) {
            head = task
        }
        tail?.next = task
        tail = task
    }

    /**
     * 开始第一个任务的下载任务。
     */
    fun start() {
        // Does nothing on an empty queue.
        head?.request()
    }
}
