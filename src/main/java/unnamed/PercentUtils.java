package unnamed;

/**
 * A value within min and max as a percent, from 0 or from 1.
 */
public class PercentUtils {
    /**
     * Example: 55 within 10..100 gives 50 here, and round(44.5) + 1 = 46 from one.
     */
    public static int toPercent(int value, int min, int max) {
        return (int) Math.round((value - min) * 100.0 / (max - min));
    }

    public static int toPercentFromOne(int value, int min, int max) {
        return (int) Math.round((value - min) * 99.0 / (max - min)) + 1;
    }
}
