// Stand-in for Minecraft's TargetingConditions: range and a predicate; the default accepts any living entity but the asker.
package net.minecraft.world.entity.ai.targeting;

import java.util.function.Predicate;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

public class TargetingConditions {
    public static final TargetingConditions f_26872_ = new TargetingConditions(true);

    private final boolean combat;
    private double range = -1.0;
    private Predicate<LivingEntity> selector;

    private TargetingConditions(boolean combat) { this.combat = combat; }

    /**
     * Sight and invisibility are not checked here, unlike Minecraft's conditions, which check both
     * by default.
     */
    public boolean m_26885_(LivingEntity asker, LivingEntity target) {
        if (asker == target || target == null || !target.m_6084_()) return false;
        if (combat && target instanceof Player p && p.m_5833_()) return false;
        if (selector != null && !selector.test(target)) return false;
        if (asker != null && range > 0 && asker.m_20280_(target) > range * range) return false;
        return true;
    }
}
