package com.pelrelor.woc_remastered.mixins;

import com.github.L_Ender.cataclysm.client.render.CMItemstackRenderer;
import com.github.L_Ender.cataclysm.client.render.CMRenderTypes;
import com.github.L_Ender.cataclysm.init.ModItems;
import com.pelrelor.woc_remastered.init.WocRemasteredModMobEffects;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.ItemRenderer;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;

/**
 * Redirects buffer creation in Cataclysm's item renderer to swap The Immolator's textures.
 */
@Mixin(value = CMItemstackRenderer.class, remap = false)
public class The_ImmolatorMixin {

    // Assets
    @Unique private static final ResourceLocation IMMOLATOR_BASE = new ResourceLocation("cataclysm", "textures/item/the_immolator.png");
    /**
     * The ghost texture equals check below must build the same ghost render type that Cataclysm
     * uses, or it will never match.
     */
    @Unique private static final ResourceLocation IMMOLATOR_GHOST = new ResourceLocation("cataclysm", "textures/item/the_immolator_ghost.png");
    @Unique private static final ResourceLocation IMMOLATOR_BASE_ALT = new ResourceLocation("woc_remastered", "textures/item/the_immolator_alt.png");
    @Unique private static final ResourceLocation IMMOLATOR_GHOST_ALT = new ResourceLocation("woc_remastered", "textures/item/the_immolator_ghost_alt.png");

    /**
     * Target: CMItemstackRenderer.m_108829_
     * Action: Redirects the ItemRenderer.m_115184_ buffer call.
     * Logic: If the player holds The Immolator and has the effect,
     * the buffer is built with the alternative textures instead.
     */
    @Redirect(
            method = "m_108829_(Lnet/minecraft/world/item/ItemStack;Lnet/minecraft/world/item/ItemDisplayContext;Lcom/mojang/blaze3d/vertex/PoseStack;Lnet/minecraft/client/renderer/MultiBufferSource;II)V",
            at = @At(value = "INVOKE", target = "Lnet/minecraft/client/renderer/entity/ItemRenderer;m_115184_(Lnet/minecraft/client/renderer/MultiBufferSource;Lnet/minecraft/client/renderer/RenderType;ZZ)Lcom/mojang/blaze3d/vertex/VertexConsumer;"),
            remap = false
    )
    private VertexConsumer redirectItemBuffer(MultiBufferSource buffer, RenderType type, boolean useFoil, boolean hasEffect) {
        // The local player can be null. In that case the empty stack makes the item check fail and
        // no texture is swapped.
        Minecraft mc = Minecraft.m_91087_();
        LivingEntity entity = mc.f_91074_;

        // Ensure we have a valid stack and entity to compare
        ItemStack currentStack = (entity != null) ? entity.m_21205_() : ItemStack.f_41583_;

        // 1. Boundary Check: Only trigger for The Immolator render types while the player holds it with the effect
        if ((type.equals(RenderType.m_110431_(IMMOLATOR_BASE)) ||
                type.equals(CMRenderTypes.getGhost(IMMOLATOR_GHOST))) &&
                currentStack.m_41720_() == ModItems.THE_IMMOLATOR.get() &&
                entity != null &&
                entity.m_21023_(WocRemasteredModMobEffects.MALE_SOULS_PHASE.get())) {

            // 2. Targeting: glow/ghost layers get the alt ghost texture, everything else the alt base
            String typeStr = type.toString();
            // This test relies on the render type's toString text. A ghost type prints its texture
            // path, so it matches even without the word "glow".
            if (typeStr.contains("glow") || typeStr.contains("ghost") || typeStr.contains(IMMOLATOR_GHOST.toString())) {
                // foil and effect flags are passed through unchanged, so only the texture differs
                // from the original call.
                return ItemRenderer.m_115222_(buffer, CMRenderTypes.getGhost(IMMOLATOR_GHOST_ALT), useFoil, hasEffect);
            } else {
                return ItemRenderer.m_115222_(buffer, RenderType.m_110431_(IMMOLATOR_BASE_ALT), useFoil, hasEffect);
            }
        }

        // 3. Fallback: return the original buffer for all other render types
        return ItemRenderer.m_115222_(buffer, type, useFoil, hasEffect);
    }
}
