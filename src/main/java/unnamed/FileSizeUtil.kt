package unnamed

import java.math.BigDecimal
import java.math.RoundingMode

object FileSizeUtil {
    private val UNITS = arrayOf("B", "KB", "MB", "GB", "TB")
    private val STEP = BigDecimal(1024)

    /** A size in bytes in the largest unit it reaches, with up to two decimals: 1536 gives "1.5KB". */
    fun formatSize(size: BigDecimal): String {
        var value = size
        var unit = 0
        while (value >= STEP && unit < UNITS.size - 1) {
            value = value.divide(STEP)
            unit++
        }
        return value.setScale(2, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString() + UNITS[unit]
    }
}
