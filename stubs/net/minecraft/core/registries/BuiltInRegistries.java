// Stand-in for Minecraft's BuiltInRegistries: the registry of registries (map-backed, no data).
package net.minecraft.core.registries;

import net.minecraft.core.MappedRegistry;
import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.level.levelgen.structure.Structure;

public class BuiltInRegistries {
    private static final MappedRegistry<Registry<?>> ROOT = new MappedRegistry<>(ResourceKey.m_135788_(new ResourceLocation("root")));
    /** Every registry by its id; getting a registry here is how the mod looks one up at run time. */
    public static final Registry<? extends Registry<?>> f_257047_ = ROOT;

    /**
     * The game has no built-in structure registry; structures come from data.
     */
    public static final MappedRegistry<Structure> STRUCTURE = add(new MappedRegistry<>(Registries.f_256944_));
    public static final MappedRegistry<CreativeModeTab> CREATIVE_MODE_TAB = add(new MappedRegistry<>(Registries.f_279569_));

    /** Plumbing: makes a registry findable through f_257047_. */
    public static <R extends Registry<?>> R add(R registry) { ROOT.register(registry.m_123023_().m_135782_(), registry); return registry; }
}
