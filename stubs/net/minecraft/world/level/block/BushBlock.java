// Stand-in for Minecraft's BushBlock: a plant block without collision.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockBehaviour;

public class BushBlock extends Block {
    /**
     * Forces no collision, unlike Minecraft, where the given properties decide.
     */
    public BushBlock(BlockBehaviour.Properties properties) { super(properties.noCollision()); }
}
