// Stand-in for Minecraft's HierarchicalModel: a model with one root part, animated by keyframe definitions.
package net.minecraft.client.model;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import java.util.Optional;
import net.minecraft.client.animation.AnimationDefinition;
import net.minecraft.client.animation.KeyframeAnimations;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.world.entity.AnimationState;
import net.minecraft.world.entity.Entity;
import org.joml.Vector3f;

public abstract class HierarchicalModel<E extends Entity> extends EntityModel<E> {
    private final Vector3f cache = new Vector3f();

    /** root. */
    public abstract ModelPart m_142109_();

    /** renderToBuffer: draws the root. */
    @Override
    public void m_7695_(PoseStack poseStack, VertexConsumer consumer, int light, int overlay, float r, float g, float b, float a) {
        m_142109_().m_104306_(poseStack, consumer, light, overlay, r, g, b, a);
    }

    /** getAnyDescendantWithName. */
    public Optional<ModelPart> m_233393_(String name) {
        if (name.equals("root")) return Optional.of(m_142109_());
        return m_142109_().m_171331_()
            .flatMap(p -> p.children().entrySet().stream())
            .filter(e -> e.getKey().equals(name))
            .map(java.util.Map.Entry::getValue)
            .findFirst();
    }

    /** animate: advances the state to ageInTicks and, if it is started, applies the definition at its time. */
    protected void m_233385_(AnimationState state, AnimationDefinition def, float ageInTicks, float speed) {
        state.m_216974_(ageInTicks, speed);
        state.m_216979_(s -> KeyframeAnimations.m_232319_(this, def, s.m_216981_(), 1f, cache));
    }
}
