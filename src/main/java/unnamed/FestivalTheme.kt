package unnamed

import android.icu.util.ChineseCalendar

/** The seasonal look: the Spring Festival one from the lunar new year to the Lantern Festival. */
object FestivalTheme {
    fun isSpringFestival(): Boolean {
        val lunar = ChineseCalendar()
        return lunar.get(ChineseCalendar.MONTH) == 0 && lunar.get(ChineseCalendar.IS_LEAP_MONTH) == 0 &&
            lunar.get(ChineseCalendar.DAY_OF_MONTH) <= 15
    }
}
