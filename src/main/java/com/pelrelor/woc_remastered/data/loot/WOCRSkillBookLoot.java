/*
 * Registers skill-book drops for four boss entities when the skill loot registry event arrives on
 * the mod bus. One configured modifier becomes an odds ratio that scales every base chance. Each
 * boss gets a pool that rolls once, must pass a random-chance test, and yields a skill book set to
 * that boss's skill id.
 */
package com.pelrelor.woc_remastered.data.loot;

import com.github.L_Ender.cataclysm.init.ModEntities;
import com.pelrelor.woc_remastered.init.WOCREntities;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.storage.loot.LootPool;
import net.minecraft.world.level.storage.loot.entries.LootItem;
import net.minecraft.world.level.storage.loot.predicates.LootItemRandomChanceCondition;
import net.minecraft.world.level.storage.loot.providers.number.ConstantValue;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import yesman.epicfight.api.forgeevent.SkillLootTableRegistryEvent;
import yesman.epicfight.config.CommonConfig;
import yesman.epicfight.data.loot.function.SetSkillFunction;
import yesman.epicfight.world.item.EpicFightItems;

@Mod.EventBusSubscriber(modid = "woc_remastered", bus = Mod.EventBusSubscriber.Bus.MOD)
public class WOCRSkillBookLoot {
    @SubscribeEvent
    public static void SkillLootDrop(SkillLootTableRegistryEvent event) {
        int modifier = (Integer) CommonConfig.SKILL_BOOK_MOB_DROP_CHANCE_MODIFIER.get();
        // Worked example: modifier 50 gives 150 and 50, a ratio of 3, so a 0.75 base chance
        // becomes 2.25, which always passes. Modifier -50 gives 50/150, so 0.75 becomes 0.25.
        // Modifier 0 leaves every base chance unchanged.
        int dropChance = 100 + modifier;
        int antiDropChance = 100 - modifier;
        // Odds ratio derived from the configured modifier; unbounded when the modifier is 100
        float dropChanceModifier = antiDropChance == 0 ? Float.MAX_VALUE : (float)dropChance / (float)antiDropChance;

        // Each pool is built the same way: one roll, the scaled chance as its only condition, and
        // one skill-book entry whose function assigns the named skill id.
        event.add((EntityType) ModEntities.MALEDICTUS.get(), LootPool.m_79043_().m_165133_(ConstantValue.m_165692_(1.0F)).m_79080_(LootItemRandomChanceCondition.m_81927_(0.75F * dropChanceModifier)).m_79076_(LootItem.m_79579_((ItemLike) EpicFightItems.SKILLBOOK.get()).m_79078_(SetSkillFunction.builder((float)1.0F, "woc_remastered:ghastly_grasp"))));
        event.add((EntityType) ModEntities.IGNIS.get(), LootPool.m_79043_().m_165133_(ConstantValue.m_165692_(1.0F)).m_79080_(LootItemRandomChanceCondition.m_81927_(0.75F * dropChanceModifier)).m_79076_(LootItem.m_79579_((ItemLike) EpicFightItems.SKILLBOOK.get()).m_79078_(SetSkillFunction.builder((float)1.0F, "woc_remastered:flame_piercer"))));
        // This boss uses a 0.9 base chance instead of 0.75, so with modifier 0 it drops its book
        // nine times in ten.
        event.add((EntityType) WOCREntities.MECHX_12.get(), LootPool.m_79043_().m_165133_(ConstantValue.m_165692_(1.0F)).m_79080_(LootItemRandomChanceCondition.m_81927_(0.9F * dropChanceModifier)).m_79076_(LootItem.m_79579_((ItemLike) EpicFightItems.SKILLBOOK.get()).m_79078_(SetSkillFunction.builder((float)1.0F, "woc_remastered:technical_machination"))));
        event.add((EntityType) ModEntities.THE_LEVIATHAN.get(), LootPool.m_79043_().m_165133_(ConstantValue.m_165692_(1.0F)).m_79080_(LootItemRandomChanceCondition.m_81927_(0.75F * dropChanceModifier)).m_79076_(LootItem.m_79579_((ItemLike) EpicFightItems.SKILLBOOK.get()).m_79078_(SetSkillFunction.builder((float)1.0F, "woc_remastered:shattered_abyss"))));
    }
}
