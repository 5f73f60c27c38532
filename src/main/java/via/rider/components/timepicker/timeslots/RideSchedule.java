/*
 * Bound by Jackson from snake_case JSON keys. The class has only getters, so its values come from
 * deserialisation.
 */
package via.rider.components.timepicker.timeslots;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Date;

import via.rider.frontend.entity.ride.recurring.TimeslotFormatType;

/**
 * The time the rider chose for a scheduled ride.
 */
public class RideSchedule {

    /**
     * Null when the JSON omits it. MEDIAN is the only accepted value; under Jackson's defaults any
     * other string fails to bind.
     */
    @JsonProperty("time_slot_format_type")
    private TimeslotFormatType timeSlotFormatType;

    // Milliseconds added to pickup times when the slots are shown by their median.
    @JsonProperty("time_slots_offset")
    private Long timeSlotsOffset;

    // Milliseconds since the epoch in JSON.
    @JsonProperty("start_time")
    private Date startTime;

    public TimeslotFormatType getTimeSlotFormatType() {
        return timeSlotFormatType;
    }

    public Long getTimeSlotsOffset() {
        return timeSlotsOffset;
    }

    public Date getStartTime() {
        return startTime;
    }
}
