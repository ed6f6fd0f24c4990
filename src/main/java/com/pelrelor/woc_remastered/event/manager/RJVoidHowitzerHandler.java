package com.pelrelor.woc_remastered.event.manager;

import com.github.L_Ender.cataclysm.entity.projectile.Void_Howitzer_Entity;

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
public class RJVoidHowitzerHandler {

    @SubscribeEvent
    public static void onProjectileImpact(ProjectileImpactEvent event) {
        // Only Void_Howitzer rockets are handled; other projectiles pass through untouched.
        if (!(event.getProjectile() instanceof Void_Howitzer_Entity rocket)) return;

        Level level = rocket.m_9236_();
        // Server side only, so knockback is applied once by the authoritative side.
        if (level.f_46443_) return;

        // Check for the NBT tag to ensure it was our skill that fired it
        if (rocket.getPersistentData().m_128471_("woc_remastered:is_rocketjump_void_howitzer")) {
            // Get the owner (the player who fired)
            Entity owner = rocket.m_19749_();

            // Standard AoE detection
            AABB box = new AABB(rocket.m_20185_() - 5.0, rocket.m_20186_() - 5.0, rocket.m_20189_() - 5.0,
                    rocket.m_20185_() + 5.0, rocket.m_20186_() + 5.0, rocket.m_20189_() + 5.0);

            // The box is a cube of half-width 5, so corners reach about 8.7 away; those beyond 5.5
            // get strength at or below zero and are skipped below.
            List<LivingEntity> entities = level.m_45976_(LivingEntity.class, box);

            for (LivingEntity target : entities) {
                if (!target.m_6084_()) continue;

                Vec3 diff = target.m_20182_().m_82546_(rocket.m_20182_());
                double dist = diff.m_82553_();
                // Guards normalizing a near-zero vector for an entity at the impact point.
                if (dist < 0.001) continue;

                Vec3 dir = diff.m_82541_();
                double radius = 5.5;
                // Linear falloff: 3.0 at the centre, 0 at 5.5, e.g. dist 2.75 gives 1.5.
                double strength = 3.0 * (1.0 - (dist / radius));
                if (strength <= 0) continue;

                // If it's the owner, apply a recoil boost instead of knockback
                if (target == owner && owner instanceof LivingEntity living) {
                    Vec3 look = living.m_20154_();

                    // Force the player UP and slightly BACK
                    Vec3 recoil = look.m_82490_(-1.4).m_82520_(0, 0.8, 0);
                    living.m_20256_(living.m_20184_().m_82549_(recoil));

                    // Flags make the changed velocity sync to the client and mark the entity
                    // airborne.
                    living.f_19864_ = true;
                    living.f_19812_ = true;
                    living.f_19789_ = 0F; // FORCE fall distance to zero. No fall damage.
                } else {
                    // For everything else, send them flying away from the center
                    // We use a high Y-multiplier (0.45) to ensure they leave the ground
                    Vec3 kb = dir.m_82490_(strength * 2.25).m_82520_(0, 0.45 + level.f_46441_.m_188583_() * 0.12, 0);

                    target.m_20256_(target.m_20184_().m_82549_(kb));
                    target.f_19864_ = true;
                    target.f_19812_ = true;
                }
            }
        }
    }
}
