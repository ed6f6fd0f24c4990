// Stand-in for Minecraft's Block: properties and one default state; the hooks the mod overrides return neutral values.
package net.minecraft.world.level.block;

import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

public class Block extends BlockBehaviour implements ItemLike {
    private final BlockState defaultState;

    public Block(BlockBehaviour.Properties properties) { super(properties); this.defaultState = new BlockState(this); }

    public BlockState m_49966_() { return defaultState; }
    /** The block's item (its BlockItem), or null if none was made. */
    @Override public Item m_5456_() { return BlockItem.BY_BLOCK.get(this); }

    public void m_5871_(ItemStack stack, BlockGetter level, List<Component> tooltip, TooltipFlag flag) {}
    /**
     * Always 0 here, so no block dims light; in the game, full opaque blocks block 15 by default.
     */
    public int m_7753_(BlockState state, BlockGetter level, BlockPos pos) { return 0; }
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) { return InteractionResult.PASS; }
}
