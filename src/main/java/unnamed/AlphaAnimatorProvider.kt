/*
 * Supplies an adapter item animation that fades a view from a chosen starting opacity up to fully
 * opaque.
 */
package unnamed

import android.animation.Animator
import android.animation.ObjectAnimator
import android.view.View
import android.view.animation.LinearInterpolator
import com.chad.library.adapter.base.animation.BaseAnimation

class AlphaAnimatorProvider(private val alpha: Float = 0f) : BaseAnimation {

    companion object {
        private const val DURATION = 300L
    }

    /**
     * Returns one animator tweening the view's alpha property linearly from the constructor value
     * to 1 over 300 ms; with the default 0f the item starts invisible.
     */
    override fun animators(view: View): Array<Animator> {
        return arrayOf(
            ObjectAnimator.ofFloat(view, "alpha", alpha, 1f).apply {
                duration = DURATION
                interpolator = LinearInterpolator()
            },
        )
    }
}
