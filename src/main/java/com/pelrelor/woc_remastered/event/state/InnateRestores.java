/*
 * Runs two server-side Forge handlers that share the player's persistent data. At the end of each
 * server player's tick, it checks a per-skill flag in that data. When the flag reads true and the
 * weapon innate slot holds a RestoredInnateSkill, it calls that skill's restore. On player clone,
 * it passes the old player's whole persistent tag to the new player's tag through m_128391_, so
 * the data the tick handler reads reaches the new player.
 */
package com.pelrelor.woc_remastered.event.state;

import com.pelrelor.woc_remastered.skill.weapon_innate.RestoredInnateSkill;

import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import yesman.epicfight.skill.SkillContainer;
import yesman.epicfight.skill.SkillSlots;
import yesman.epicfight.world.capabilities.EpicFightCapabilities;
import yesman.epicfight.world.capabilities.entitypatch.player.PlayerPatch;
import yesman.epicfight.world.capabilities.entitypatch.player.ServerPlayerPatch;

@Mod.EventBusSubscriber(modid = "woc_remastered")
public class InnateRestores {

    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        if (event.phase != TickEvent.Phase.END) return;
        if (event.player instanceof ServerPlayer player) {
            PlayerPatch<?> patch = EpicFightCapabilities.getPlayerPatch(player);
            if (patch instanceof ServerPlayerPatch spp) {
                SkillContainer container = spp.getSkill(SkillSlots.WEAPON_INNATE);
                if(container == null){
                    return;
                }
                if(container.getSkill() instanceof RestoredInnateSkill skill){
                    // The key embeds skillId, so each RestoredInnateSkill has its own flag; a
                    // skill whose skillId is flame would give the key need_restore_flame.
                    String key = "need_restore_" + skill.skillId;
                    if(!player.getPersistentData().m_128471_(key)){
                        return;
                    }
                    skill.restore(spp, container);
                }
            }
        }
    }

    @SubscribeEvent
    public static void onPlayerClone(PlayerEvent.Clone event) {
        if (event.getOriginal() instanceof ServerPlayer oldPlayer) {
            if (event.getEntity() instanceof ServerPlayer newPlayer) {
                newPlayer.getPersistentData().m_128391_(oldPlayer.getPersistentData());
            }
        }
    }
}
