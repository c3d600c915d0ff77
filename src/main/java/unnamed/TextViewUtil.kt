package unnamed

import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat

/** Puts the drawable left of the text; the other compound drawables stay. */
fun TextView.showDrawableLeft(@DrawableRes drawableRes: Int) {
    val drawables = compoundDrawables
    setCompoundDrawablesWithIntrinsicBounds(
        ContextCompat.getDrawable(context, drawableRes), drawables[1], drawables[2], drawables[3]
    )
}

fun TextView.clearDrawableLeft() {
    val drawables = compoundDrawables
    setCompoundDrawablesWithIntrinsicBounds(null, drawables[1], drawables[2], drawables[3])
}
