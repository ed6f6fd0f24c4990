// Stand-in for Epic Fight's SkillLootTableRegistryEvent: posted on the mod bus; keeps the loot pools mods add per entity type.
package yesman.epicfight.api.forgeevent;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.storage.loot.LootPool;
import net.minecraftforge.eventbus.api.Event;

public class SkillLootTableRegistryEvent extends Event {
    /** Every pool added by any posting of the event, per entity type. */
    public static final Map<EntityType<?>, List<LootPool.Builder>> POOLS = new LinkedHashMap<>();

    public void add(EntityType<?> entityType, LootPool.Builder... builders) {
        List<LootPool.Builder> list = POOLS.computeIfAbsent(entityType, k -> new ArrayList<>());
        for (LootPool.Builder b : builders) list.add(b);
    }
}
