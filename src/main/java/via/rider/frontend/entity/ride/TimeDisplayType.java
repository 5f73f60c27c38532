/*
 * The two pickup time display modes, bound from JSON by constant name.
 */
package via.rider.frontend.entity.ride;

public enum TimeDisplayType {
    PICKUP_ETA,
    PICKUP_WINDOW
}
