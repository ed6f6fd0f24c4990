/*
 * Runs SOULS_GUARDIAN through three server-side handlers: a one-particle aura each tick, a 12%
 * heal of damage dealt by the holder, and a 30-tick extension of the effect whenever the holder
 * deals positive damage while at most 800 ticks remain. Both LivingHurtEvent listeners resolve a
 * projectile to its m_19749_ entity and act independently on the same event, so one hit can both
 * heal and extend.
 */
package com.pelrelor.woc_remastered.event.effect;

import com.pelrelor.woc_remastered.init.WocRemasteredModMobEffects;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.level.Level;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber
public class SoulsGuardianHandler {

    /**
     * Fraction of the hurt amount healed: 15 damage heals 1.8.
     */
    private static final float LIFESTEAL_PERCENT = 0.12f;
    /**
     * Added per damaging hit, subject to the 800-tick limit in onDealDamage.
     */
    private static final int DAMAGE_EXTENSION_TICKS = 30;


    /* =========================
       PARTICLE AURA
       ========================= */
    @SubscribeEvent
    public static void onLivingTick(LivingEvent.LivingTickEvent event) {

        LivingEntity entity = event.getEntity();
        Level level = entity.m_9236_();

        // Keeps the ServerLevel cast below from running on a level with f_46443_ set.
        if (level.f_46443_) return;
        if (!entity.m_21023_(WocRemasteredModMobEffects.SOULS_GUARDIAN.get())) return;

        ServerLevel server = (ServerLevel) level;

        // slow, subtle spiritual aura (not a trail)
        for (int i = 0; i < 1; i++) {
            double spread = 0.65;

            double px = entity.m_20185_() + (Math.random() - 0.5) * spread;
            // Same placement as the other souls auras: x and z within 0.325 of the entity, y near
            // 60% of its m_20206_ with up to 0.35 jitter.
            double py = entity.m_20186_() + entity.m_20206_() * 0.6 + (Math.random() - 0.5) * 0.7;
            double pz = entity.m_20189_() + (Math.random() - 0.5) * spread;

            server.m_8767_(
                    ParticleTypes.f_123745_,
                    px, py, pz,
                    1,     // one at a time
                    0, 0.02, 0, // almost no directional drift
                    0.01   // extremely slow floating speed
            );
        }
    }

    /* =========================
       LIFESTEAL (12%)
       ========================= */
    @SubscribeEvent
    public static void onLivingHurt(LivingHurtEvent event) {

        if (event.getEntity().m_9236_().m_5776_()) return;

        LivingEntity target = event.getEntity();
        DamageSource source = event.getSource();
        Entity attacker = source.m_7639_();

        // A projectile with a non-null m_19749_ is replaced by that entity, so ranged hits heal
        // the shooter.
        if (attacker instanceof Projectile projectile) {
            if (projectile.m_19749_() != null) {
                attacker = projectile.m_19749_();
            }
        }

        if (!(attacker instanceof LivingEntity living)) return;

        if (!living.m_21023_(WocRemasteredModMobEffects.SOULS_GUARDIAN.get())) return;

        // Scales the amount seen by this listener, before any later listener changes it.
        float healAmount = event.getAmount() * LIFESTEAL_PERCENT;

        living.m_5634_(healAmount);
    }

    @SubscribeEvent
    public static void onDealDamage(LivingHurtEvent event) {

        if (event.getEntity().m_9236_().m_5776_()) return;

        DamageSource source = event.getSource();
        Entity attacker = source.m_7639_();

        if (attacker instanceof Projectile projectile) {
            if (projectile.m_19749_() != null) {
                attacker = projectile.m_19749_();
            }
        }

        if (!(attacker instanceof LivingEntity living)) return;

        MobEffectInstance current =
                living.m_21124_(WocRemasteredModMobEffects.SOULS_GUARDIAN.get());

        // Unlike onLivingHurt there is no m_21023_ check; a null m_21124_ result alone stops
        // entities without the effect.
        if (current == null) return;

        // Zero or negative amounts do not extend the effect.
        if (event.getAmount() <= 0) return;

        int newDuration = current.m_19557_() + DAMAGE_EXTENSION_TICKS;

        // Only durations of 800 or less are extended: 800 becomes 830, while 801 or more is left
        // alone, so this handler never raises the duration above 830.
        if(current.m_19557_() <= (800)){
            living.m_7292_(new MobEffectInstance(
                    WocRemasteredModMobEffects.SOULS_GUARDIAN.get(),
                    newDuration,
                    current.m_19564_(),
                    false,
                    false,
                    true
            ));
        }
    }
}
