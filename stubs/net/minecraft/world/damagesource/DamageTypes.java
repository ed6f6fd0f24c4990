// Stand-in for Minecraft's DamageTypes: keys of the game's damage types (the ones the mod and DamageSources use).
package net.minecraft.world.damagesource;

import java.util.Map;
import java.util.Set;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.tags.TagKey;

public interface DamageTypes {
    ResourceKey<DamageType> f_268631_ = key("in_fire");
    ResourceKey<DamageType> f_268450_ = key("lightning_bolt");
    ResourceKey<DamageType> f_268468_ = key("on_fire");
    ResourceKey<DamageType> f_268671_ = key("lava");
    ResourceKey<DamageType> f_268526_ = key("hot_floor");
    ResourceKey<DamageType> f_268612_ = key("in_wall");
    ResourceKey<DamageType> f_268641_ = key("cramming");
    ResourceKey<DamageType> f_268722_ = key("drown");
    ResourceKey<DamageType> f_268585_ = key("starve");
    ResourceKey<DamageType> f_268482_ = key("cactus");
    ResourceKey<DamageType> f_268565_ = key("fall");
    ResourceKey<DamageType> f_268493_ = key("fly_into_wall");
    /** Explosions (DamageSources.m_269036_): the one key MechX-12 is immune to and Zertar is not. */
    ResourceKey<DamageType> f_268448_ = key("explosion");
    ResourceKey<DamageType> f_268515_ = key("magic");
    ResourceKey<DamageType> f_268530_ = key("indirect_magic");
    ResourceKey<DamageType> f_268433_ = key("generic");
    ResourceKey<DamageType> f_268464_ = key("mob_attack");
    ResourceKey<DamageType> f_268566_ = key("player_attack");

    /** Stand-in: the members of the damage-type tags the mod asks about. */
    Map<TagKey<DamageType>, Set<ResourceKey<DamageType>>> TAGS = Map.of(
            DamageTypeTags.f_268415_, Set.of(f_268515_, f_268530_, f_268585_, f_268722_, f_268565_, key("out_of_world"), f_268612_, f_268641_));

    static ResourceKey<DamageType> key(String name) {
        return ResourceKey.m_135785_(Registries.f_268580_, new ResourceLocation("minecraft", name));
    }
}
