/*
 * Wraps one fixed value and is constructed only within its package; isPresent is true exactly when
 * that value is non-null.
 */
package via.rider.infra.utils;

/**
 * A value that may be missing, as ObjectUtils.resolve finds it.
 */
public final class Optional<T> {

    private final T value;

    Optional(T value) {
        this.value = value;
    }

    public boolean isPresent() {
        return value != null;
    }
}
