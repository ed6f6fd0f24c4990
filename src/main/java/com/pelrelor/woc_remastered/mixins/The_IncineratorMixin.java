/*
 * Intercepts every RenderType.m_110431_ call inside CMItemstackRenderer.m_108829_ and builds the
 * type itself. When the drawn stack is THE_INCINERATOR and the entity from mc.f_91074_ has
 * SOULS_PHASE, it returns a type from RenderType.m_110458_ over the woc_remastered
 * souls_incinerator texture. Otherwise it repeats the redirected call with the original location.
 */
package com.pelrelor.woc_remastered.mixins;

import com.github.L_Ender.cataclysm.client.render.CMItemstackRenderer;
import com.github.L_Ender.cataclysm.init.ModItems;
import com.pelrelor.woc_remastered.init.WocRemasteredModMobEffects;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;

@Mixin(value = CMItemstackRenderer.class, remap = false)
public class The_IncineratorMixin {

    /**
     * Target: CMItemstackRenderer.m_108829_
     * Action: Redirects the call to RenderType.m_110431_
     */
    @Redirect(
            method = "m_108829_(Lnet/minecraft/world/item/ItemStack;Lnet/minecraft/world/item/ItemDisplayContext;Lcom/mojang/blaze3d/vertex/PoseStack;Lnet/minecraft/client/renderer/MultiBufferSource;II)V",
            at = @At(value = "INVOKE", target = "Lnet/minecraft/client/renderer/RenderType;m_110431_(Lnet/minecraft/resources/ResourceLocation;)Lnet/minecraft/client/renderer/RenderType;"),
            remap = false
    )
    private RenderType handle(ResourceLocation original, ItemStack itemStack) {
        // The handler's second parameter is captured from m_108829_'s own first argument, so this
        // check looks at the stack being drawn, not the player's held stack.
        Minecraft mc = Minecraft.m_91087_();
        LivingEntity entity = mc.f_91074_;

        if (itemStack.m_41720_() == ModItems.THE_INCINERATOR.get()) {
            // Swap the texture while the player has SOULS_PHASE
            if (entity != null && entity.m_21023_(WocRemasteredModMobEffects.SOULS_PHASE.get())) {
                // The incoming location is dropped and a different factory, m_110458_, is used, so
                // the result is not the m_110431_ type for the new texture.
                return RenderType.m_110458_(new ResourceLocation("woc_remastered", "textures/item/souls_incinerator.png"));
            }
        }


        // Every other texture gets the type the redirected call would have built.
        return RenderType.m_110431_(original);
    }
}
