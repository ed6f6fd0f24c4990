// Stand-in for Cataclysm's TidalTentacleUtil: tentacle bookkeeping through the tentacle capability (no limit on launches here).
package com.github.L_Ender.cataclysm.entity.util;

import com.github.L_Ender.cataclysm.capabilities.TidalTentacleCapability;
import com.github.L_Ender.cataclysm.init.ModCapabilities;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

public class TidalTentacleUtil {
    public static boolean canLaunchTentacles(Level level, LivingEntity entity) {
        return true;
    }

    public static void retractFarTentacles(Level level, LivingEntity entity) {
    }

    public static void setLastTentacle(LivingEntity entity, Entity tentacle) {
        TidalTentacleCapability.ITentacleCapability capability = ModCapabilities.getCapability(entity, ModCapabilities.TENTACLE_CAPABILITY);
        if (capability != null) capability.setLastTentacle(tentacle);
    }
}
