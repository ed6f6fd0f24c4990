package com.pelrelor.woc_remastered.event.manager;

import com.github.L_Ender.cataclysm.entity.effect.Wither_Smoke_Effect_Entity;
import com.github.L_Ender.cataclysm.entity.projectile.Void_Howitzer_Entity;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraftforge.event.entity.ProjectileImpactEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber
public class HybridVoidHowitzerHandler {

    @SubscribeEvent
    public static void onProjectileImpact(ProjectileImpactEvent event) {
        // Leaves a shrinking smoke cloud where a tagged void howitzer shell lands.
        if ((event.getProjectile()) instanceof Void_Howitzer_Entity rocket) {
            Level level = rocket.m_9236_();
            if (level.f_46443_) return;

            // 1. Look for your unique custom tag
            if (!rocket.getPersistentData().m_128471_("woc_remastered:is_hybrid_void_howitzer")) return;

            Entity owner = rocket.m_19749_();
            // A shell with no living owner leaves no smoke.
            if (owner instanceof LivingEntity living) {

                // 2. Spawn a new Wither_Smoke_Effect_Entity at the impact point
                Wither_Smoke_Effect_Entity smoke = new Wither_Smoke_Effect_Entity(
                        level,
                        rocket.m_20185_(),
                        rocket.m_20186_(),
                        rocket.m_20189_()
                );

                // 3. Configure the smoke
                // Radius of 4.0 blocks
                smoke.setRadius(4.0f);

                // Radius shrinks by 0.5 on use
                smoke.setRadiusOnUse(-0.5f);

                // Wait time of 5 ticks
                smoke.setWaitTime(5);

                // Duration of 20 seconds (400 ticks)
                smoke.setDuration(400);

                // Calculate how much the radius needs to decrease per tick so it's 0 exactly at the end
                // Formula: -(Start Radius / Duration)
                smoke.setRadiusPerTick(- smoke.getRadius() / smoke.getDuration());

                // 4. Set the owner of the smoke
                smoke.setOwner(living);

                // 5. Spawn the smoke in the world
                level.m_7967_(smoke);
            }
        }
    }
}
