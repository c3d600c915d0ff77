/*
 * Converts dp and sp values to whole pixels with TypedValue scaling; dp uses the system display
 * metrics, while sp uses the application's own metrics.
 */
package unnamed

import android.content.res.Resources
import android.util.DisplayMetrics
import android.util.TypedValue
import com.jallenia.base.util.Utils

object DisplayMetricsUtil {
    fun getDisplayMetrics(): DisplayMetrics {
        return Utils.getApp().resources.displayMetrics
    }

    /**
     * The float result is truncated, so at density 1.5, 3dp gives 4.5 and returns 4.
     */
    fun dpToPx(dp: Int): Int {
        return TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            dp.toFloat(),
            Resources.getSystem().displayMetrics
        ).toInt()
    }

    fun spToPx(sp: Int): Int {
        return TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_SP,
            sp.toFloat(),
            getDisplayMetrics()
        ).toInt()
    }
}
