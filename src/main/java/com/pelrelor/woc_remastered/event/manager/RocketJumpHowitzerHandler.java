/*
 * When a Wither Howitzer carrying the rocket-jump tag hits something on the server, pushes living
 * entities within 5.5 blocks of it. The owner gets recoil opposite its look direction plus lift;
 * everyone else is knocked outward with force that falls off with distance. The impact event
 * itself is not cancelled.
 */
package com.pelrelor.woc_remastered.event.manager;

import com.github.L_Ender.cataclysm.entity.projectile.Wither_Howitzer_Entity;

import java.util.List;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.entity.ProjectileImpactEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber
public class RocketJumpHowitzerHandler {

    @SubscribeEvent
    public static void onProjectileImpact(ProjectileImpactEvent event) {
        if (!(event.getProjectile() instanceof Wither_Howitzer_Entity rocket)) return;

        Level level = rocket.m_9236_();
        if (level.f_46443_) return;

        if (rocket.getPersistentData().m_128471_("woc_remastered:is_rocketjump_howitzer")) {

            Entity owner = rocket.m_19749_();

            // The query cube has a half-width of 5, so its corners reach past the 5.5 radius,
            // which the strength check below filters out.
            AABB box = new AABB(rocket.m_20185_() - 5.0, rocket.m_20186_() - 5.0, rocket.m_20189_() - 5.0,
                    rocket.m_20185_() + 5.0, rocket.m_20186_() + 5.0, rocket.m_20189_() + 5.0);

            List<LivingEntity> entities = level.m_45976_(LivingEntity.class, box);

            for (LivingEntity target : entities) {
                if (!target.m_6084_()) continue;

                Vec3 diff = target.m_20182_().m_82546_(rocket.m_20182_());
                double dist = diff.m_82553_();
                // Skips an entity sitting on the impact point, whose direction could not be
                // normalized.
                if (dist < 0.001) continue;

                Vec3 dir = diff.m_82541_();
                double radius = 5.5;
                // Linear falloff: at 2.75 blocks strength is 3 × 0.5 = 1.5, and at 5.5 blocks or
                // more it is zero or below.
                double strength = 3.0 * (1.0 - (dist / radius));
                if (strength <= 0) continue;

                if (target == owner && owner instanceof LivingEntity living) {

                    Vec3 look = living.m_20154_();
                    // For a level look this adds 1.4 backward and 0.8 up to the current motion,
                    // whatever the distance.
                    Vec3 recoil = look.m_82490_(-1.4).m_82520_(0, 0.8, 0);
                    living.m_20256_(living.m_20184_().m_82549_(recoil));

                    living.f_19864_ = true;
                    living.f_19812_ = true;
                    living.f_19789_ = 0F;
                } else {

                    // At strength 1.5 the outward push is 3.375, plus a lift of 0.45 with a small
                    // random spread.
                    Vec3 kb = dir.m_82490_(strength * 2.25).m_82520_(0, 0.45 + level.f_46441_.m_188583_() * 0.12, 0);

                    target.m_20256_(target.m_20184_().m_82549_(kb));
                    target.f_19864_ = true;
                    target.f_19812_ = true;
                }
            }
        }
    }
}
