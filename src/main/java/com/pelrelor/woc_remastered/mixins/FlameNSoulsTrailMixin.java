package com.pelrelor.woc_remastered.mixins;

import com.pelrelor.woc_remastered.event.engine.WOCRenderContext;
import com.pelrelor.woc_remastered.init.WocRemasteredModMobEffects;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import yesman.epicfight.api.client.animation.property.TrailInfo;
import yesman.epicfight.client.renderer.patched.item.RenderItemBase;
import yesman.epicfight.world.capabilities.entitypatch.LivingEntityPatch;

/**
 * Runs while Epic Fight item trails are rendered and reads the entity being rendered from
 * WOCRenderContext.
 */
@Mixin(RenderItemBase.class)
public class FlameNSoulsTrailMixin {

    private static final ResourceLocation SOULS_FLAME =
            new ResourceLocation("woc_remastered", "textures/particle/swing_trail/soul_flame_trail.png");

    /**
     * Injects INTO the return of trailInfo().
     * If the currently rendered entity has SOULS_PHASE, the current TrailInfo is swapped for one
     * using the soul flame texture.
     */
    @Inject(
            method = "trailInfo()Lyesman/epicfight/api/client/animation/property/TrailInfo;",
            at = @At(value = "RETURN"),
            cancellable = true,
            remap = false
    )
    private void woc$injectSoulsTrail(CallbackInfoReturnable<TrailInfo> cir) {
        // Null trails and trails with no texture are left unchanged, so there is nothing to
        // rebuild.
        TrailInfo original = cir.getReturnValue();
        if (original == null || original.texturePath() == null) return;

        // With no current patch, for example outside an entity render, the original trail is kept.
        LivingEntityPatch<?> patch = WOCRenderContext.getCurrentEntityPatch();
        if (patch == null || patch.getOriginal() == null) return;
        LivingEntity entity = (LivingEntity) patch.getOriginal();

        // Only swap if the entity has SOULS_PHASE
        if (!entity.m_21023_(WocRemasteredModMobEffects.SOULS_PHASE.get())) return;

        // Copy the original trailInfo but override the texture
        TrailInfo.Builder builder = original.unpackAsBuilder();
        // Only the texture is replaced; the other trail settings come from the copied builder.
        builder.texture(SOULS_FLAME);
        cir.setReturnValue(builder.create());
    }
}
