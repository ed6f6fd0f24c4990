package com.pelrelor.woc_remastered.blocks.function;

import com.pelrelor.woc_remastered.entity.bosses.Zertar_Entity;
import com.pelrelor.woc_remastered.init.WOCREntities;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;

/**
 * Summons Zertar in place of the spawn block. ZertarSpawnBlock calls this on the server only,
 * after the eye has been used on it.
 */
public class ZertarSpawnBlockRC {

    /**
     * Expects the spawn block's own integer coordinates on a server world. The added 0.5 on x and
     * z puts the boss mid-block: block 5, 64, 5 gives 5.5, 64, 5.5.
     */
    public static void execute(Level world, int x, int y, int z) {
        BlockPos pos = new BlockPos(x, y, z);
        // The block is cleared first, so the boss stands in the space it took up.
        world.m_7731_(pos, Blocks.f_50016_.m_49966_(), 3);
        Zertar_Entity zertar = new Zertar_Entity(WOCREntities.ZERTAR.get(), world);
        // Centred on the block, at the block's own height.
        zertar.m_6034_(x + 0.5, y, z + 0.5);
        // Zertar puts the spawn block back at this position when it dies.
        zertar.setSpawnBlockPos(pos);
        // Added to the world only after its position and spawn block are set.
        world.m_7967_(zertar);
    }
}
