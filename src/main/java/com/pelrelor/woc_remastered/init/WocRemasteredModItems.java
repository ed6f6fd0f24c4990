/*
 * Creates the mod's item registry and queues its items: the icon, a guide item, block items for
 * the two spawn blocks, spawn eggs for both bosses, two armor sets, two equipment items and a
 * dungeon eye. Spawn eggs receive the entity RegistryObjects themselves, and the block helper
 * reads each block's registry id while this class loads, since that id exists before registration
 * runs. Every supplier runs only when Forge fires item registration.
 */
package com.pelrelor.woc_remastered.init;

import com.github.L_Ender.cataclysm.items.DungeonEyeItem;
import com.pelrelor.woc_remastered.item.GoodToKnowItem;
import com.pelrelor.woc_remastered.item.WOCRIconItem;
import com.pelrelor.woc_remastered.item.Zweiender;
import com.pelrelor.woc_remastered.item.armor_item.Witherite_Light_Armor;
import com.pelrelor.woc_remastered.item.armor_item.Zertar_Armor;
import com.pelrelor.woc_remastered.item.curios_item.Ring_of_Healstealer;

import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.level.block.Block;
import net.minecraftforge.common.ForgeSpawnEggItem;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class WocRemasteredModItems {
   public static final DeferredRegister<Item> REGISTRY = DeferredRegister.create(ForgeRegistries.ITEMS, "woc_remastered");
   public static final RegistryObject<Item> WOCR_ICON = REGISTRY.register("wocr_icon", () -> new WOCRIconItem());
   public static final RegistryObject<Item> GOOD_TO_KNOW = REGISTRY.register("good_to_know", () -> new GoodToKnowItem());
   /**
    * Each block item takes its block's path, here mechx12_spawn_block, so block and item share one
    * id.
    */
   public static final RegistryObject<Item> MECHX12_SPAWN_BLOCK = block(WOCRBlocks.MECHX12_SPAWN_BLOCK);
   public static final RegistryObject<Item> ZERTAR_SPAWN_BLOCK = block(WOCRBlocks.ZERTAR_SPAWN_BLOCK);
   /**
    * ForgeSpawnEggItem receives the RegistryObject rather than the type, so the entity type is
    * resolved later. The two int arguments are the egg's background and highlight colours as
    * packed RGB values.
    */
   public static final RegistryObject<ForgeSpawnEggItem> MECHX12_SPAWN_EGG = REGISTRY.register("mechx12_spawn_egg", () -> new ForgeSpawnEggItem(WOCREntities.MECHX_12, 1974312, 11412277, new Item.Properties()));
   public static final RegistryObject<ForgeSpawnEggItem> ZERTAR_SPAWN_EGG = REGISTRY.register("zertar_spawn_egg", () -> new ForgeSpawnEggItem(WOCREntities.ZERTAR, 12734463, 6750366, new Item.Properties()));
   public static final RegistryObject<Item> WITHERITE_LIGHT_HELMET = REGISTRY.register("witherite_light_helmet", () -> new Witherite_Light_Armor.Helmet());
   public static final RegistryObject<Item> WITHERITE_LIGHT_CHESTPLATE = REGISTRY.register("witherite_light_chestplate", () -> new Witherite_Light_Armor.Chestplate());
   public static final RegistryObject<Item> WITHERITE_LIGHT_LEGGINGS = REGISTRY.register("witherite_light_leggings", () -> new Witherite_Light_Armor.Leggings());
   public static final RegistryObject<Item> WITHERITE_LIGHT_BOOTS = REGISTRY.register("witherite_light_boots", () -> new Witherite_Light_Armor.Boots());
   public static final RegistryObject<Item> ZWEIENDER = REGISTRY.register("zweiender", () -> new Zweiender(new Item.Properties().m_41487_(1).m_41497_(Rarity.EPIC).m_41486_()));
   public static final RegistryObject<Item> ZERTAR_HELMET = REGISTRY.register("zertar_helmet", () -> new Zertar_Armor.Helmet());
   public static final RegistryObject<Item> ZERTAR_CHESTPLATE = REGISTRY.register("zertar_chestplate", () -> new Zertar_Armor.Chestplate());
   /**
    * The structure tag is a plain TagKey, so which structures it covers comes from tag data at
    * woc_remastered:eye_of_crystal_darkness_located, not from this code.
    */
   public static final RegistryObject<Item> EYE_OF_CRYSTAL_DARKNESS = REGISTRY.register("eye_of_crystal_darkness", () -> new DungeonEyeItem((new Item.Properties()).m_41486_(),
   WOCRTags.EYE_OF_CRYSTAL_DARKNESS_LOCATED, 176, 24, 199));
   public static final RegistryObject<Item> RING_OF_HEALSTEALER = REGISTRY.register("ring_of_healstealer", () -> new Ring_of_Healstealer(new Item.Properties().m_41487_(1).m_41497_(Rarity.EPIC).m_41486_()));
   /**
    * Only the id is read eagerly. block.get() is deferred into the supplier because the block
    * instance exists only after block registration, and blocks register before items, so the get
    * succeeds when the supplier runs.
    */
   private static RegistryObject<Item> block(RegistryObject<Block> block) {
      return REGISTRY.register(block.getId().m_135815_(), () -> new BlockItem((Block)block.get(), new Item.Properties()));
   }
}
