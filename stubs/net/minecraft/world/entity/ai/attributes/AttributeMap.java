// Stand-in for Minecraft's AttributeMap: an entity's attribute instances (made on first use, from the supplier's base values).
package net.minecraft.world.entity.ai.attributes;

import java.util.LinkedHashMap;
import java.util.Map;

public class AttributeMap {
    private final AttributeSupplier supplier;
    private final Map<Attribute, AttributeInstance> instances = new LinkedHashMap<>();

    public AttributeMap(AttributeSupplier supplier) {
        this.supplier = supplier;
    }

    /** The instance for the attribute; the stand-in makes one for any attribute asked for. */
    public AttributeInstance m_22146_(Attribute attribute) {
        // The game gives null for attributes its supplier lacks.
        return instances.computeIfAbsent(attribute, a -> {
            AttributeInstance inst = new AttributeInstance(a);
            if (supplier != null && supplier.has(a)) inst.m_22100_(supplier.m_22245_(a));
            return inst;
        });
    }

    public double m_22181_(Attribute attribute) { return m_22146_(attribute).m_22135_(); }
    public java.util.Collection<AttributeInstance> instances() { return instances.values(); }
}
