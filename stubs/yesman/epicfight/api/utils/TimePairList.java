// Stand-in for Epic Fight's TimePairList: pairs of (begin, end) times.
package yesman.epicfight.api.utils;

public class TimePairList {
    private final float[] pairs;

    private TimePairList(float[] pairs) {
        this.pairs = pairs;
    }

    public static TimePairList create(float... times) {
        if (times.length % 2 != 0) throw new IllegalArgumentException("Time pair needs an even count");
        return new TimePairList(times.clone());
    }
}
