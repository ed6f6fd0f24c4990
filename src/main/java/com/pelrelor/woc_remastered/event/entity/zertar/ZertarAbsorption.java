package com.pelrelor.woc_remastered.event.entity.zertar;

import com.pelrelor.woc_remastered.entity.bosses.Zertar_Entity;

import java.util.List;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.event.entity.living.LivingDamageEvent;
import net.minecraftforge.event.entity.living.LivingHealEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber
public class ZertarAbsorption {

    /**
     * Both searches use this as the box's grow amount, so the box spans 80 blocks across centred
     * on the healed entity's block.
     */
    private static final double RANGE = 40;
    private static final float STEAL = 0.25f; // 25%

    //heal management
    @SubscribeEvent
    public static void onHeal(LivingHealEvent event) {

        // Runs for every non-player heal on the server; each Zertar in range takes a quarter of
        // the heal for itself.
        LivingEntity healed = event.getEntity();
        // Client-side heals are ignored so the steal happens once, on the server.
        if (healed.m_9236_().m_5776_()) return;
        if (healed instanceof Player) return;
        // Zertar's own heals are skipped, so its steal does not feed back into itself.
        if (healed instanceof Zertar_Entity) return;

        float heal = event.getAmount();

        // Both lists use the same box, so the second also holds every Zertar and the healed entity
        // itself.
        List<Zertar_Entity> list = healed.m_9236_().m_45976_(Zertar_Entity.class, new AABB(healed.m_20183_()).m_82400_(RANGE));
        List<LivingEntity> healer = healed.m_9236_().m_45976_(LivingEntity.class, new AABB(healed.m_20183_()).m_82400_(RANGE));

        for (Zertar_Entity zertar : list) {
            if (zertar.m_6084_()) {
                // For example, a heal of 8 gives each living Zertar in range 2.
                zertar.m_5634_(heal * STEAL);
            }
            if (zertar.m_6084_()) {
                if (zertar.m_21223_() <= zertar.m_21233_() * 0.50f) {
                    zertar.m_5634_(heal * 0.30f);
                }
            }

            for (LivingEntity living : healer) {
                // A player in the box is skipped; the other entities and Zertars still count.
                if (living instanceof Player) continue;
                // The lowest threshold is tested first, so at or below 50% the cut is 0.60.
                if (zertar.m_6084_() && healed.m_6084_() && zertar.m_21223_() <= zertar.m_21233_() * 0.5f) {
                    // This uses the heal read before the loop, so repeated passes keep setting the
                    // same share of the original amount and never stack.
                    event.setAmount(heal * 0.60f);
                } else if (zertar.m_6084_() && healed.m_6084_() && zertar.m_21223_() <= zertar.m_21233_() * 0.75f) {
                    event.setAmount(heal * 0.80f);
                }
            }
        }
    }

    //damage processing
    @SubscribeEvent
    public static void onLivingDamage(LivingDamageEvent event) {
        LivingEntity entity = event.getEntity();
        DamageSource source = event.getSource();
        Entity attacker = source.m_7639_();

        if (entity.m_9236_().m_5776_()) return;

        // Only damage to Zertar is changed; a hit from a player, directly or through a projectile,
        // keeps its full amount.
        if (entity instanceof Zertar_Entity zertar) {
            if (attacker instanceof Player) return;

            float damage = event.getAmount();

            // The lowest threshold is tested first, so each tier applies its own cut.
            if (zertar.m_6084_() && zertar.m_21223_() <= zertar.m_21233_() * 0.40f) {
                event.setAmount(damage * 0.60f);
            } else if (zertar.m_6084_() && zertar.m_21223_() <= zertar.m_21233_() * 0.60f) {
                event.setAmount(damage * 0.70f);
            }
            else if (zertar.m_6084_() && zertar.m_21223_() <= zertar.m_21233_() * 0.75f) {
                event.setAmount(damage * 0.80f);
            }

            if (zertar.m_6084_()) {
                // At or below half health Zertar also heals 35% of the raw hit, for example 7 from
                // a hit of 20.
                if (zertar.m_21223_() <= zertar.m_21233_() * 0.50f) {
                    zertar.m_5634_(damage * 0.35f);
                }
            }
        }
    }

}
