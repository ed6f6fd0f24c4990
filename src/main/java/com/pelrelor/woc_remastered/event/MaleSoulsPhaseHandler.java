/*
 * Rewards an attacker holding the MALE_SOULS_PHASE effect through two Forge event handlers: each
 * hurt event heals it by a share of the damage, and each death event lengthens its remaining
 * effect time. Both handlers resolve the attacker the same way, swapping a Projectile for its
 * non-null m_19749_ result, and stop unless that result is a LivingEntity holding the effect.
 */
package com.pelrelor.woc_remastered.event;

import com.pelrelor.woc_remastered.init.WocRemasteredModMobEffects;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber
public class MaleSoulsPhaseHandler {

    /**
     * Share of the damage returned as healing: a 30-damage hit heals 3.0.
     */
    private static final float LIFESTEAL_PERCENT = 0.10f;
    /**
     * Ticks added per kill, which is 8 seconds at 20 ticks per second.
     */
    private static final int KILL_EXTENSION_TICKS = 160;

    @SubscribeEvent
    public static void onLivingHurt(LivingHurtEvent event) {
        // Stops when the hurt entity's level reports m_5776_, so only the other side applies the
        // healing.
        if (event.getEntity().m_9236_().m_5776_()) return;

        LivingEntity target = event.getEntity();
        DamageSource source = event.getSource();

        Entity attacker = source.m_7639_();
        if (attacker instanceof Projectile p && p.m_19749_() != null) {
            attacker = p.m_19749_();
        }

        if (!(attacker instanceof LivingEntity living)) return;

        // CHECK EFFECT CORRETTO
        if (!living.m_21023_(WocRemasteredModMobEffects.MALE_SOULS_PHASE.get())) return;

        float healAmount = event.getAmount() * LIFESTEAL_PERCENT;
        living.m_5634_(healAmount);
    }

    @SubscribeEvent
    public static void onLivingKill(LivingDeathEvent event) {
        if (event.getEntity().m_9236_().m_5776_()) return;

        DamageSource source = event.getSource();
        Entity killer = source.m_7639_();
        if (killer instanceof Projectile p && p.m_19749_() != null) {
            killer = p.m_19749_();
        }

        if (!(killer instanceof LivingEntity living)) return;

        // CHECK EFFECT
        if (!living.m_21023_(WocRemasteredModMobEffects.MALE_SOULS_PHASE.get())) return;

        MobEffectInstance current = living.m_21124_(WocRemasteredModMobEffects.MALE_SOULS_PHASE.get());
        if (current == null) return;

        // Adds to the time left instead of resetting it: 200 ticks left become 360.
        int newDuration = current.m_19557_() + KILL_EXTENSION_TICKS;

        // Reissues the effect at the same amplifier; the three flags are always false, false,
        // true, whatever the old instance held.
        living.m_7292_(new MobEffectInstance(
                WocRemasteredModMobEffects.MALE_SOULS_PHASE.get(),
                newDuration,
                current.m_19564_(),
                false,
                false,
                true
        ));
    }
}
