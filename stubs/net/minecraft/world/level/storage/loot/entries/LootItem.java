// Stand-in for Minecraft's LootItem: a loot entry for one item, with the functions applied to it.
package net.minecraft.world.level.storage.loot.entries;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.storage.loot.functions.LootItemFunction;

public class LootItem {
    public static Builder m_79579_(ItemLike item) { return new Builder(item); }

    public static class Builder {
        public final ItemLike item;
        public final List<LootItemFunction.Builder> functions = new ArrayList<>();

        public Builder(ItemLike item) { this.item = item; }

        public Builder m_79078_(LootItemFunction.Builder function) { functions.add(function); return this; }
    }
}
