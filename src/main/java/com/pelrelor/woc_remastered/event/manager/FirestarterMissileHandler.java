/*
 * When a Cataclysm homing missile carrying the woc_remastered:is_firestarter_rocket persistent tag
 * hits something in a ServerLevel with a LivingEntity owner, plays a sound and particles at the
 * impact point and then hits every living entity in a 4-block cube around it except the owner. If
 * either check fails nothing happens, not even the effects. Damage grows with the owner's
 * Attributes.f_22281_ value, read once per impact.
 */
package com.pelrelor.woc_remastered.event.manager;

import com.github.L_Ender.cataclysm.entity.projectile.Wither_Homing_Missile_Entity;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MobType;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.event.entity.ProjectileImpactEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber
public class FirestarterMissileHandler {

    @SubscribeEvent
    public static void onImpact(ProjectileImpactEvent event) {
        if ((event.getProjectile()) instanceof Wither_Homing_Missile_Entity missile) {

            if (!missile.getPersistentData().m_128471_("woc_remastered:is_firestarter_rocket")) return;

            Level level = missile.m_9236_();
            if (!(level instanceof ServerLevel serverLevel)) return;

            Entity owner = missile.m_19749_();
            if (!(owner instanceof LivingEntity living)) return;

            double x = missile.m_20185_();
            double y = missile.m_20186_();
            double z = missile.m_20189_();

            level.m_6263_(null, x, y, z,
                    SoundEvents.f_11936_,
                    SoundSource.PLAYERS, 1.15f, 0.95f);

            serverLevel.m_8767_(ParticleTypes.f_123756_,
                    x, y + 0.1, z,
                    12, 0.12, 0.4, 0.12, 0.2);

            // 55 single particles; distance is 2 times the square root of a uniform random, e.g. a
            // random 0.25 gives 1.0 block, so spots toward the 2-block edge come up more often
            // than with a plain random.
            for (int j = 0; j < 55; j++) {
                float angle = (float)(Math.random() * 2.0 * Math.PI);
                double distance = Math.sqrt(Math.random()) * 2.0;

                double extraX = x + distance * Mth.m_14089_(angle);
                double extraY = y + 0.3f;
                double extraZ = z + distance * Mth.m_14031_(angle);

                serverLevel.m_8767_(ParticleTypes.f_123744_,
                        extraX, extraY, extraZ,
                        1,
                        0.0, serverLevel.f_46441_.m_188583_() * 0.04, 0.0,
                        0.01);
            }

            // Read once from the owner before the loop, so every target in this impact gets the
            // same base.
            float base = (float) living.m_21133_(Attributes.f_22281_);

            // Cube reaches 2 blocks each way from the missile's position, 4 wide in total.
            double radius = 2.0;
            AABB box = new AABB(
                    x - radius, y - radius, z - radius,
                    x + radius, y + radius, z + radius
            );

            for (LivingEntity target : level.m_45976_(LivingEntity.class, box)) {
                // Only the owner is excluded; every other living entity in the box, players
                // included, is hit.
                if (target == owner) continue;
                target.f_19802_ = 0;
                // e.g. base 10 gives 9 + 2 = 11, raised to 13.75 for a target whose m_6336_ is
                // MobType.f_21641_.
                float damage = 9.0f + (0.20f * base);
                if (target.m_6336_() == MobType.f_21641_) damage *= 1.25f;
                target.m_6469_(level.m_269111_().m_269425_(), damage);
                target.m_20254_(9);
            }
        }
    }
}
