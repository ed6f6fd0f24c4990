// Stand-in for Minecraft's LootItemRandomChanceCondition: passes with the given probability.
package net.minecraft.world.level.storage.loot.predicates;

import net.minecraft.util.RandomSource;

public class LootItemRandomChanceCondition implements LootItemCondition {
    public final float probability;

    public LootItemRandomChanceCondition(float probability) { this.probability = probability; }

    public static LootItemCondition.Builder m_81927_(float probability) { return () -> new LootItemRandomChanceCondition(probability); }

    /**
     * Tests against a RandomSource passed in, where the game's condition tests a LootContext and
     * draws from its random.
     */
    @Override public boolean test(RandomSource random) { return random.m_188501_() < probability; }
}
