// Stand-in for Minecraft's Axis: rotations about a unit axis as JOML quaternions.
package com.mojang.math;

import org.joml.Quaternionf;

@FunctionalInterface
public interface Axis {
    /** XP. */
    Axis f_252529_ = r -> new Quaternionf().rotationX(r);
    /** YP. */
    Axis f_252436_ = r -> new Quaternionf().rotationY(r);

    /** rotation (radians). */
    Quaternionf m_252961_(float radians);

    /** rotationDegrees. */
    default Quaternionf m_252977_(float degrees) {
        return m_252961_((float) Math.toRadians(degrees));
    }
}
