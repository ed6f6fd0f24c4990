/*
 * Cancels any attack whose causing living entity carries the FlamePierced or GhastlyGrasped
 * persistent tag, so such entities deal no damage while tagged.
 */
package com.pelrelor.woc_remastered.event.skill_active;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber
public class FlamePiercedEntityEvent {
    @SubscribeEvent
    public static void onLivingAttack(LivingAttackEvent event) {

        // The causing entity is used rather than the direct one, so projectiles fired by a tagged
        // entity are blocked too.
        Entity t = event.getSource().m_7639_();

        if (t instanceof LivingEntity livingentity) {
            if (livingentity.getPersistentData().m_128471_("FlamePierced") || livingentity.getPersistentData().m_128471_("GhastlyGrasped")) {
                event.setCanceled(true);
            }
        }

    }
}
