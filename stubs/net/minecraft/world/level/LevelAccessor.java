// Stand-in for Minecraft's LevelAccessor: what world-gen style callers read from a level.
package net.minecraft.world.level;

import net.minecraft.util.RandomSource;

public interface LevelAccessor extends BlockGetter {
    RandomSource m_213780_();
    boolean m_5776_();
}
