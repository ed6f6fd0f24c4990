// Stand-in for Minecraft's DefaultAttributes: the attribute suppliers per entity type (the game's own, plus what the mod gives EntityAttributeCreationEvent).
package net.minecraft.world.entity.ai.attributes;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;

public class DefaultAttributes {
    private static final Map<EntityType<?>, AttributeSupplier> SUPPLIERS = new HashMap<>();

    /** Stand-in plumbing: the game's own types (players) register their supplier here. */
    public static void put(EntityType<? extends LivingEntity> type, AttributeSupplier supplier) { SUPPLIERS.put(type, supplier); }
    /** The game's own suppliers first, then those the mod gave EntityAttributeCreationEvent. */
    public static AttributeSupplier m_22297_(EntityType<? extends LivingEntity> type) {
        AttributeSupplier s = SUPPLIERS.get(type);
        return s != null ? s : net.minecraftforge.event.entity.EntityAttributeCreationEvent.getSupplier(type);
    }
}
