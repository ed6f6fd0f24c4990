/*
 * When a Cataclysm Wither_Howitzer_Entity carrying the woc_remastered:is_charged_howitzer
 * persistent tag hits something, gives Cataclysm's stun effect for 80 ticks at amplifier 0 to each
 * living entity in a cube centred on the rocket. The owner and entities whose m_6084_ is false are
 * skipped. The handler returns when the level's f_46443_ is set, before the tag is read.
 */
package com.pelrelor.woc_remastered.event.manager;

import com.github.L_Ender.cataclysm.entity.projectile.Wither_Howitzer_Entity;
import com.github.L_Ender.cataclysm.init.ModEffect;

import java.util.List;

import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.event.entity.ProjectileImpactEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber
public class ChargedHowitzerHandler {

    @SubscribeEvent
    public static void onProjectileImpact(ProjectileImpactEvent event) {
        if ((event.getProjectile()) instanceof Wither_Howitzer_Entity rocket) {
            Level level = rocket.m_9236_();
            if (level.f_46443_) return;

            // Look for the unique tag
            if (!rocket.getPersistentData().m_128471_("woc_remastered:is_charged_howitzer")) return;

            Entity owner = rocket.m_19749_();
            // Spans 4.5 blocks each way from the rocket at impact, 9 wide; e.g. a rocket at x = 10
            // covers x 5.5 to 14.5.
            AABB box = new AABB(
                    rocket.m_20185_() - 4.5, rocket.m_20186_() - 4.5, rocket.m_20189_() - 4.5,
                    rocket.m_20185_() + 4.5, rocket.m_20186_() + 4.5, rocket.m_20189_() + 4.5
            );

            List<LivingEntity> entities = level.m_45976_(LivingEntity.class, box);

            for (LivingEntity target : entities) {
                if (!target.m_6084_()) continue;
                // Since target is a LivingEntity, equality already implies a living owner; a null
                // or non-living owner matches nobody, so no one is skipped for it.
                if (target == owner && owner instanceof LivingEntity) continue;

                target.m_7292_(new MobEffectInstance(ModEffect.EFFECTSTUN.get(), 80, 0));
            }
        }
    }
}
