// Stand-in for Epic Fight's ValueModifier: (base + adder) * multiplier.
package yesman.epicfight.api.utils.math;

public class ValueModifier {
    private final float adder;
    private final float multiplier;

    private ValueModifier(float adder, float multiplier) {
        this.adder = adder;
        this.multiplier = multiplier;
    }

    public static ValueModifier multiplier(float value) {
        return new ValueModifier(0.0F, value);
    }

    public static ValueModifier adder(float value) {
        return new ValueModifier(value, 1.0F);
    }

    public static ValueModifier empty() {
        return new ValueModifier(0.0F, 1.0F);
    }

    public float getTotalValue(float base) {
        return (base + this.adder) * this.multiplier;
    }

    @Override
    public String toString() {
        return "(+" + this.adder + ")x" + this.multiplier;
    }
}
