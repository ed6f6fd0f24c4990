/*
 * Draws Zertar_Entity with a vanilla HumanoidModel baked from a vanilla layer that the provider
 * context supplies. It always returns the one zertar texture for every entity. Being client-only,
 * it must be referred to only from client-side setup.
 */
package com.pelrelor.woc_remastered.client.renderer.bosses;

import com.pelrelor.woc_remastered.entity.bosses.Zertar_Entity;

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
public class Zertar_Renderer extends HumanoidMobRenderer<Zertar_Entity, HumanoidModel<Zertar_Entity>> {
    /**
     * Resolves to textures/entity/zertar.png in the woc_remastered namespace.
     */
    private static final ResourceLocation TEXTURE = new ResourceLocation("woc_remastered", "textures/entity/zertar.png");

    public Zertar_Renderer(EntityRendererProvider.Context context) {
        // Shadow radius 0.5, the same as MechX-12's renderer.
        super(context, new HumanoidModel<>(context.m_174023_(ModelLayers.f_171162_)), 0.5f);
    }

    @Override
    public ResourceLocation m_5478_(Zertar_Entity entity) {
        // The same texture for every Zertar, whatever its state.
        return TEXTURE;
    }
}
