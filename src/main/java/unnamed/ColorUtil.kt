package unnamed

import android.graphics.Color

/** A colour written as "#RRGGBB" or "#AARRGGBB", as a colour int. */
fun String.toColor(): Int = Color.parseColor(this)
