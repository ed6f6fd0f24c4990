// Stand-in for Minecraft's IntegerProperty: an integer block state value in a range.
package net.minecraft.world.level.block.state.properties;

public class IntegerProperty extends Property<Integer> {
    public final int min;
    public final int max;

    /**
     * No range check here; Minecraft throws when min is negative or max is not above min.
     */
    protected IntegerProperty(String name, int min, int max) { super(name); this.min = min; this.max = max; }

    public static IntegerProperty m_61631_(String name, int min, int max) { return new IntegerProperty(name, min, max); }
}
