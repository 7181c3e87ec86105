// Stand-in for the outside "utils" library's DensityUtil (not served by any registry).
package utils;

public final class DensityUtil {

    private DensityUtil() {
    }

    /** Pixels for dp at the given display density, rounded. */
    public static int dpToPx(float dp, float density) {
        return Math.round(dp * density);
    }
}
