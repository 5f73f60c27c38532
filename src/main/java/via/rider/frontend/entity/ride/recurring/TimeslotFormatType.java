/*
 * Time-slot formats; MEDIAN is the only one, and RideSchedule uses it.
 */
package via.rider.frontend.entity.ride.recurring;

public enum TimeslotFormatType {
    MEDIAN
}
