/*
 * At the end of each server level tick, searches around every player for Cataclysm tidal hooks,
 * and for each hook with an owner looks for abyss mines within 1.25 blocks that carry the
 * woc_remastered:is_hook_abyssmine tag. The first such mine per hook explodes with the owner as
 * source, the owner is given a velocity derived from the offset to the mine, and m_146870_ is
 * called on the mine. When the owner is the scanned player, that player's hook capability is set
 * to having no hook. Nothing is kept between ticks.
 */
package com.pelrelor.woc_remastered.event.manager;

import com.github.L_Ender.cataclysm.capabilities.HookCapability;
import com.github.L_Ender.cataclysm.entity.AnimationMonster.BossMonsters.The_Leviathan.Abyss_Mine_Entity;
import com.github.L_Ender.cataclysm.entity.projectile.Tidal_Hook_Entity;
import com.github.L_Ender.cataclysm.init.ModCapabilities;

import java.util.List;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber
public class HookAbyssMineExplodeHandler {

    @SubscribeEvent
    public static void onProjectileTick(TickEvent.LevelTickEvent event) {
        if (event.phase != TickEvent.Phase.END) return;

        Level level = event.level;
        if (!(level instanceof ServerLevel serverLevel)) return;

        for (ServerPlayer player : serverLevel.m_6907_()) {
            // Cube reaches 80 blocks each way, 160 wide; a hook near several players is examined
            // once per such player in the same tick.
            double range = 80.0;
            AABB searchBox = new AABB(
                    player.m_20185_() - range, player.m_20186_() - range, player.m_20189_() - range,
                    player.m_20185_() + range, player.m_20186_() + range, player.m_20189_() + range
            );

            List<Tidal_Hook_Entity> hooks = serverLevel.m_45976_(Tidal_Hook_Entity.class, searchBox);

            for (Tidal_Hook_Entity hook : hooks) {
                LivingEntity owner = (LivingEntity) hook.m_19749_();
                // Hooks with no owner are skipped before any mine search.
                if (owner == null) continue;

                double radius = 1.25;
                AABB box = new AABB(
                        hook.m_20185_() - radius, hook.m_20186_() - radius, hook.m_20189_() - radius,
                        hook.m_20185_() + radius, hook.m_20186_() + radius, hook.m_20189_() + radius
                );

                List<Abyss_Mine_Entity> mines = serverLevel.m_45976_(Abyss_Mine_Entity.class, box);

                for (Abyss_Mine_Entity mine : mines) {
                    if (!mine.getPersistentData().m_128471_("woc_remastered:is_hook_abyssmine")) continue;

                    float power = 3.5f;
                    // Power 3.5 with ExplosionInteraction.NONE, and the owner is passed as the
                    // explosion's source entity.
                    level.m_255391_(owner, mine.m_20185_(), mine.m_20186_(), mine.m_20189_(), power, false, Level.ExplosionInteraction.NONE);

                    Vec3 playerPos = owner.m_20182_();
                    Vec3 minePos = mine.m_20182_();

                    // Inertia Logic
                    Vec3 diff = minePos.m_82546_(playerPos);
                    // The offset gets factor 1.5 and the result factor 0.30, so the velocity is
                    // 0.45 times the offset; e.g. a mine 4 blocks away on one axis gives 1.8 on
                    // it. The 1.0 factor after it leaves it unchanged.
                    Vec3 target = playerPos.m_82549_(diff.m_82490_(1.5));
                    Vec3 velocity = target.m_82546_(playerPos).m_82490_(0.30);
                    velocity = velocity.m_82490_(1.0);

                    owner.m_20256_(velocity);
                    owner.f_19864_ = true;

                    mine.m_146870_();

                    // Reset only when the owner is the player whose search found this hook; a hook
                    // owned by someone else leaves that owner's capability as it is.
                    if (owner == player) {
                        HookCapability.IHookCapability cap = ModCapabilities.getCapability(player, ModCapabilities.HOOK_CAPABILITY);
                        if (cap != null) {
                            cap.setHasHook(false);
                        }
                    }
                    // Only the first tagged mine is used, so other tagged mines touching the same
                    // hook wait for a later pass.
                    break; // One explosion per hook per tick
                }
            }
        }
    }
}
