package support;

import kotlinx.coroutines.flow.SharingStarted;

/** Hands on to SharingStarted.WhileSubscribed; mask 2 leaves the replay expiration at its default. */
public final class Companion {

    public static SharingStarted whileSubscribed(long stopTimeoutMillis, int mask) {
        return SharingStarted.Companion.WhileSubscribed(stopTimeoutMillis, Long.MAX_VALUE);
    }
}
