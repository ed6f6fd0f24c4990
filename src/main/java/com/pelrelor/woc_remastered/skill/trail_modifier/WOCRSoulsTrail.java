/*
 * Replaces the texture of the holder's weapon swing trails with a soul-flame image tinted white,
 * for as long as this passive is held on the client. The static modifier rewrites a TrailInfo.
 * onInitiateClient registers it on the executor's decorations under TRAIL_MODIFIER_ID, and
 * onRemoveClient unregisters it by that same id.
 */
package com.pelrelor.woc_remastered.skill.trail_modifier;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

import yesman.epicfight.api.client.animation.property.TrailInfo;
import yesman.epicfight.skill.SkillBuilder;
import yesman.epicfight.skill.SkillContainer;
import yesman.epicfight.skill.passive.PassiveSkill;
import yesman.epicfight.world.capabilities.entitypatch.EntityDecorations;
import yesman.epicfight.world.capabilities.item.CapabilityItem;

public class WOCRSoulsTrail extends PassiveSkill {
    public static final ResourceLocation TRAIL_MODIFIER_ID =
            new ResourceLocation("woc_remastered", "souls_phase_trail");

    public static final EntityDecorations.AnimationPropertyModifier<TrailInfo, CapabilityItem> SOULS_TRAIL_MODIFIER = (val, item) -> {
        // A null trail, or one with no texture, is returned untouched, so the modifier never gives
        // a textureless trail a texture.
        if (val == null || val.texturePath() == null) {
            return val;
        }

        var builder = val.unpackAsBuilder();

        builder.texture(new ResourceLocation(
                "woc_remastered",
                "textures/particle/swing_trail/soul_flame_trail.png"
        ));
        // Sets all three colour channels to 1.0 and replaces whatever tint the incoming trail had;
        // every other field carries over from the unpacked builder.
        builder.r(1.0f);
        builder.g(1.0f);
        builder.b(1.0f);

        return builder.create();
    };

    public WOCRSoulsTrail(SkillBuilder<? extends PassiveSkill> builder) {
        super(builder);
    }

    @OnlyIn(Dist.CLIENT)
    @Override
    public void onInitiateClient(SkillContainer container) {
        container.getExecutor().getEntityDecorations()
                .addTrailInfoModifier(TRAIL_MODIFIER_ID, SOULS_TRAIL_MODIFIER);
    }

    @OnlyIn(Dist.CLIENT)
    @Override
    public void onRemoveClient(SkillContainer container) {
        // Removal looks the modifier up by id, so this must be the same TRAIL_MODIFIER_ID used at
        // registration.
        container.getExecutor().getEntityDecorations()
                .removeTrailInfoModifier(TRAIL_MODIFIER_ID);
    }
}
