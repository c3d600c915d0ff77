/*
 * Marker interface extending Function<R>, carrying seven type parameters and result R.
 */
package unnamed

interface SevenParamFunction<P1, P2, P3, P4, P5, P6, P7, R> : Function<R> {
}
