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

    public boolean isTimeInPairs(float time) {
        for (int i = 0; i < this.pairs.length; i += 2) {
            if (this.pairs[i] <= time && time < this.pairs[i + 1]) return true;
        }
        return false;
    }
}
