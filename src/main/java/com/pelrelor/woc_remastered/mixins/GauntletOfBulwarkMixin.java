/*
 * Changes the texture argument that CMItemstackRenderer.m_108829_ passes to the vanilla
 * RenderType.m_110458_ call, replacing the Gauntlet of Bulwark base texture with the
 * woc_remastered soul base. It uses the same gate as the layer swap on the CMRenderTypes.m_110488_
 * call: a non-null entity from mc.f_91074_, GAUNTLET_OF_BULWARK as its m_21205_ stack, and
 * SOULS_GUARDIAN present. Together the two injections cover the base and the layer.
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

@Mixin(value = CMItemstackRenderer.class, remap = false)
public class GauntletOfBulwarkMixin {

    @Unique private static final ResourceLocation GOB_BASE = new ResourceLocation("cataclysm", "textures/item/new_gauntlet_of_bulwark.png");
    @Unique private static final ResourceLocation GOB_LAYER = new ResourceLocation("cataclysm", "textures/item/new_gauntlet_of_bulwark_layer.png");
    @Unique private static final ResourceLocation SOULS_GOB_BASE = new ResourceLocation("woc_remastered", "textures/item/gauntlet_of_bulwark_soul.png");
    @Unique private static final ResourceLocation SOULS_GOB_LAYER = new ResourceLocation("woc_remastered", "textures/item/gauntlet_of_bulwark_soul_layer.png");

    // Here we target the VANILLA RenderType method, not the CM one
    @ModifyArg(
            method = "m_108829_(Lnet/minecraft/world/item/ItemStack;Lnet/minecraft/world/item/ItemDisplayContext;Lcom/mojang/blaze3d/vertex/PoseStack;Lnet/minecraft/client/renderer/MultiBufferSource;II)V",
            at = @At(value = "INVOKE", target = "Lnet/minecraft/client/renderer/RenderType;m_110458_(Lnet/minecraft/resources/ResourceLocation;)Lnet/minecraft/client/renderer/RenderType;"),
            index = 0,
            remap = false
    )
    private ResourceLocation replaceBaseTexture(ResourceLocation original) {
        // index = 0 selects the single ResourceLocation argument, and every early return hands
        // back the incoming location, so the call then behaves as if not injected.
        Minecraft mc = Minecraft.m_91087_();
        LivingEntity entity = mc.f_91074_;

        // A null entity ends the check before any method is called on it.
        if (entity == null) return original;

        ItemStack stack = entity.m_21205_();
        if (stack.m_41720_() != ModItems.GAUNTLET_OF_BULWARK.get()) return original;

        if (!entity.m_21023_(WocRemasteredModMobEffects.SOULS_GUARDIAN.get())) return original;

        // If the game is trying to load the base texture, swap it
        if (original.equals(GOB_BASE)) {
            // Only an exact match of cataclysm:textures/item/new_gauntlet_of_bulwark.png is
            // replaced. Once the gate is met, other textures built through m_110458_ in this
            // method pass through unchanged, whatever item is being drawn.
            return SOULS_GOB_BASE;
        }

        return original;
    }
}
