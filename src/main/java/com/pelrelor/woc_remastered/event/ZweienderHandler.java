/*
 * Doubles the damage when the source's m_7639_ entity is living and its m_21205_ stack holds a
 * Zweiender item, unless it stands within the target's front arc. Both vectors have their y part
 * scaled to zero before m_82541_, so height difference does not affect the test.
 */
package com.pelrelor.woc_remastered.event;

import com.pelrelor.woc_remastered.item.Zweiender;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.entity.living.LivingDamageEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber
public class ZweienderHandler {

    /**
     * Threshold on the value stored in dot: at or above it counts as in front, below it doubles
     * the hit.
     */
    private static final double FRONT_ARC = 0.57;

    @SubscribeEvent
    public static void backstab(LivingDamageEvent event) {

        if (!(event.getSource().m_7639_() instanceof LivingEntity attacker)) return;

        ItemStack weapon = attacker.m_21205_();
        if (!(weapon.m_41720_() instanceof Zweiender)) return;

        LivingEntity target = event.getEntity();

        Vec3 look = target.m_20154_().m_82542_(1, 0, 1).m_82541_();
        Vec3 toAttacker = attacker.m_20182_()
                .m_82546_(target.m_20182_())
                .m_82542_(1, 0, 1)
                .m_82541_();

        double dot = look.m_82526_(toAttacker);

        // Example: an attacker straight ahead gives 1 and deals normal damage, while one giving
        // 0.3 falls below 0.57, so a 6 damage hit becomes 12.
        if (dot < FRONT_ARC) {
            event.setAmount(event.getAmount() * 2f);
        }
    }
}
