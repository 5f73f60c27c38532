/*
 * Treats a null list and an empty list alike as empty.
 */
package via.rider.infra.utils;

import java.util.List;

public final class ListUtils {

    private ListUtils() {
    }

    public static boolean isEmpty(List<?> list) {
        return list == null || list.isEmpty();
    }
}
