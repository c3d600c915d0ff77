/*
 * Attaches behaviour to a quick adapter and returns the resulting AdapterModule.
 */
package unnamed

import com.chad.library.adapter.base.BaseQuickAdapter

interface AdapterBinder {
    fun bind(adapter: BaseQuickAdapter<*, *>): AdapterModule
}
