// Stand-in for Minecraft's AnimationChannel: keyframes for one property (position, rotation, scale) of a bone.
package net.minecraft.client.animation;

import net.minecraft.client.model.geom.ModelPart;
import org.joml.Vector3f;

public record AnimationChannel(Target target, Keyframe... keyframes) {

    /** What a channel's value is added to on the part. */
    public interface Target {
        void apply(ModelPart part, Vector3f value);
    }

    /** How a value between two keyframes is computed (writes into dest and returns it). */
    public interface Interpolation {
        Vector3f apply(Vector3f dest, float alpha, Keyframe[] keyframes, int from, int to, float scale);
    }

    /**
     * Unlike Minecraft's, there is no SCALE target, and Interpolations lacks CATMULLROM.
     */
    public static class Targets {
        /** POSITION. */
        public static final Target f_232250_ = ModelPart::m_252854_;
        /** ROTATION. */
        public static final Target f_232251_ = ModelPart::m_253072_;
    }

    public static class Interpolations {
        /** LINEAR. */
        public static final Interpolation f_232229_ = (dest, alpha, frames, from, to, scale) -> {
            Vector3f a = frames[from].target();
            Vector3f b = frames[to].target();
            return a.lerp(b, alpha, dest).mul(scale);
        };
    }
}
