package unnamed

import kotlinx.coroutines.channels.ReceiveChannel

public interface Channel<E> : SendChannel<E>, ReceiveChannel<E> {
    /**
     * The default capacity is 64 and is kept within 1 to Int.MAX_VALUE - 1.
     */
    public companion object Factory {
        // Default buffer capacity, can be overridden through a system property
        internal val CHANNEL_DEFAULT_CAPACITY: Int = systemProp("kotlinx.coroutines.channels.defaultBuffer", 64, 1, Int.MAX_VALUE - 1)
    }
}
