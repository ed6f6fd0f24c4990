/*
 * Draws MechX_12_Entity with a vanilla HumanoidModel baked from a vanilla layer that the provider
 * context supplies. The texture lookup returns the same mechx_12 texture whatever the entity's
 * state. The class exists only on the client, so only client-side setup may refer to it.
 */
package com.pelrelor.woc_remastered.client.renderer.bosses;

import com.pelrelor.woc_remastered.entity.bosses.MechX_12_Entity;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.HumanoidMobRenderer;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

/**
 * Plain humanoid mob renderer on the player model, with a 0.5 shadow.
 */
@OnlyIn(Dist.CLIENT)
public class MechX12_Renderer extends HumanoidMobRenderer<MechX_12_Entity, HumanoidModel<MechX_12_Entity>> {
    /**
     * Resolves to textures/entity/mechx_12.png in the woc_remastered namespace; every MechX-12
     * shares it.
     */
    private static final ResourceLocation TEXTURE = new ResourceLocation("woc_remastered", "textures/entity/mechx_12.png");

    public MechX12_Renderer(EntityRendererProvider.Context context) {
        // The third argument is the shadow radius.
        super(context, new HumanoidModel<>(context.m_174023_(ModelLayers.f_171162_)), 0.5f);
    }

    @Override
    public ResourceLocation m_5478_(MechX_12_Entity entity) {
        // A constant, so no entity state changes how the boss looks.
        return TEXTURE;
    }
}
