// Stand-in for the Invincible combo library's MobEffectCondition: holds when the player has the effect at least at the amplifier (or, when inverted, does not).
package com.p1nero.invincible.conditions;

import java.util.function.Supplier;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import yesman.epicfight.world.capabilities.entitypatch.player.ServerPlayerPatch;

public class MobEffectCondition extends PlayerPatchCondition {
    private final boolean inverted;
    private final Supplier<? extends MobEffect> effect;
    private final int amplifier;

    public MobEffectCondition(boolean inverted, Supplier<? extends MobEffect> effect, int amplifier) {
        this.inverted = inverted;
        this.effect = effect;
        this.amplifier = amplifier;
    }

    @Override
    public boolean predicate(ServerPlayerPatch patch) {
        MobEffectInstance instance = patch.getOriginal().m_21124_(effect.get());
        boolean has = instance != null && instance.m_19564_() >= amplifier;
        return has != inverted;
    }
}
