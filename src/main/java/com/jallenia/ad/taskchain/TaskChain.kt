package com.jallenia.ad.taskchain

import android.app.Activity
import com.jallenia.ad.SQAdManager
import com.jallenia.ad.taskchain.listener.TaskChainListener
import java.util.WeakHashMap

/**
 * Runs an activity's tasks one after another: an interstitial task shows the ad and hands on when it
 * is closed (or fails); any other task goes to the listener, which hands on with nextTask. After the
 * last task the listener's taskComplete runs.
 */
object TaskChain {
    private class Chain(val tasks: List<TaskType>, val listener: TaskChainListener)

    private val chains = WeakHashMap<Activity, Chain>()

    fun setTask(activity: Activity, tasks: List<TaskType>, listener: TaskChainListener) {
        chains[activity] = Chain(tasks.toList(), listener)
    }

    fun startTask(activity: Activity) {
        run(activity, 0)
    }

    /** The task type is done: runs the one after it. */
    fun nextTask(activity: Activity, type: TaskType) {
        val chain = chains[activity] ?: return
        run(activity, chain.tasks.indexOf(type) + 1)
    }

    private fun run(activity: Activity, index: Int) {
        val chain = chains[activity] ?: return
        if (index >= chain.tasks.size) {
            chains.remove(activity)
            chain.listener.taskComplete()
            return
        }
        val type = chain.tasks[index]
        when (type) {
            TaskType.INTERSTITIAL_1, TaskType.INTERSTITIAL_2, TaskType.INTERSTITIAL_3 ->
                SQAdManager.showInterstitial(activity, null, { nextTask(activity, type) }, { nextTask(activity, type) })
            else -> chain.listener.task(type)
        }
    }
}
