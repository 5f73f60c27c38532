/*
 * Holds shared constants only; the private constructor keeps the class from being instantiated.
 */
package via.rider;

public final class RiderConsts {

    // Ends of the fade that accompanies a proposal's selection toggle.
    public static final Float ALPHA_START = 0.5f;
    public static final Float ALPHA_END = 1f;

    private RiderConsts() {
    }
}
