/*
 * Throttles view clicks with one global record of the last clicked view's hash and click time. A
 * click on a different view always runs at once. A repeat on the same view runs only after the
 * delay, which defaults to 2000 ms. For example, clicks at 0 and 2100 ms run, while one at 1500 ms
 * is dropped.
 */
package unnamed

import android.view.View

fun View.setOnClickDelayListener(delay: Long? = null, clickAction: () -> Unit) {
    this.setOnClickListener { handleClickDelay(this,clickAction,delay, it) }
}

private fun handleClickDelay(
    view: View,
    clickAction: () -> Unit,
    delay: Long?,
    clickedView: View
) {
    if (view.hashCode() != ClickDelayState.lastViewHash){
        ClickDelayState.lastViewHash = view.hashCode()
        ClickDelayState.lastClickTime = System.currentTimeMillis()
        clickAction()
    }else if (System.currentTimeMillis()-ClickDelayState.lastClickTime>(delay?:2000)){
        ClickDelayState.lastClickTime = System.currentTimeMillis()
        clickAction()
    }
}

private object ClickDelayState {
    var lastViewHash = 0
    var lastClickTime = 0L
}
