// Stand-in for Epic Fight's ValueModifier: (base + adder) * multiplier, or a fixed setter value.
package yesman.epicfight.api.utils.math;

public class ValueModifier {
    private final float adder;
    private final float multiplier;
    private final Float setter;

    private ValueModifier(float adder, float multiplier, Float setter) {
        this.adder = adder;
        this.multiplier = multiplier;
        this.setter = setter;
    }

    public static ValueModifier multiplier(float value) {
        return new ValueModifier(0.0F, value, null);
    }

    public static ValueModifier adder(float value) {
        return new ValueModifier(value, 1.0F, null);
    }

    public static ValueModifier setter(float value) {
        return new ValueModifier(0.0F, 1.0F, value);
    }

    public static ValueModifier empty() {
        return new ValueModifier(0.0F, 1.0F, null);
    }

    /** Combines two modifiers: adders add, multipliers multiply, the other's setter wins. */
    public ValueModifier merge(ValueModifier other) {
        if (other == null) return this;
        return new ValueModifier(this.adder + other.adder, this.multiplier * other.multiplier, other.setter != null ? other.setter : this.setter);
    }

    public float getTotalValue(float base) {
        if (this.setter != null) return this.setter;
        return (base + this.adder) * this.multiplier;
    }

    public float getAdder() {
        return this.adder;
    }

    public float getMultiplier() {
        return this.multiplier;
    }

    @Override
    public String toString() {
        return this.setter != null ? "set " + this.setter : "(+" + this.adder + ")x" + this.multiplier;
    }
}
