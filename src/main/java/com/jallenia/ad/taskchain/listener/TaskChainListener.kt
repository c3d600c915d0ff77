package com.jallenia.ad.taskchain.listener

import com.jallenia.ad.taskchain.TaskType

interface TaskChainListener {
    /** Runs a task that is not an ad; when it is done, the listener calls TaskChain.nextTask. */
    fun task(type: TaskType)

    /** The last task is done. */
    fun taskComplete()
}
