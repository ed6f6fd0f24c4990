// Stand-in for Forge's EntityAttributeCreationEvent: collects each modded living entity type's attribute set.
package net.minecraftforge.event.entity;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.fml.event.IModBusEvent;

public class EntityAttributeCreationEvent extends Event implements IModBusEvent {
    /** What the no-arg event (the launcher's) collects: the world stand-in reads it through getSupplier. */
    public static final Map<EntityType<? extends LivingEntity>, AttributeSupplier> ATTRIBUTES = new HashMap<>();

    private final Map<EntityType<? extends LivingEntity>, AttributeSupplier> map;

    /** Fills the given map (e.g. the world stand-in's default attribute table). */
    public EntityAttributeCreationEvent(Map<EntityType<? extends LivingEntity>, AttributeSupplier> map) {
        this.map = map;
    }

    public EntityAttributeCreationEvent() {
        this(ATTRIBUTES);
    }

    /** The attributes the mod gave this entity type, or null. */
    public static AttributeSupplier getSupplier(EntityType<?> type) {
        return ATTRIBUTES.get(type);
    }

    public void put(EntityType<? extends LivingEntity> entity, AttributeSupplier map) {
        if (this.map.containsKey(entity)) throw new IllegalStateException("Duplicate DefaultAttributes entry: " + entity);
        this.map.put(entity, map);
    }
}
