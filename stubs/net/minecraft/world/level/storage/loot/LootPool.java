// Stand-in for Minecraft's LootPool: its builder keeps rolls, conditions and entries (nothing is rolled by the game here).
package net.minecraft.world.level.storage.loot;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.world.level.storage.loot.entries.LootItem;
import net.minecraft.world.level.storage.loot.predicates.LootItemCondition;
import net.minecraft.world.level.storage.loot.providers.number.NumberProvider;

public class LootPool {
    public static Builder m_79043_() { return new Builder(); }

    public static class Builder {
        /**
         * Null until set here; the game's builder starts at a constant one roll.
         */
        public NumberProvider rolls;
        public final List<LootItemCondition> conditions = new ArrayList<>();
        public final List<LootItem.Builder> entries = new ArrayList<>();

        public Builder m_165133_(NumberProvider rolls) { this.rolls = rolls; return this; }
        public Builder m_79080_(LootItemCondition.Builder condition) { conditions.add(condition.m_6409_()); return this; }
        public Builder m_79076_(LootItem.Builder entry) { entries.add(entry); return this; }
    }
}
