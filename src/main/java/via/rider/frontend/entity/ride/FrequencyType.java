/*
 * Each constant carries a fixed weekday number from 1 to 7, so conversions go by that number
 * instead of by the ordinal, which starts at 0.
 */
package via.rider.frontend.entity.ride;

/**
 * Days a recurring ride runs on, numbered as Joda-Time numbers weekdays (1 is Monday).
 */
public enum FrequencyType {
    MONDAY(1),
    TUESDAY(2),
    WEDNESDAY(3),
    THURSDAY(4),
    FRIDAY(5),
    SATURDAY(6),
    SUNDAY(7);

    private final int number;

    FrequencyType(int number) {
        this.number = number;
    }

    public int getNumber() {
        return number;
    }
}
