package com.pelrelor.woc_remastered.event.item;

import com.pelrelor.woc_remastered.init.WocRemasteredModItems;

import java.util.List;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraftforge.event.entity.living.LivingHealEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import top.theillusivec4.curios.api.CuriosApi;
import top.theillusivec4.curios.api.type.capability.ICuriosItemHandler;

/**
 * Runs on the server for every heal that is not a player's, so the ring draws on mobs healing
 * nearby.
 */
@Mod.EventBusSubscriber(modid = "woc_remastered")
public class RingofHealstealerHandler {


    @SubscribeEvent
    public static void onLivingHeal(LivingHealEvent event) {
        LivingEntity healed = event.getEntity();

        // 1. Piece Filter: If the healed entity is a player, end here.
        if (healed instanceof Player) return;

        Level level = healed.m_9236_();
        // Ignored on the client so the player is healed once, by the server.
        if (level.f_46443_) return;

        float healedAmount = event.getAmount();
        // A zero or negative heal would give nothing, so the scan is skipped.
        if (healedAmount <= 0) return;

        // 2. Define Range: 30 blocks radius
        double radius = 30.0;

        // Scan for players around the HEALED ENTITY's position
        List<Player> players = level.m_45976_(Player.class, healed.m_20191_().m_82400_(radius));

        // Each ring wearer in range gets 8% of the heal, for example 0.4 from a heal of 5; several
        // wearers each get the full share.
        for (Player player : players) {
            // 3. Use the Player context to find their specific Curios slots
            boolean hasRing = CuriosApi.getCuriosInventory(player)
                    .map(handler -> hasRing(handler))
                    .orElse(false);

            if (!hasRing) continue;

            // 4. Transfer effect
            player.m_5634_(healedAmount * 0.08f);
        }
    }


    /**
     * True if the item is in any Curios slot; a second ring adds nothing.
     */
    private static boolean hasRing(ICuriosItemHandler handler) {
        return handler.findFirstCurio(WocRemasteredModItems.RING_OF_HEALSTEALER.get()).isPresent();
    }
}
