// Stand-in for Minecraft's LiquidBlock: a liquid with a level (0 = source).
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.properties.IntegerProperty;

public class LiquidBlock extends Block {
    public static final IntegerProperty f_54688_ = IntegerProperty.m_61631_("level", 0, 15);

    public LiquidBlock(BlockBehaviour.Properties properties) {
        super(properties.liquid());
        m_49966_().with(f_54688_, 0);
    }
}
