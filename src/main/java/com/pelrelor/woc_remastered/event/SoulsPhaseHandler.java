/*
 * Grants an attacker carrying the SOULS_PHASE effect healing on every hurt event and extra effect
 * time on every death event it causes, using Forge event subscriptions. Each handler first
 * resolves the attacker, replacing a Projectile with its non-null m_19749_ result. It then returns
 * unless that result is a LivingEntity holding the effect.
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
public class SoulsPhaseHandler {

    /**
     * 14% of the hit comes back as healing: 20 damage heals 2.8.
     */
    private static final float LIFESTEAL_PERCENT = 0.14f;
    private static final int KILL_EXTENSION_TICKS = 100; // +5 secondi

    @SubscribeEvent
    public static void onLivingHurt(LivingHurtEvent event) {
        // Returns early when the hurt entity's level reports m_5776_, which keeps the logic to one
        // side.
        if (event.getEntity().m_9236_().m_5776_()) return;

        LivingEntity target = event.getEntity();
        DamageSource source = event.getSource();

        // ---- risolve attacker ----
        Entity attacker = source.m_7639_();
        // A projectile with no m_19749_ result stays the attacker and then fails the LivingEntity
        // check, so such hits give nothing.
        if (attacker instanceof Projectile p && p.m_19749_() != null) {
            attacker = p.m_19749_();
        }

        if (!(attacker instanceof LivingEntity living)) return;

        // ---- CHECK DELL'EFFECT ----
        if (!living.m_21023_(WocRemasteredModMobEffects.SOULS_PHASE.get())) return;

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

        // ---- CHECK EFFECT ----
        if (!living.m_21023_(WocRemasteredModMobEffects.SOULS_PHASE.get())) return;

        MobEffectInstance current = living.m_21124_(WocRemasteredModMobEffects.SOULS_PHASE.get());
        if (current == null) return;

        // Example: 60 ticks left plus 100 gives 160, which is 8 seconds in total.
        int newDuration = current.m_19557_() + KILL_EXTENSION_TICKS;

        // The new instance keeps the amplifier and carries the summed duration; its flags are
        // fixed at false, false, true.
        living.m_7292_(new MobEffectInstance(
                WocRemasteredModMobEffects.SOULS_PHASE.get(),
                newDuration,
                current.m_19564_(), // rimane uguale (es. livello 1)
                false,
                false,
                true
        ));
    }
}
