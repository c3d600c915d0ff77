package unnamed

/** The directions a gradient may run in (TOP_BOTTOM, LEFT_RIGHT, ...). */
typealias GradientOrientation = android.graphics.drawable.GradientDrawable.Orientation
