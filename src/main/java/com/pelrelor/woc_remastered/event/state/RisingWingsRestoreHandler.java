/*
 * On each server player tick, in the END phase, applies the saved Rising Wings stack and
 * consumption values from persistent data to the RisingWings skill in the weapon innate slot,
 * through its synchronize setters, whenever the rw_need_restore flag reads true.
 */
package com.pelrelor.woc_remastered.event.state;

import com.pelrelor.woc_remastered.skill.weapon_innate.RisingWings;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import yesman.epicfight.skill.SkillContainer;
import yesman.epicfight.skill.SkillSlots;
import yesman.epicfight.world.capabilities.EpicFightCapabilities;
import yesman.epicfight.world.capabilities.entitypatch.player.PlayerPatch;
import yesman.epicfight.world.capabilities.entitypatch.player.ServerPlayerPatch;

@Mod.EventBusSubscriber(modid = "woc_remastered")
public class RisingWingsRestoreHandler {

    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        if (event.phase != TickEvent.Phase.END) return;
        if (event.player instanceof ServerPlayer player) {
            CompoundTag tag = player.getPersistentData();
            // The flag is tested before the capability lookup, so players without it skip that
            // work on every tick.
            if (!tag.m_128471_("rw_need_restore")) return;
            PlayerPatch<?> patch = EpicFightCapabilities.getPlayerPatch(player);
            if (patch instanceof ServerPlayerPatch spp) {
                SkillContainer container = spp.getSkill(SkillSlots.WEAPON_INNATE);
                if(container == null){
                    return;
                }
                if(container.getSkill() instanceof RisingWings skill){
                    skill.setStackSynchronize(container, tag.m_128451_("rw_stack"));
                    skill.setConsumptionSynchronize(container, tag.m_128457_("rw_consumption"));
                    // Reached only after both values are applied; if the slot holds another skill,
                    // nothing here changes the flag, so later ticks test it again.
                    tag.m_128379_("rw_need_restore", false);
                }
            }
        }
    }
}
