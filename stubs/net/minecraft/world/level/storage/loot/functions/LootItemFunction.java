// Stand-in for Minecraft's LootItemFunction: changes a dropped stack; its Builder is what loot entries keep.
package net.minecraft.world.level.storage.loot.functions;

public interface LootItemFunction {
    /** Marker for a function builder (e.g. Epic Fight's SetSkillFunction.builder). */
    interface Builder {}
}
