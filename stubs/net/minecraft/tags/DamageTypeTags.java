// Stand-in for Minecraft's DamageTypeTags: the damage-type tag keys the mod names.
package net.minecraft.tags;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.damagesource.DamageType;

public interface DamageTypeTags {
    /** The tag the mod's guards never block. Membership is decided by DamageSource.m_269533_. */
    TagKey<DamageType> f_268415_ = TagKey.m_203882_(Registries.f_268580_, new ResourceLocation("bypasses_shield"));
}
