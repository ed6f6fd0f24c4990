/*
 * Turns hits from an attacker under MULTI_HIT_SAW_MODE into a burst of follow-up damage. onHit
 * stores, per target, the attacker, a per-tick damage of 25% of the attacker's f_22281_ attribute
 * and a count of 4 in the shared MULTI_HIT map; onTick, at the end of a server level tick, deals
 * that damage to each stored target and counts down. The follow-ups use MultiHitDamageSource,
 * which onHit skips, so they never schedule further bursts.
 */
package com.pelrelor.woc_remastered.event.effect;

import com.pelrelor.woc_remastered.init.WocRemasteredModMobEffects;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MobType;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber
public class MultiHitHandler {

    /**
     * Mutable per-target state; onTick decrements ticks in place rather than replacing the entry.
     */
    public static class MultiHitData {
        LivingEntity attacker;
        float damage;
        int ticks;

        public MultiHitData(LivingEntity attacker, float damage, int ticks) {
            this.attacker = attacker;
            this.damage = damage;
            this.ticks = ticks;
        }
    }

    /**
     * Keyed by target, so a target holds at most one burst and a new hit, from any attacker,
     * replaces it. The map is static and shared by every level.
     */
    private static final Map<LivingEntity, MultiHitData> MULTI_HIT = new HashMap<>();

    @SubscribeEvent
    public static void onHit(LivingHurtEvent event) {
        // Prevent infinite loops when the custom damage source is used
        if (event.getSource() instanceof MultiHitDamageSource) return;

        if (!(event.getSource().m_7639_() instanceof LivingEntity attacker)) return;
        if (!attacker.m_21023_(WocRemasteredModMobEffects.MULTI_HIT_SAW_MODE.get())) return;

        LivingEntity target = event.getEntity();
        float base = (float) attacker.m_21133_(Attributes.f_22281_);
        // Example: an attribute value of 8 gives 2 per tick, 2.4 against the f_21641_ mob type, so
        // 9.6 over the four ticks.
        float tickDamage = base * 0.25f; // 25% per tick

        // Small bonus against arthropods
        if (target.m_6336_() == MobType.f_21641_) {
            tickDamage *= 1.2f;
        }

        // Overwrite existing entry to "refresh" the duration/data
        MULTI_HIT.put(target, new MultiHitData(attacker, tickDamage, 4));
    }

    @SubscribeEvent
    public static void onTick(TickEvent.LevelTickEvent event) {
        if (event.phase != TickEvent.Phase.END) return;
        if (!(event.level instanceof ServerLevel level)) return;

        // Entries are removed through the iterator, not the map, so dropping them mid-loop does
        // not throw ConcurrentModificationException.
        Iterator<Map.Entry<LivingEntity, MultiHitData>> it =
                MULTI_HIT.entrySet().iterator();

        while (it.hasNext()) {
            Map.Entry<LivingEntity, MultiHitData> entry = it.next();

            LivingEntity target = entry.getKey();
            MultiHitData data = entry.getValue();

            // Entries whose target meets m_21224_ or whose attacker is null are dropped without
            // dealing damage.
            if (target.m_21224_() || data.attacker == null) {
                it.remove();
                continue;
            }

            // Hit once per tick until the remaining ticks run out
            target.f_19802_ = 0;

            // The damage source is rebuilt each tick from data.attacker and wrapped in
            // MultiHitDamageSource, which is what makes onHit return early on these hits.
            target.m_6469_(
                    new MultiHitDamageSource(level.m_269111_().m_269333_(data.attacker)),
                    data.damage
            );

            data.ticks--;

            // A fresh entry starts at 4, so the target takes four follow-up hits unless onHit
            // refreshes the entry in between.
            if (data.ticks <= 0) {
                it.remove();
            }
        }
    }

    // We MUST keep this class to avoid the infinite loop crash
    public static class MultiHitDamageSource extends DamageSource {
        public MultiHitDamageSource(DamageSource original) {
            // Copies the three values of the given source into the superclass constructor; only
            // the subclass type differs.
            super(original.m_269150_(), original.m_7640_(), original.m_7639_());
        }
    }
}
