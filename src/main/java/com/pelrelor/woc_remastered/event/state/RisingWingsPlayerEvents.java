/*
 * On player clone, passes the Rising Wings stack and consumption values from the old player's
 * persistent data to the new player's, under the same keys.
 */
package com.pelrelor.woc_remastered.event.state;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "woc_remastered")
public class RisingWingsPlayerEvents {

    @SubscribeEvent
    public static void onPlayerClone(PlayerEvent.Clone event) {
        if (event.getOriginal() instanceof ServerPlayer oldPlayer) {
            if (event.getEntity() instanceof ServerPlayer newPlayer) {
                CompoundTag oldTag = oldPlayer.getPersistentData();
                CompoundTag newTag = newPlayer.getPersistentData();

                // Both values are carried only when the rw_stack test passes; rw_consumption is
                // never tested on its own, and rw_need_restore is not copied here.
                if (oldTag.m_128441_("rw_stack")) {
                    newTag.m_128405_("rw_stack", oldTag.m_128451_("rw_stack"));
                    newTag.m_128350_("rw_consumption", oldTag.m_128457_("rw_consumption"));
                }
            }
        }
    }
}
