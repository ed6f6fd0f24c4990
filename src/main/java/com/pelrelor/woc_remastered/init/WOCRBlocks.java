/*
 * Creates the mod's block registry and queues two spawn blocks on it. Each supplier runs only when
 * Forge fires block registration, and WocRemasteredModItems wraps both entries in block items.
 */
package com.pelrelor.woc_remastered.init;

import com.pelrelor.woc_remastered.blocks.MechX12SpawnBlock;
import com.pelrelor.woc_remastered.blocks.ZertarSpawnBlock;

import net.minecraft.world.level.block.Block;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class WOCRBlocks {
   public static final DeferredRegister<Block> REGISTRY = DeferredRegister.create(ForgeRegistries.BLOCKS, "woc_remastered");
   /**
    * The path given here also becomes the block item's path, because the item helper copies it
    * from this RegistryObject's id.
    */
   public static final RegistryObject<Block> MECHX12_SPAWN_BLOCK = REGISTRY.register("mechx12_spawn_block", () -> new MechX12SpawnBlock());
   public static final RegistryObject<Block> ZERTAR_SPAWN_BLOCK = REGISTRY.register("zertar_spawn_block", () -> new ZertarSpawnBlock());
}
