package util;

/**
 * Rates behind the home screen's time estimates.
 */
public class BatteryConfig {
    // A full battery lasts 12 hours of use.
    public static final float USAGE_MINUTES_PER_PERCENT = 7.2f;
    // An empty battery charges in 2 hours 30 minutes.
    public static final float CHARGE_MINUTES_PER_PERCENT = 1.5f;
}
