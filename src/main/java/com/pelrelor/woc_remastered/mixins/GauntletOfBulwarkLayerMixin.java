/*
 * Changes the texture argument that CMItemstackRenderer.m_108829_ passes to
 * CMRenderTypes.m_110488_, swapping the Gauntlet of Bulwark layer texture for a woc_remastered
 * soul variant. The swap depends on the entity from mc.f_91074_. That entity must be non-null, its
 * m_21205_ stack must be GAUNTLET_OF_BULWARK, and m_21023_ must report SOULS_GUARDIAN. In every
 * other case the original location passes through unchanged.
 */
package com.pelrelor.woc_remastered.mixins;

import com.github.L_Ender.cataclysm.client.render.CMItemstackRenderer;
import com.github.L_Ender.cataclysm.init.ModItems;
import com.pelrelor.woc_remastered.init.WocRemasteredModMobEffects;

import net.minecraft.client.Minecraft;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.ModifyArg;

// We target the actual renderer class CMItemstackRenderer
@Mixin(value = CMItemstackRenderer.class, remap = false)
public class GauntletOfBulwarkLayerMixin {

    @Unique private static final ResourceLocation GOB_BASE = new ResourceLocation("cataclysm", "textures/item/new_gauntlet_of_bulwark.png");
    @Unique private static final ResourceLocation GOB_LAYER = new ResourceLocation("cataclysm", "textures/item/new_gauntlet_of_bulwark_layer.png");
    @Unique private static final ResourceLocation SOULS_GOB_BASE = new ResourceLocation("woc_remastered", "textures/item/gauntlet_of_bulwark_soul.png");
    @Unique private static final ResourceLocation SOULS_GOB_LAYER = new ResourceLocation("woc_remastered", "textures/item/gauntlet_of_bulwark_soul_layer.png");

    @ModifyArg(
            method = "m_108829_(Lnet/minecraft/world/item/ItemStack;Lnet/minecraft/world/item/ItemDisplayContext;Lcom/mojang/blaze3d/vertex/PoseStack;Lnet/minecraft/client/renderer/MultiBufferSource;II)V",
            at = @At(value = "INVOKE", target = "Lcom/github/L_Ender/cataclysm/client/render/CMRenderTypes;m_110488_(Lnet/minecraft/resources/ResourceLocation;)Lnet/minecraft/client/renderer/RenderType;"),
            index = 0,
            remap = false
    )
    private ResourceLocation replaceTexture(ResourceLocation original) {
        Minecraft mc = Minecraft.m_91087_();
        LivingEntity entity = mc.f_91074_;

        if (entity == null) return original;

        ItemStack stack = entity.m_21205_();
        // The stack that m_108829_ is drawing is not part of this check. Only the entity's own
        // stack and the incoming location are, so any draw through this call reaches the equals
        // test while the condition holds.
        if (stack.m_41720_() != ModItems.GAUNTLET_OF_BULWARK.get()) return original;

        if (!entity.m_21023_(WocRemasteredModMobEffects.SOULS_GUARDIAN.get())) return original;

        // ResourceLocation equality compares namespace and path, so only
        // cataclysm:textures/item/new_gauntlet_of_bulwark_layer.png becomes SOULS_GOB_LAYER. Any
        // other texture routed through m_110488_ is returned as is.
        if (original.equals(GOB_LAYER)) {
            return SOULS_GOB_LAYER;
        }

        return original;
    }
}
