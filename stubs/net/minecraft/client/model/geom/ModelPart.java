// Stand-in for Minecraft's ModelPart: a baked part tree with pose, cubes and children; render sends real transformed quads.
package net.minecraft.client.model.geom;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.stream.Stream;
import org.joml.Matrix3f;
import org.joml.Matrix4f;
import org.joml.Quaternionf;
import org.joml.Vector3f;

public final class ModelPart {
    /** x, y, z: pivot offset in model units (1/16 block). */
    public float f_104200_, f_104201_, f_104202_;
    /** xRot, yRot, zRot in radians. */
    public float f_104203_, f_104204_, f_104205_;
    /** xScale, yScale, zScale. */
    public float f_233553_ = 1f, f_233554_ = 1f, f_233555_ = 1f;
    /** visible. */
    public boolean f_104207_ = true;

    private final List<Cube> cubes;
    private final Map<String, ModelPart> children;
    private PartPose initialPose = PartPose.f_171404_;

    public ModelPart(List<Cube> cubes, Map<String, ModelPart> children) {
        this.cubes = cubes;
        this.children = children;
    }

    /** getChild. */
    public ModelPart m_171324_(String name) {
        ModelPart child = children.get(name);
        if (child == null) throw new NoSuchElementException("Can't find part " + name);
        return child;
    }

    public Map<String, ModelPart> children() {
        return children;
    }

    /** getAllParts: this part and every descendant. */
    public Stream<ModelPart> m_171331_() {
        return Stream.concat(Stream.of(this), children.values().stream().flatMap(ModelPart::m_171331_));
    }

    /** loadPose. */
    public void m_171322_(PartPose pose) {
        f_104200_ = pose.x; f_104201_ = pose.y; f_104202_ = pose.z;
        f_104203_ = pose.xRot; f_104204_ = pose.yRot; f_104205_ = pose.zRot;
        f_233553_ = 1f; f_233554_ = 1f; f_233555_ = 1f;
    }

    /** setInitialPose. */
    public void m_233560_(PartPose pose) {
        initialPose = pose;
    }

    /** resetPose: back to the initial pose. */
    public void m_233569_() {
        m_171322_(initialPose);
    }

    /** offsetPos. */
    public void m_252854_(Vector3f v) {
        f_104200_ += v.x(); f_104201_ += v.y(); f_104202_ += v.z();
    }

    /** offsetRotation. */
    public void m_253072_(Vector3f v) {
        f_104203_ += v.x(); f_104204_ += v.y(); f_104205_ += v.z();
    }

    /** translateAndRotate: applies this part's pose to the stack. */
    public void m_104299_(PoseStack poseStack) {
        poseStack.m_252880_(f_104200_ / 16f, f_104201_ / 16f, f_104202_ / 16f);
        if (f_104203_ != 0f || f_104204_ != 0f || f_104205_ != 0f) {
            poseStack.m_252781_(new Quaternionf().rotationZYX(f_104205_, f_104204_, f_104203_));
        }
        if (f_233553_ != 1f || f_233554_ != 1f || f_233555_ != 1f) {
            poseStack.m_85841_(f_233553_, f_233554_, f_233555_);
        }
    }

    /** render: every cube's 6 faces as 4 vertices each, then the children. */
    public void m_104306_(PoseStack poseStack, VertexConsumer consumer, int light, int overlay, float r, float g, float b, float a) {
        if (!f_104207_ || (cubes.isEmpty() && children.isEmpty())) return;
        poseStack.m_85836_();
        m_104299_(poseStack);
        PoseStack.Pose last = poseStack.m_85850_();
        for (Cube cube : cubes) cube.render(last.m_252922_(), last.m_252943_(), consumer, light, overlay, r, g, b, a);
        for (ModelPart child : children.values()) child.m_104306_(poseStack, consumer, light, overlay, r, g, b, a);
        poseStack.m_85849_();
    }

    /** A box from (minX, minY, minZ) to (maxX, maxY, maxZ) in model units, with its uv origin on the texture. */
    public static final class Cube {
        public final float minX, minY, minZ, maxX, maxY, maxZ;
        private final float u0, v0, u1, v1;

        public Cube(float minX, float minY, float minZ, float maxX, float maxY, float maxZ, float u0, float v0, float u1, float v1) {
            this.minX = minX; this.minY = minY; this.minZ = minZ;
            this.maxX = maxX; this.maxY = maxY; this.maxZ = maxZ;
            this.u0 = u0; this.v0 = v0; this.u1 = u1; this.v1 = v1;
        }

        void render(Matrix4f pose, Matrix3f normal, VertexConsumer c, int light, int overlay, float r, float g, float b, float a) {
            float x0 = minX / 16f, y0 = minY / 16f, z0 = minZ / 16f, x1 = maxX / 16f, y1 = maxY / 16f, z1 = maxZ / 16f;
            float[][] faces = {
                {x0, y0, z0, x1, y0, z0, x1, y0, z1, x0, y0, z1, 0, -1, 0},
                {x0, y1, z1, x1, y1, z1, x1, y1, z0, x0, y1, z0, 0, 1, 0},
                {x1, y0, z0, x0, y0, z0, x0, y1, z0, x1, y1, z0, 0, 0, -1},
                {x0, y0, z1, x1, y0, z1, x1, y1, z1, x0, y1, z1, 0, 0, 1},
                {x0, y0, z0, x0, y0, z1, x0, y1, z1, x0, y1, z0, -1, 0, 0},
                {x1, y0, z1, x1, y0, z0, x1, y1, z0, x1, y1, z1, 1, 0, 0},
            };
            // Every face gets this same uv rectangle, the box's whole unfolded area, whereas the
            // game maps each of the six faces to its own region of that layout.
            float[][] uvs = {{u0, v0}, {u1, v0}, {u1, v1}, {u0, v1}};
            for (float[] f : faces) {
                for (int i = 0; i < 4; i++) {
                    c.m_252986_(pose, f[i * 3], f[i * 3 + 1], f[i * 3 + 2])
                        .m_85950_(r, g, b, a).m_7421_(uvs[i][0], uvs[i][1])
                        .m_86008_(overlay).m_85969_(light)
                        .m_252939_(normal, f[12], f[13], f[14]);
                    c.m_5752_();
                }
            }
        }
    }
}
