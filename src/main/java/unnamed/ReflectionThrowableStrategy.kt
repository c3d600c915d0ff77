/*
 * Adds a suppressed exception directly when the runtime SDK level permits it, and otherwise defers
 * to the base strategy.
 */
package unnamed

internal open class ReflectionThrowableStrategy : ThrowableStrategy() {

    override fun addSuppressed(cause: Throwable, exception: Throwable) {
        if (SdkVersionHolder.sdkInt.atLeast(19)) {
            cause.addSuppressed(exception)
        } else {
            super.addSuppressed(cause, exception)
        }
    }

    /**
     * A null level counts as satisfied, so on a non-Android JVM the direct addSuppressed path is
     * always taken.
     */
    private fun Int?.atLeast(sdk: Int) = this == null || this >= sdk

    private object SdkVersionHolder {

        /**
         * Read reflectively from android.os.Build.VERSION once at class initialisation. Any
         * failure, a non-Int value or a value of 0 or below leaves it null.
         */
        @JvmField
        val sdkInt: Int?

        init {
            sdkInt = try {
                Class.forName("android.os.Build\$VERSION")
                    .getField("SDK_INT")
                    .get(null) as? Int
            } catch (t: Throwable) {
                // Ignore
                null
            }
            ?.takeIf { it > 0 }
        }
    }
}
