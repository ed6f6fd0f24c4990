// Stand-in for Minecraft's MobEffect: category, colour, attribute modifiers applied while active, and the per-tick hook.
package net.minecraft.world.effect;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeMap;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;

public class MobEffect {
    private final MobEffectCategory category;
    private final int color;
    private final Map<Attribute, AttributeModifier> modifiers = new LinkedHashMap<>();
    private String descriptionId;

    protected MobEffect(MobEffectCategory category, int color) {
        this.category = category;
        this.color = color;
    }

    /** Called every tick while active when m_6584_ says so. */
    public void m_6742_(LivingEntity entity, int amplifier) {}
    /**
     * This is always false here, and the tick hook above is empty; the game's base class returns
     * true on a timer for some of its own effects, such as regeneration and poison, and applies
     * their tick itself.
     */
    public boolean m_6584_(int duration, int amplifier) { return false; }

    public String m_19481_() {
        if (descriptionId == null) {
            Object key = net.minecraftforge.registries.ForgeRegistries.MOB_EFFECTS.getKey(this);
            if (key == null) return "effect.unregistered";
            descriptionId = "effect." + key.toString().replace(':', '.');
        }
        return descriptionId;
    }

    public MobEffect m_19472_(Attribute attribute, String uuid, double amount, AttributeModifier.Operation operation) {
        // Modifiers are named "effect" here; the game names them after the effect's description
        // id, so the names given in m_6385_ differ too.
        modifiers.put(attribute, new AttributeModifier(UUID.fromString(uuid), "effect", amount, operation));
        return this;
    }

    public Map<Attribute, AttributeModifier> m_19485_() { return modifiers; }

    public double m_7048_(int amplifier, AttributeModifier modifier) { return modifier.m_22218_() * (amplifier + 1); }

    /** Adds this effect's modifiers (scaled by amplifier) to the entity's attributes. */
    public void m_6385_(LivingEntity entity, AttributeMap map, int amplifier) {
        for (Map.Entry<Attribute, AttributeModifier> e : modifiers.entrySet()) {
            AttributeInstance inst = map.m_22146_(e.getKey());
            if (inst == null) continue;
            AttributeModifier m = e.getValue();
            inst.m_22120_(m.m_22209_());
            inst.m_22118_(new AttributeModifier(m.m_22209_(), m.m_22214_() + " " + amplifier, m_7048_(amplifier, m), m.m_22217_()));
        }
    }

    /** Removes this effect's modifiers from the entity's attributes. */
    public void m_6386_(LivingEntity entity, AttributeMap map, int amplifier) {
        for (Map.Entry<Attribute, AttributeModifier> e : modifiers.entrySet()) {
            AttributeInstance inst = map.m_22146_(e.getKey());
            if (inst != null) inst.m_22120_(e.getValue().m_22209_());
        }
    }

    @Override
    public String toString() { return getClass().getSimpleName() + "[" + m_19481_() + "]"; }
}
