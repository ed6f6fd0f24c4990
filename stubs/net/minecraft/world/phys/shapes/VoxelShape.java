// Stand-in for Minecraft's VoxelShape: one box (or nothing), enough for block collision checks.
package net.minecraft.world.phys.shapes;

import net.minecraft.core.Direction;
import net.minecraft.world.phys.AABB;

public class VoxelShape {
    private final AABB box;

    public VoxelShape(AABB box) { this.box = box; }

    public boolean m_83281_() { return box == null; }
    public double m_83297_(Direction.Axis axis) { return box == null ? Double.NEGATIVE_INFINITY : axis.m_6150_(box.f_82291_, box.f_82292_, box.f_82293_); }
}
