// Stand-in for Minecraft's KeyframeAnimations: vector helpers and applying a definition to a model at a time.
package net.minecraft.client.animation;

import java.util.List;
import java.util.Map;
import net.minecraft.client.model.HierarchicalModel;
import net.minecraft.client.model.geom.ModelPart;
import org.joml.Vector3f;

public class KeyframeAnimations {

    /** animate: adds each channel's value at elapsedMillis (wrapped when looping, held at the end otherwise). */
    public static void m_232319_(HierarchicalModel<?> model, AnimationDefinition def, long elapsedMillis, float scale, Vector3f cache) {
        float seconds = elapsedMillis / 1000f;
        if (def.looping() && def.lengthInSeconds() > 0f) seconds %= def.lengthInSeconds();
        else seconds = Math.min(seconds, def.lengthInSeconds());
        for (Map.Entry<String, List<AnimationChannel>> e : def.boneAnimations().entrySet()) {
            ModelPart part = model.m_233393_(e.getKey()).orElse(null);
            if (part == null) continue;
            for (AnimationChannel ch : e.getValue()) {
                Keyframe[] frames = ch.keyframes();
                if (frames.length == 0) continue;
                int to = 0;
                while (to < frames.length - 1 && frames[to].timestamp() < seconds) to++;
                int from = Math.max(0, to - 1);
                float span = frames[to].timestamp() - frames[from].timestamp();
                float alpha = span > 0f ? Math.max(0f, Math.min(1f, (seconds - frames[from].timestamp()) / span)) : 0f;
                frames[to].interpolation().apply(cache, alpha, frames, from, to, scale);
                ch.target().apply(part, cache);
            }
        }
    }

    /** posVec: model y points down, so y is negated. */
    public static Vector3f m_253126_(float x, float y, float z) {
        return new Vector3f(x, -y, z);
    }

    /** degreeVec: degrees to radians. */
    public static Vector3f m_253186_(float x, float y, float z) {
        return new Vector3f((float) Math.toRadians(x), (float) Math.toRadians(y), (float) Math.toRadians(z));
    }
}
