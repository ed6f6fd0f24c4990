/*
 * Makes a block that cannot be mined or pushed and that, used with the eye of crystal darkness,
 * gives way to a MechX-12 boss. The use handler holds the whole flow. A wrong item gets a
 * translated action-bar message from the server and FAIL. With the right item, the server takes
 * one eye unless the player is in creative, then MechX12SpawnBlockRC clears the block and spawns
 * the boss there. On the client the method returns SUCCESS and changes nothing.
 */
package com.pelrelor.woc_remastered.blocks;

import com.pelrelor.woc_remastered.blocks.function.MechX12SpawnBlockRC;
import com.pelrelor.woc_remastered.init.WocRemasteredModItems;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.NoteBlockInstrument;
import net.minecraft.world.level.material.MapColor;
import net.minecraft.world.level.material.PushReaction;
import net.minecraft.world.phys.BlockHitResult;

public class MechX12SpawnBlock extends Block {

  public MechX12SpawnBlock() {
    // Hardness -1 keeps survival players from breaking it, resistance 3600000 outlasts any
    // explosion, and PushReaction.BLOCK stops pistons from moving it.
    super(
        Properties.m_284310_()
            .m_280658_(NoteBlockInstrument.BASEDRUM)
            .m_284180_(MapColor.f_283779_)
            .m_60918_(SoundType.f_56739_)
            .m_60913_(-1, 3600000)
            .m_278166_(PushReaction.BLOCK));
  }

  @Override
  public void m_5871_(ItemStack itemstack, BlockGetter level, List<Component> list, TooltipFlag flag) {
    super.m_5871_(itemstack, level, list, flag);
    // Adds one translated line after whatever the default tooltip adds.
    list.add(Component.m_237115_("block.woc_remastered.mechx12_spawn_block.description_0"));
  }

  @Override
  public int m_7753_(BlockState state, BlockGetter worldIn, BlockPos pos) {
    // The same value for every state and position: the top of the 0 to 15 light range.
    return 15;
  }

  @Override
  public InteractionResult m_6227_(
      BlockState blockstate, Level world, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
    super.m_6227_(blockstate, world, pos, player, hand, hit);
    int x = pos.m_123341_();
    int y = pos.m_123342_();
    int z = pos.m_123343_();
    double hitX = hit.m_82450_().f_82479_;
    double hitY = hit.m_82450_().f_82480_;
    double hitZ = hit.m_82450_().f_82481_;
    Direction direction = hit.m_82434_();

    // Only the eye of crystal darkness activates the block, as it does Zertar's: it is the mod's
    // one summoning item.
    ItemStack heldItemMainhand = player.m_21120_(hand);
    if (!heldItemMainhand.m_150930_(WocRemasteredModItems.EYE_OF_CRYSTAL_DARKNESS.get())) {
      // The message is sent only from the server, so the player sees it once rather than once per
      // side. The true flag shows it above the hotbar instead of in chat.
      if (!world.f_46443_) {
        player.m_5661_(Component.m_237115_("block.woc_remastered.mechx12_spawn_block.tooltip1"), (true));
      }
      return InteractionResult.FAIL;
    }
    if (!world.f_46443_) {
      // The eye is taken from the stack in the hand that used the block, the same stack that
      // passed the item check.
      if (!player.m_150110_().f_35937_) {
        heldItemMainhand.m_41774_(1);
      }
      // The server alone summons, so the client never creates a second copy of the boss.
      MechX12SpawnBlockRC.execute(world, x, y, z);
    }
    return InteractionResult.SUCCESS;
  }
}
