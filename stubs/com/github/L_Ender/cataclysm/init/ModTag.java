// Stand-in for Cataclysm's ModTag: the boss effect tag as a plain set (empty: no data packs here).
package com.github.L_Ender.cataclysm.init;

import java.util.HashSet;
import java.util.Set;

import net.minecraft.world.effect.MobEffect;

public class ModTag {
    /** The effects that still work on bosses; a test may add to it. */
    public static final Set<MobEffect> EFFECTIVE_FOR_BOSSES_LOOKUP = new HashSet<>();
}
