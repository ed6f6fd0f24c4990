// Stand-in for Minecraft's Blocks: the vanilla blocks the mod names, as plain instances.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockBehaviour.Properties;

public class Blocks {
    /** Air. */
    public static final Block f_50016_ = new Block(Properties.m_284310_().air());
    /** Void air (air below the world). */
    public static final Block f_50626_ = new Block(Properties.m_284310_().air());
    /** Lava. */
    public static final LiquidBlock f_49991_ = new LiquidBlock(Properties.m_284310_().liquid().m_60913_(100f, 100f));
}
