/*
 * Although it has eight parameter types, invoke takes no arguments and returns R.
 */
package unnamed

public interface NineArgFunction<P1, P2, P3, P4, P5, P6, P7, P8, R> : () -> R
