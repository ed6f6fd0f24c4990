// Stand-in for Cataclysm's CMItemstackRenderer (a mixin target): the item renderer method the mod's mixins name; it draws nothing here.
package com.github.L_Ender.cataclysm.client.render;

import com.mojang.blaze3d.vertex.PoseStack;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;

public class CMItemstackRenderer {
    public void m_108829_(ItemStack stack, ItemDisplayContext context, PoseStack poseStack, MultiBufferSource buffer, int light, int overlay) {
    }
}
