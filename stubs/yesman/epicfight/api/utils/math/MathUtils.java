// Stand-in for Epic Fight's MathUtils: small math helpers.
package yesman.epicfight.api.utils.math;

public class MathUtils {
    public static float lerpBetween(float from, float to, float partialTicks) {
        return from + (to - from) * partialTicks;
    }

    public static double lerpBetween(double from, double to, double partialTicks) {
        return from + (to - from) * partialTicks;
    }
}
