/*
 * Map factories.
 */
package kd.wtc.wtbs.common.util.third.collect;

import java.util.HashMap;

/**
 * Creates maps sized for their contents.
 */
public final class Maps {

    private Maps() {
    }

    /**
     * An empty HashMap that holds expectedSize entries without resizing at the default load factor.
     */
    public static <K, V> HashMap<K, V> newHashMapWithExpectedSize(int expectedSize) {
        return new HashMap<>((int) Math.ceil(expectedSize / 0.75));
    }
}
