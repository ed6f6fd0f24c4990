// Stand-in for Cataclysm's ModCapabilities: its capabilities, held per entity in a plain map (Cataclysm's own attach handlers do not run here).
package com.github.L_Ender.cataclysm.init;

import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.function.Supplier;

import com.github.L_Ender.cataclysm.capabilities.HookCapability;
import com.github.L_Ender.cataclysm.capabilities.RenderRushCapability;
import com.github.L_Ender.cataclysm.capabilities.TidalTentacleCapability;
import net.minecraft.world.entity.Entity;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.CapabilityManager;
import net.minecraftforge.common.capabilities.CapabilityToken;

public class ModCapabilities {
    public static final Capability<HookCapability.IHookCapability> HOOK_CAPABILITY = CapabilityManager.get(new CapabilityToken<>() {
    });
    public static final Capability<RenderRushCapability.IRenderRushCapability> RENDER_RUSH_CAPABILITY = CapabilityManager.get(new CapabilityToken<>() {
    });
    public static final Capability<TidalTentacleCapability.ITentacleCapability> TENTACLE_CAPABILITY = CapabilityManager.get(new CapabilityToken<>() {
    });

    private static final Map<Capability<?>, Supplier<?>> FACTORIES = Map.of(
            HOOK_CAPABILITY, HookCapability.HookCapabilityImp::new,
            RENDER_RUSH_CAPABILITY, RenderRushCapability.RenderRushCapabilityImp::new,
            TENTACLE_CAPABILITY, TidalTentacleCapability.TentacleCapabilityImp::new);
    private static final Map<Entity, Map<Capability<?>, Object>> VALUES = new WeakHashMap<>();

    @SuppressWarnings("unchecked")
    public static <T> T getCapability(Entity entity, Capability<T> capability) {
        if (entity == null || !FACTORIES.containsKey(capability)) return null;
        return (T) VALUES.computeIfAbsent(entity, e -> new HashMap<>()).computeIfAbsent(capability, c -> FACTORIES.get(c).get());
    }
}
