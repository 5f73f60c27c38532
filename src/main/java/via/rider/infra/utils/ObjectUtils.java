/*
 * Runs the supplier and turns a NullPointerException anywhere inside it into null. Callers can
 * then take that null as is, swap in a default, or wrap it in Optional.
 */
package via.rider.infra.utils;

import java.util.function.Supplier;

/**
 * Reads a chain of getters in one call, where any link of the chain may be null.
 */
public final class ObjectUtils {

    private ObjectUtils() {
    }

    public static <T> T resolveOrNull(Supplier<T> supplier) {
        try {
            return supplier.get();
        } catch (NullPointerException e) {
            return null;
        }
    }

    public static <T> T resolveOrElse(Supplier<T> supplier, T other) {
        T value = resolveOrNull(supplier);
        // A chain that resolves to null without throwing also yields other.
        return value != null ? value : other;
    }

    public static <T> Optional<T> resolve(Supplier<T> supplier) {
        return new Optional<>(resolveOrNull(supplier));
    }
}
