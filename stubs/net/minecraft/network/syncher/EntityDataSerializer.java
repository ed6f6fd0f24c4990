// Stand-in for Minecraft's EntityDataSerializer: names the value type of a synced entity value.
package net.minecraft.network.syncher;

public interface EntityDataSerializer<T> {
    /** A copy of the value for storage (values here are immutable, so the value itself). */
    default T m_7020_(T value) { return value; }
}
