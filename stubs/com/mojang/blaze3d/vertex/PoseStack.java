// Stand-in for Minecraft's PoseStack: a stack of pose/normal matrices multiplied for real with JOML.
package com.mojang.blaze3d.vertex;

import java.util.ArrayDeque;
import java.util.Deque;
import org.joml.Matrix3f;
import org.joml.Matrix4f;
import org.joml.Quaternionf;

public class PoseStack {
    private final Deque<Pose> stack = new ArrayDeque<>();

    public PoseStack() {
        stack.addLast(new Pose(new Matrix4f(), new Matrix3f()));
    }

    /** pushPose: copies the top entry. */
    public void m_85836_() {
        Pose top = stack.getLast();
        stack.addLast(new Pose(new Matrix4f(top.pose), new Matrix3f(top.normal)));
    }

    /** popPose. */
    public void m_85849_() {
        if (stack.size() <= 1) throw new IllegalStateException("popPose on an empty pose stack");
        stack.removeLast();
    }

    /** last: the top entry. */
    public Pose m_85850_() {
        return stack.getLast();
    }

    /** Number of entries, the base one included (1 when balanced). */
    public int depth() {
        return stack.size();
    }

    /** translate (double). */
    public void m_85837_(double x, double y, double z) {
        m_252880_((float) x, (float) y, (float) z);
    }

    /** translate (float). */
    public void m_252880_(float x, float y, float z) {
        stack.getLast().pose.translate(x, y, z);
    }

    /** scale: the normal matrix gets the inverse scale, kept unit-free by its sign only when uniform. */
    public void m_85841_(float x, float y, float z) {
        Pose top = stack.getLast();
        top.pose.scale(x, y, z);
        if (x == y && y == z) {
            if (x < 0) top.normal.scale(-1f);
        } else {
            // Minecraft also rescales the normal matrix by the inverse cube root here: scale(2, 1,
            // 1) there gives about (0.63, 1.26, 1.26), here (0.5, 1, 1).
            top.normal.scale(1f / x, 1f / y, 1f / z);
        }
    }

    /** mulPose: rotates both matrices. */
    public void m_252781_(Quaternionf q) {
        Pose top = stack.getLast();
        top.pose.rotate(q);
        top.normal.rotate(q);
    }

    public static final class Pose {
        final Matrix4f pose;
        final Matrix3f normal;

        Pose(Matrix4f pose, Matrix3f normal) {
            this.pose = pose;
            this.normal = normal;
        }

        /** pose matrix. */
        public Matrix4f m_252922_() {
            return pose;
        }

        /** normal matrix. */
        public Matrix3f m_252943_() {
            return normal;
        }
    }
}
