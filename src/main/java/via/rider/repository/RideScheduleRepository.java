/*
 * Exposes one shared instance. On every call it reads the rider's schedule from the ride_schedule
 * preferences file under the key of the same name. The result is null when nothing is stored or
 * the stored JSON does not bind.
 */
package via.rider.repository;

import android.content.Context;

import via.rider.ViaRiderApplication;
import via.rider.components.timepicker.timeslots.RideSchedule;

/**
 * The schedule the rider picked, stored as JSON.
 */
public class RideScheduleRepository {

    private static final RideScheduleRepository INSTANCE = new RideScheduleRepository();

    public static RideScheduleRepository getInstance() {
        return INSTANCE;
    }

    public RideSchedule getRideSchedule() {
        return JsonPreferences.read(ViaRiderApplication.getInstance().getSharedPreferences("ride_schedule", Context.MODE_PRIVATE), "ride_schedule", RideSchedule.class);
    }
}
