// Stand-in for Cataclysm's ModEffect registry: plain effects, found by id by the stand-in command runner.
package com.github.L_Ender.cataclysm.init;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;

public class ModEffect {
    public static final Map<ResourceLocation, CMEntry<MobEffect>> ENTRIES = new LinkedHashMap<>();
    public static final CMEntry<MobEffect> EFFECTABYSSAL_BURN = effect("abyssal_burn", MobEffectCategory.HARMFUL);
    public static final CMEntry<MobEffect> EFFECTABYSSAL_CURSE = effect("abyssal_curse", MobEffectCategory.HARMFUL);
    public static final CMEntry<MobEffect> EFFECTBLAZING_BRAND = effect("blazing_brand", MobEffectCategory.HARMFUL);
    public static final CMEntry<MobEffect> EFFECTCURSE_OF_DESERT = effect("curse_of_desert", MobEffectCategory.HARMFUL);
    public static final CMEntry<MobEffect> EFFECTMONSTROUS = effect("monstrous", MobEffectCategory.BENEFICIAL);
    public static final CMEntry<MobEffect> EFFECTSTUN = effect("stun", MobEffectCategory.HARMFUL);

    private static CMEntry<MobEffect> effect(String name, MobEffectCategory category) {
        // Every entry here is a bare MobEffect with colour 0 and no tick behaviour, unlike
        // Cataclysm's own coloured effect classes.
        CMEntry<MobEffect> entry = new CMEntry<>(name, () -> new MobEffect(category, 0) {
        });
        ENTRIES.put(entry.getId(), entry);
        return entry;
    }

    public static MobEffect byId(ResourceLocation id) {
        CMEntry<MobEffect> entry = ENTRIES.get(id);
        return entry == null ? null : entry.get();
    }
}
