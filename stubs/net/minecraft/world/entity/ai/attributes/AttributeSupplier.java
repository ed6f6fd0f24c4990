// Stand-in for Minecraft's AttributeSupplier: the base values of an entity type's attributes.
package net.minecraft.world.entity.ai.attributes;

import java.util.LinkedHashMap;
import java.util.Map;

public class AttributeSupplier {
    private final Map<Attribute, Double> values;

    public AttributeSupplier(Map<Attribute, Double> values) {
        this.values = new LinkedHashMap<>(values);
    }

    public boolean has(Attribute a) { return values.containsKey(a); }
    public double m_22245_(Attribute a) {
        Double v = values.get(a);
        if (v == null) throw new IllegalArgumentException("Can't find attribute " + a);
        return v;
    }

    public static class Builder {
        private final Map<Attribute, Double> values = new LinkedHashMap<>();

        public Builder() {}
        public Builder(AttributeSupplier base) { values.putAll(base.values); }
        public Builder m_22268_(Attribute a, double value) { values.put(a, value); return this; }
        public Builder m_22266_(Attribute a) { values.put(a, a.m_22082_()); return this; }
        public AttributeSupplier m_22265_() { return new AttributeSupplier(values); }
    }
}
