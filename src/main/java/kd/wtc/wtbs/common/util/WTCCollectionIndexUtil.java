/*
 * Index access to lists that never fails: a missing list, an index out of range and a null element
 * all give an empty Optional.
 */
package kd.wtc.wtbs.common.util;

import java.util.List;
import java.util.Optional;

/**
 * Safe element lookup by index.
 */
public final class WTCCollectionIndexUtil {

    private WTCCollectionIndexUtil() {
    }

    /**
     * The element at index, or empty for a null list, an index out of range or a null element.
     */
    public static <T> Optional<T> getEleFromList(List<T> list, int index) {
        if (list == null || index < 0 || index >= list.size()) {
            return Optional.empty();
        }
        return Optional.ofNullable(list.get(index));
    }
}
