// Stand-in for Epic Fight's EntityDecorations: per-entity modifiers of render properties (e.g. the trail), kept by id.
package yesman.epicfight.world.capabilities.entitypatch;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;
import yesman.epicfight.api.client.animation.property.TrailInfo;
import yesman.epicfight.world.capabilities.item.CapabilityItem;

public class EntityDecorations {
    private final Map<ResourceLocation, AnimationPropertyModifier<TrailInfo, CapabilityItem>> trailInfoModifiers = new LinkedHashMap<>();

    @FunctionalInterface
    public interface AnimationPropertyModifier<V, C> {
        V modify(V value, C context);
    }

    public void addTrailInfoModifier(ResourceLocation id, AnimationPropertyModifier<TrailInfo, CapabilityItem> modifier) {
        this.trailInfoModifiers.put(id, modifier);
    }

    public void removeTrailInfoModifier(ResourceLocation id) {
        this.trailInfoModifiers.remove(id);
    }

    /** Runs every trail modifier in order. */
    public TrailInfo modifyTrailInfo(TrailInfo info, CapabilityItem item) {
        for (AnimationPropertyModifier<TrailInfo, CapabilityItem> m : this.trailInfoModifiers.values()) info = m.modify(info, item);
        return info;
    }
}
