// Stand-in for Minecraft's MappedRegistry: the plain map-backed Registry every stand-in registry uses.
package net.minecraft.core;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;

public class MappedRegistry<T> implements Registry<T> {
    private final ResourceKey<? extends Registry<T>> key;
    /**
     * register overwrites a repeated id without complaint, whereas the game's MappedRegistry
     * throws on a duplicate key.
     */
    private final Map<ResourceLocation, T> byId = new LinkedHashMap<>();
    private final Map<T, ResourceLocation> byValue = new HashMap<>();
    private final Map<TagKey<T>, HolderSet.Named<T>> tags = new HashMap<>();

    public MappedRegistry(ResourceKey<? extends Registry<T>> key) { this.key = key; }

    /** Plumbing: adds an entry (used by the registries' owners and the launcher). */
    public T register(ResourceLocation id, T value) { byId.put(id, value); byValue.put(value, id); return value; }

    public ResourceKey<? extends Registry<T>> m_123023_() { return key; }
    public T m_7745_(ResourceLocation id) { return byId.get(id); }
    public ResourceLocation m_7981_(T value) { return byValue.get(value); }
    public Optional<ResourceKey<T>> m_7854_(T value) {
        ResourceLocation id = byValue.get(value);
        return id == null ? Optional.empty() : Optional.of(ResourceKey.m_135785_(key, id));
    }
    public Set<ResourceLocation> m_6566_() { return byId.keySet(); }
    public boolean m_7804_(ResourceLocation id) { return byId.containsKey(id); }
    public HolderSet.Named<T> m_203561_(TagKey<T> tag) { return tags.computeIfAbsent(tag, HolderSet.Named::new); }
    public Holder.Reference<T> m_246971_(ResourceKey<T> k) {
        T v = byId.get(k.m_135782_());
        if (v == null) throw new IllegalStateException("Missing key in " + key + ": " + k);
        return new Holder.Reference<>(k, v);
    }
    @Override public Iterator<T> iterator() { return byId.values().iterator(); }
}
