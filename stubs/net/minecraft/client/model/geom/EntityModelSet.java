// Stand-in for Minecraft's EntityModelSet: the registered layer definitions, baked on request.
package net.minecraft.client.model.geom;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Supplier;
import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.geom.builders.LayerDefinition;

public class EntityModelSet {
    /**
     * Only the player layer is built in; the game has every vanilla layer.
     */
    private static final Map<ModelLayerLocation, Supplier<LayerDefinition>> DEFINITIONS = new LinkedHashMap<>();

    static {
        // The game's own layers the mod bakes.
        DEFINITIONS.put(ModelLayers.f_171162_, HumanoidModel::humanoidLayer);
    }

    /** What EntityRenderersEvent.RegisterLayerDefinitions records. */
    public static void register(ModelLayerLocation layer, Supplier<LayerDefinition> definition) {
        DEFINITIONS.put(layer, definition);
    }

    /** bakeLayer: throws for a layer nobody registered, as the game does. */
    public ModelPart m_171103_(ModelLayerLocation layer) {
        Supplier<LayerDefinition> def = DEFINITIONS.get(layer);
        if (def == null) throw new IllegalArgumentException("No model for layer " + layer);
        return def.get().m_171564_();
    }
}
