/*
 * On each server level tick, pins every tagged self-sandstorm to the player who cast it. Every
 * fourth player tick, it also damages and curses living entities around the storm. Storms are
 * found in a 32-block cube around each player, so a storm is handled only while its caster is
 * within 16 blocks on each axis. Storms cast by someone else are skipped.
 */
package com.pelrelor.woc_remastered.event.manager;

import com.github.L_Ender.cataclysm.entity.effect.Sandstorm_Entity;
import com.github.L_Ender.cataclysm.init.ModEffect;

import java.util.List;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber
public class SelfSandstormHandler {

    @SubscribeEvent
    public static void onTick(TickEvent.LevelTickEvent event) {
        if (event.phase != TickEvent.Phase.END) return;

        Level w = event.level;
        if (w instanceof ServerLevel serverLevel) {
            for (ServerPlayer player : serverLevel.m_6907_()) {
                double range = 16.0;
                AABB box = new AABB(player.m_20185_() - range, player.m_20186_() - range, player.m_20189_() - range,
                        player.m_20185_() + range, player.m_20186_() + range, player.m_20189_() + range);

                List<Sandstorm_Entity> storms = serverLevel.m_45976_(Sandstorm_Entity.class, box);
                for (Sandstorm_Entity storm : storms) {
                    if (storm.getPersistentData().m_128471_("woc_remastered:is_sandstorm_self") && storm.getCaster() == player) {

                        // Moving the storm onto the caster and zeroing its velocity every tick
                        // makes it follow the player instead of drifting.
                        storm.m_6034_(player.m_20185_(), player.m_20186_(), player.m_20189_());
                        storm.m_20256_(Vec3.f_82478_); // Stopped moving

                        // The hit area is the storm's own box grown by 2.25 on every side.
                        AABB damageBox = storm.m_20191_().m_82400_(2.25);
                        List<LivingEntity> hitEnemies = serverLevel.m_45976_(LivingEntity.class, damageBox);

                        for (LivingEntity target : hitEnemies) {
                            if (target == player || !target.m_6084_()) continue;

                            // Reapplied often enough that the effect timer never reaches zero
                            if (player.f_19797_ % 4 == 0) { // Check every 4 ticks for damage
                                // This is a quarter of the caster's attack damage attribute, so 8
                                // gives 2 per hit, and every tagged storm of one caster deals it
                                // separately.
                                float damage = (float) player.m_21133_(Attributes.f_22281_) * 0.25f;
                                target.m_6469_(w.m_269111_().m_269075_(player), damage);
                                target.m_7292_(new MobEffectInstance(ModEffect.EFFECTCURSE_OF_DESERT.get(), 120, 0));
                            }
                        }
                    }
                }
            }
        }
    }
}
